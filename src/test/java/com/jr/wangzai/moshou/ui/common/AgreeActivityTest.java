/*
 * Checks that the agreement and FAQ screens show exactly the text the test server returns for
 * their paths, whether reached from settings, from the Mine screen or by a bare launch.
 */
package com.jr.wangzai.moshou.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class AgreeActivityTest extends AppTest {

    /** Waits for the page and checks it is the server's text for that path, under that title. */
    private static void shows(AgreeActivity agree, String title, String path) {
        ShadowWebView web = shadowOf((WebView) agree.findViewById(R.id.webview));
        // The page arrives through loadDataWithBaseURL once the request finishes, so the helper
        // waits for it first.
        idleUntil("the page", () -> web.getLastLoadDataWithBaseURL() != null);
        // Fetches the same path again and takes data.value from the JSON reply; the loaded HTML
        // must equal it verbatim.
        String value = JsonParser.parseString(post(path)).getAsJsonObject()
                .getAsJsonObject("data").get("value").getAsString();
        assertEquals(value, web.getLastLoadDataWithBaseURL().data);
        assertEquals(title, agree.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theAgreementFromSettingsAndTheFaqFromTheMineTabShowTheServersPages() {
        MainActivity main = login(newUser());
        SettingActivity settings = SettingActivityTest.settings(main);
        click(settings, R.id.agree_layout);
        shows(next(settings, AgreeActivity.class), "用户协议", "/protocol/get");
        click(main, R.id.ll_problem);
        shows(next(main, AgreeActivity.class), "常见问题", "/question/get");
    }

    @Test
    public void withoutATypeTheAgreementShows() {
        // A launch with no type extra falls back to the agreement.
        shows(Robolectric.buildActivity(AgreeActivity.class).setup().get(), "用户协议", "/protocol/get");
    }
}
