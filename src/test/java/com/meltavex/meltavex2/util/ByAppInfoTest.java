/*
 * Checks how ByAppInfo reads the saved server URL and the app name, and checks the toHtmlSpan
 * helper, with the Robolectric application as context.
 */
package com.meltavex.meltavex2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.robolectric.RuntimeEnvironment;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.BYRESTConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByAppInfoTest {

    private ByAppInfo infoWithSavedServer(String url) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() stores the URL before ByAppInfo is built, so the constructor can see it; the
        // preferences are written through MeltaVex2.applicationContext.
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE)
                .edit().putString("SERVER_URL", url).commit();
        return new ByAppInfo(context);
    }

    @Test
    public void savedServerUrlIsTheAlternativeServerWithoutTheRestSuffix() {
        // Only the exact trailing REST path is cut off; any other path is kept whole and still
        // counts as an alternative server.
        ByAppInfo withSuffix = infoWithSavedServer("http://127.0.0.1:8080" + BYRESTConnector.MELTAVEX_REST_PATH);
        assertTrue(withSuffix.getConnectedToAlternativeServer());
        assertEquals("http://127.0.0.1:8080", withSuffix.getAlternativeServer());

        ByAppInfo withoutSuffix = infoWithSavedServer("http://127.0.0.1:8080/other");
        assertTrue(withoutSuffix.getConnectedToAlternativeServer());
        assertEquals("http://127.0.0.1:8080/other", withoutSuffix.getAlternativeServer());
    }

    @Test
    public void noSavedServerMeansTheDefaultServer() {
        ByAppInfo info = new ByAppInfo(RuntimeEnvironment.getApplication());
        assertFalse(info.getConnectedToAlternativeServer());
        // No saved URL gives an empty string, not null.
        assertEquals("", info.getAlternativeServer());
        assertEquals("MeltaVex2", info.getAppName());
    }

    @Test
    public void htmlMarkupBecomesSpans() {
        Spanned text = SpannedStringKt.toHtmlSpan("plain <b>bold</b>");
        assertEquals("plain bold", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        // "plain " is 6 characters, so the bold span begins at index 6 of the plain text.
        assertEquals(6, text.getSpanStart(spans[0]));
    }
}
