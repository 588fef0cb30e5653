/*
 * Tests the generic web screen, which is launched with title and url extras. It shows the title in
 * its custom action bar and loads the url. Its close button, home row and back key each finish it
 * when there is no history to go back through.
 */
package com.jr.wangzai.moshou.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewsTest extends AppTest {

    private static WebViews open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViews.class)
                .putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebViews.class, intent).setup().get();
    }

    @Test
    public void thePageOfTheUrlLoadsUnderItsTitleAndCloseFinishes() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/img/banner1.png";
        WebViews web = open("活动", url);
        assertEquals("活动", ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());
        // The shadow records the url passed to loadUrl.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        click(web, R.id.tv_close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void backWithNoHistoryFinishes() {
        // about:blank leaves no history behind the page, so back has nowhere to go.
        WebViews web = open("活动", "about:blank");
        click(web, R.id.ll_home);
        assertTrue(web.isFinishing());
        // A second instance is needed because the first one is already finishing.
        web = open("活动", "about:blank");
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
