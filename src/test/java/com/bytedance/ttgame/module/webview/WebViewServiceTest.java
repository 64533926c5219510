package com.bytedance.ttgame.module.webview;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.bridge.JsBridge;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.StubServer;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Web pages as the game opens them through Rocket, with the servers' stand-in's test page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class WebViewServiceTest {
    private GameActivity game;
    private IWebViewService service;
    private String testPage;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        service = Rocket.getInstance().getComponent(IWebViewService.class);
        // Every page test uses this path on the stub server, whose domain gets the common
        // parameters and bridge access.
        testPage = StubServer.shared().url() + "gsdk/webview/test";
    }

    @Test
    public void blankAndMalformedUrlsGiveTheirCodesAndOpenNothing() {
        List<Integer> codes = new ArrayList<>();
        // A whitespace-only URL and a non-http scheme each go to the error callback; the codes are
        // collected in call order.
        service.showWebView(game, "t", "  ", error -> codes.add(error.getCode()));
        service.showWebView(game, "t", "ftp://host/page", error -> codes.add(error.getCode()));
        // The blank URL gives -140001 and the ftp URL gives -140002, in that order.
        assertEquals(List.of(-140001, -140002), codes);
        // Neither bad URL starts an activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void goodUrlOpensThePageWithTheCommonParametersOnASafeDomainOnly() {
        service.showWebView(game, "t", testPage);
        Intent safe = shadowOf(game).getNextStartedActivity();
        assertEquals(MainByteWebActivity.class.getName(), safe.getComponent().getClassName());
        // The common parameters are appended as a query after the page's own URL.
        assertTrue(safe.getStringExtra("byte_url").startsWith(testPage + "?"));
        // The device id in the query is the one init returned to the game.
        assertTrue(safe.getStringExtra("byte_url").contains("device_id=" + game.initResult.did));

        service.showWebView(game, "t", "https://example.com/page");
        // Off the allowed domain the URL passes through unchanged, with no parameters added.
        assertEquals("https://example.com/page", shadowOf(game).getNextStartedActivity().getStringExtra("byte_url"));
    }

    @Test
    public void bridgeCallFromThePageReachesItsMethodAndAnswers() throws Exception {
        WebView page = open(testPage);
        JSONObject answer = call(page, "setTitle", "{\"title\":\"From the page\"}");
        // An answer code of 1 marks the call as handled, and the bridge method really sets the
        // page's title.
        assertEquals(1, answer.getInt("code"));
        assertEquals("From the page", title(page));
    }

    @Test
    public void protectedBridgeMethodIsRefusedOffTheWhiteList() throws Exception {
        WebView page = open("https://example.com/page");
        JSONObject answer = call(page, "setTitle", "{\"title\":\"From the page\"}");
        // The same method called from a page off the allowed domain gets -1 back.
        assertEquals(-1, answer.getInt("code"));
        // The title stays "Page", the one open gave it, so the refused call changed nothing.
        assertEquals("Page", title(page));
    }

    @Test
    public void closeWebViewFinishesEveryPageAndTheExitCallbackFiresOnce() {
        AtomicInteger exits = new AtomicInteger();
        service.showWebViewWithCallback(game, "one", testPage, null, exits::incrementAndGet);
        Screens.settle(game);
        // A configuration change, such as turning the device, is no exit.
        Screens.top(game).recreate();
        Screens.settle(game);
        // The recreated page still counts as open, so no exit callback has run.
        assertEquals(0, exits.get());
        service.showWebViewWithCallback(game, "two", testPage, null, exits::incrementAndGet);
        Screens.settle(game);
        // The second page now sits above the game.
        assertTrue(Screens.top(game) != game);

        // Closing ends both pages, leaving the game on top; the two pages were opened with the
        // same counting callback, yet the count ends at 1.
        service.closeWebView();
        Screens.settle(game);
        assertEquals(game, Screens.top(game));
        assertEquals(1, exits.get());
    }

    private WebView open(String url) {
        service.showWebView(game, "Page", url);
        Screens.settle(game);
        // The service keeps the WebView only weakly, so it must be read after settle and checked
        // for null.
        WebView page = service.getWeakRefWebView().get();
        assertFalse(page == null);
        return page;
    }

    /** Calls a bridge method as the page's script does; returns the answer the page gets. */
    private JSONObject call(WebView page, String method, String params) throws Exception {
        ((JsBridge.Port) shadowOf(page).getJavascriptInterface(JsBridge.JS_NAME))
                .call("{\"func\":\"" + method + "\",\"params\":" + params + ",\"callbackId\":\"t\"}");
        Screens.settle(game);
        // The bridge answers by evaluating a script that calls back into the page with the JSON
        // answer.
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Takes the text between the last "(" and the script's final character, so a script of the
        // form cb({"code":1}) yields {"code":1}.
        return new JSONObject(script.substring(script.lastIndexOf("(") + 1, script.length() - 1));
    }

    private static String title(WebView page) {
        // The title view is the first child of the WebView's parent layout.
        return ((TextView) ((android.view.ViewGroup) page.getParent()).getChildAt(0)).getText().toString();
    }
}
