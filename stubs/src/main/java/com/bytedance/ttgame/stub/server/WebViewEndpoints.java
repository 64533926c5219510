// Stand-in for a game's web page that uses the SDK's JS bridge: gsdk/webview/test serves a small
// page whose buttons call bridge methods and show each answer.
package com.bytedance.ttgame.stub.server;

public final class WebViewEndpoints {
    static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Bridge test</title>\n"
            + "<script>\n"
            + "var calls = {}, next = 0;\n"
            + "function call(func, params) {\n"
            + "  var id = 'c' + (++next); calls[id] = func;\n"
            + "  window.GSDKBridge.call(JSON.stringify({func: func, params: params || {}, callbackId: id}));\n"
            + "}\n"
            + "window.GSDKBridge_answer = function (answer) {\n"
            + "  var line = document.createElement('pre');\n"
            + "  line.textContent = calls[answer.callbackId] + ': ' + JSON.stringify(answer);\n"
            + "  document.getElementById('answers').appendChild(line);\n"
            + "};\n"
            + "</script></head><body>\n"
            + "<h3>Bridge test</h3>\n"
            + "<button onclick=\"call('setTitle', {title: 'Title from the page'})\">setTitle</button>\n"
            + "<button onclick=\"call('getUrlCommonParams')\">getUrlCommonParams</button>\n"
            + "<button onclick=\"call('setClipboardData', {content: 'copied by the page'})\">setClipboardData</button>\n"
            + "<button onclick=\"call('executeCustomCallback', {from: 'page'})\">executeCustomCallback</button>\n"
            + "<button onclick=\"call('onPageStateChange')\">onPageStateChange</button>\n"
            + "<button onclick=\"call('close')\">close</button>\n"
            + "<div id=\"answers\"></div>\n"
            + "</body></html>\n";

    private WebViewEndpoints() {
    }

    public static void register(StubServer server) {
        server.on("gsdk/webview/test", request -> new StubServer.Raw("text/html; charset=utf-8", PAGE));
    }
}
