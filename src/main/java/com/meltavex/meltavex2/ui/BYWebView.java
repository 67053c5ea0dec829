/*
 * A WebView subclass adding nothing; it is built from the context and layout attributes.
 */
package com.meltavex.meltavex2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BYWebView extends WebView {

    public BYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
