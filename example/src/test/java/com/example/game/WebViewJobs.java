/*
 * Registers the web view words. open() shows a page through the web view service and then settles
 * the game's screens; its callbacks print exits and custom callbacks and store any error response
 * in a check reference. "web" prints that check, which stays null when no error response came.
 * "web-close" counts onExit calls and compares whether a screen other than the game is on top
 * before and after closeWebView. "web-js" opens a page, takes the service's weakly held web view,
 * posts a JSON message to the JsBridge port exposed to JavaScript, and reports the last script the
 * shadow web view evaluated.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.JsBridge;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Web view words: {@code web [URL|test] [TITLE]} opens a page ("test": the servers' stand-in's bridge test
 * page), {@code web-close} opens the test page and closes all pages, {@code web-js METHOD [JSON] [URL]} calls a
 * bridge method as the page (the test page unless URL is given) would and prints the answer the page gets.
 */
final class WebViewJobs {
    private WebViewJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("web", (args, game, out) -> {
            AtomicReference<String> check = new AtomicReference<>();
            // With no args, a null URL is passed and the title defaults to "Web page".
            open(game, args.isEmpty() ? null : url(args.get(0)), args.size() > 1 ? args.get(1) : "Web page", check);
            out.set(check.get());
        });
        words.put("web-close", (args, game, out) -> {
            AtomicInteger exits = new AtomicInteger();
            service().showWebViewWithCallback(game, "Web page", url("test"), null, exits::incrementAndGet);
            Screens.settle(game);
            // A page counts as open when the top screen is anything other than the game activity.
            boolean before = Screens.top(game) != game;
            service().closeWebView();
            Screens.settle(game);
            out.set("closeWebView: a page was open " + before + ", a page is open " + (Screens.top(game) != game)
                    + ", onExit called " + exits.get() + " time(s)");
        });
        words.put("web-js", (args, game, out) -> {
            AtomicReference<String> check = new AtomicReference<>();
            open(game, url(args.size() > 2 ? args.get(2) : "test"), "Web page", check);
            WebView page = service().getWeakRefWebView().get();
            // The page is null when no web view was created or its weak reference was cleared; the
            // check message is then printed, and it may itself be null.
            if (page == null) {
                out.set("no page: " + check.get());
                return;
            }
            // PARAMS is spliced in raw, so it must already be valid JSON, and the method name is
            // placed between quotes without escaping. For example, "web-js getInfo" sends
            // {"func":"getInfo","params":{},"callbackId":"runner"}.
            String params = args.size() > 1 ? args.get(1) : "{}";
            ((JsBridge.Port) shadowOf(page).getJavascriptInterface(JsBridge.JS_NAME))
                    .call("{\"func\":\"" + args.get(0) + "\",\"params\":" + params + ",\"callbackId\":\"runner\"}");
            Screens.settle(game);
            // This is the last script the web view evaluated, whatever produced it, not
            // necessarily the answer to this call.
            String answer = shadowOf(page).getLastEvaluatedJavascript();
            out.set(answer == null ? "the page got no answer (yet)" : "the page got: " + answer);
        });
    }

    private static void open(GameActivity game, String url, String title, AtomicReference<String> check) {
        service().showWebViewWithCallback(game, title, url, null,
                () -> System.out.println("onExit"),
                error -> check.set("onErrorResponse: " + error.getCode() + " " + error.getMessage()),
                params -> System.out.println("onCustomCallback: " + params));
        Screens.settle(game);
    }

    private static String url(String arg) throws IOException {
        // Only the literal "test" maps to the shared stub server's base URL plus
        // gsdk/webview/test; any other argument is used verbatim as the URL.
        return "test".equals(arg) ? StubServer.shared().url() + "gsdk/webview/test" : arg;
    }

    private static IWebViewService service() {
        return Rocket.getInstance().getComponent(IWebViewService.class);
    }
}
