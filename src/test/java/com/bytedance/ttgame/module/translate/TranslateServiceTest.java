/*
 * Calls the translate service as a game does, with the server URL pointed at a stub server whose
 * TranslateEndpoints answer each text prefixed with "en:", or with a set error code. Two tests
 * start their own StubServer in try-with-resources, one to count requests and one to answer with
 * an empty body. Answers come through callbacks on the main thread, so a local idleUntil steps the
 * main looper until a supplier gives a non-null value. The translate helper waits for either a
 * result or an error and then requires that no error came. The last test calls translation by name
 * through GBridgeManager and reads the answer from the tunnel's messages.
 */
package com.bytedance.ttgame.module.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.module.translate.bridge.TranslateModule;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.stub.server.StubServer;
import com.bytedance.ttgame.stub.server.TranslateEndpoints;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Translate as a game calls it, answered by the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TranslateServiceTest {
    private ITranslateService service;

    @Before
    public void setUp() throws Exception {
        // Each test starts on the shared stub server, and tests with their own server switch the
        // URL after this.
        ChannelConstants.setServerUrl(StubServer.shared().url());
        service = Rocket.getInstance().getComponent(ITranslateService.class);
    }

    @After
    public void tearDown() {
        // An error code of 0 puts the endpoints back to normal answers for the next test.
        TranslateEndpoints.answerError(0);
    }

    @Test
    public void translateReturnsOneResultPerText() {
        List<TranslateModel> result = translate(Arrays.asList("hello", "bye"), null).get();
        assertEquals(Arrays.asList(new TranslateModel("hello", "en:hello"), new TranslateModel("bye", "en:bye")), result);
    }

    @Test
    public void translateWithMimeTypeTranslatesTheTextBetweenTags() {
        // With text/html, only the text between the tags gets the prefix, and the tags are kept.
        List<TranslateModel> result = translate(Collections.singletonList("<b>hello</b>"), "text/html").get();
        assertEquals(Collections.singletonList(new TranslateModel("<b>hello</b>", "<b>en:hello</b>")), result);
    }

    @Test
    public void emptyListAnswersAtOnceWithoutARequest() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        try (StubServer server = StubServer.start()) {
            server.on("gsdk/text/translation", request -> requests.incrementAndGet());
            ChannelConstants.setServerUrl(server.url());
            AtomicReference<List<TranslateModel>> result = new AtomicReference<>();
            // The result is read right after translate with no idling, so an empty list must be
            // answered synchronously, and the request counter shows that nothing went out.
            service.translate(Collections.emptyList(), callback(result, new AtomicReference<>()));
            assertEquals(Collections.emptyList(), result.get());
            assertEquals(0, requests.get());
        }
    }

    @Test
    public void serverErrorComesBackMapped() {
        // The server's -1401 comes back as code -191401, with -1401 kept as the extra code.
        TranslateEndpoints.answerError(-1401);
        AtomicReference<GSDKError> error = new AtomicReference<>();
        service.translate(Collections.singletonList("hello"), callback(new AtomicReference<>(), error));
        // error::get serves as the wait condition, since it stays null until onFail runs.
        idleUntil(error::get);
        assertEquals(-191401, error.get().getCode());
        assertEquals(-1401, error.get().getExtraErrorCode());
    }

    @Test
    public void anAnswerWithAnEmptyBodyFailsLikeATransportError() throws Exception {
        try (StubServer server = StubServer.start()) {
            // An empty body under a JSON content type fails with -193001.
            server.on("gsdk/text/translation", request -> new StubServer.Raw("application/json", ""));
            ChannelConstants.setServerUrl(server.url());
            AtomicReference<GSDKError> error = new AtomicReference<>();
            service.translate(Collections.singletonList("hello"), callback(new AtomicReference<>(), error));
            idleUntil(error::get);
            assertEquals(-193001, error.get().getCode());
        }
    }

    @Test
    public void needTranslateAnswersPerText() {
        AtomicReference<List<Boolean>> result = new AtomicReference<>();
        // "hello" needs no translation and "你好" does, so the answer is [false, true] in input
        // order.
        service.needTranslate(Arrays.asList("hello", "你好"), new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> r) {
                result.set(r);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                throw new AssertionError(gsdkError.toString());
            }
        });
        idleUntil(result::get);
        assertEquals(Arrays.asList(false, true), result.get());
    }

    @Test
    public void bridgeCallByNameAnswersOnTheTunnel() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        GBridgeManager.openTunnel("unity", messages::add);
        GBridgeManager.registerModule(new TranslateModule("unity", () -> null));
        // translateStrings is itself a JSON array written inside a string, hence the double
        // escaping.
        GBridgeManager.call("unity", "{\"callName\":\"requestTranslateText\",\"callbackId\":1,"
                + "\"params\":{\"translateStrings\":\"[\\\"hello\\\",\\\"bye\\\"]\"}}");
        // The supplier gives null until a message arrives, so the wait ends with the first message
        // on the tunnel.
        idleUntil(() -> messages.isEmpty() ? null : messages.get(0));
        JSONObject message = new JSONObject(messages.get(0));
        assertEquals(TranslateModule.TRANSLATE_RESULT, message.getString("event"));
        assertEquals(0, message.getJSONObject("data").getInt("code"));
        assertEquals("[\"en:hello\",\"en:bye\"]", message.getJSONObject("data").getJSONArray("translateResult").toString());
    }

    private AtomicReference<List<TranslateModel>> translate(List<String> texts, String mimeType) {
        AtomicReference<List<TranslateModel>> result = new AtomicReference<>();
        AtomicReference<GSDKError> error = new AtomicReference<>();
        if (mimeType == null) {
            service.translate(texts, callback(result, error));
        } else {
            service.translateWithMimeType(texts, mimeType, callback(result, error));
        }
        // Waits for whichever arrives: the error if there is one, otherwise the result. The
        // assertion then fails with that error shown.
        idleUntil(() -> error.get() != null ? error.get() : result.get());
        assertEquals(null, error.get());
        return result;
    }

    private static TranslateCallback callback(AtomicReference<List<TranslateModel>> result, AtomicReference<GSDKError> error) {
        return new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> r) {
                result.set(r);
            }

            @Override
            public void onFail(GSDKError e) {
                error.set(e);
            }
        };
    }

    /** Runs the main looper until an answer is there (callbacks arrive on the main thread). */
    private static void idleUntil(java.util.function.Supplier<?> answer) {
        // Ten seconds of wall time bound the loop, which advances the looper 20 ms per step. If no
        // answer arrives, the final assert fails with "no answer".
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull("no answer", answer.get());
    }
}
