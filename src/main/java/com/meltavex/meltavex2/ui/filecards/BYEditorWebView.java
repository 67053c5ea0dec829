/*
 * A WebView subclass that adds no behaviour, constructed from the context and layout attributes.
 */
package com.meltavex.meltavex2.ui.filecards;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BYEditorWebView extends WebView {

    public BYEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
