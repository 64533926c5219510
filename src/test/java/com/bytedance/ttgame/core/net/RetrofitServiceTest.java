/*
 * Checks the SDK's Retrofit service under Robolectric against StubServer's echo endpoint. It
 * covers query and form requests with and without common parameters, an HTTP error, a refused
 * connection, and calls that return LiveData. setUp runs the SDK's config, core data, app log,
 * network and channel inits with server_url swapped for StubServer's URL. Each request goes
 * through api(), and await or idleUntil pumps the main looper until the answer lands there.
 */
package com.bytedance.ttgame.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.bytedance.frameworks.baselib.network.http.exception.c;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.stub.server.StubServer;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gsdk.impl.main.DEFAULT.TeaAgentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest {

    /**
     * Endpoints declared only for these tests; stub/missing is expected to answer 404.
     */
    interface EchoApi {
        @GET("stub/echo")
        Call<Echo> get(@AddCommonParam boolean addCommonParam, @QueryMap Map<String, Object> query);

        @FormUrlEncoded
        @POST("stub/echo")
        Call<Echo> post(@AddCommonParam boolean addCommonParam, @Field("text") String text, @FieldMap Map<String, Object> fields);

        @GET("stub/missing")
        Call<Echo> missing();

        @GET("stub/echo")
        LiveData<ApiResponse<Echo>> live(@Query("q") String q);

        @GET("stub/missing")
        LiveData<ApiResponse<Echo>> liveMissing();
    }

    /**
     * The echo reply as the tests read it: the request method, and the query and form parameters
     * the server saw.
     */
    static class Echo {
        int code;
        String method;
        Map<String, String> query;
        Map<String, String> form;
    }

    /** The part of the start that the network needs, with the server setting pointed at the stand-in. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigParserCommon parser = new ConfigParserCommon();
        ConfigParserCommon.Config config = parser.parseConfig(app);
        // server_url is replaced in the parsed config before any init below receives
        // config.sdkConfig.
        parser.updateSDKConfig(config, Collections.singletonMap("server_url", StubServer.shared().url()));
        SdkCoreData.getInstance().init(app, config.sdkConfig, config.channelConfig);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).init(app);
        BaseAppLogContextHolder.getInstance().init(new TeaAgentAdapter());
        TTNetUtil.init(app, "US", config.sdkConfig);
        ChannelConstants.init(config.sdkConfig);
    }

    /**
     * Builds a fresh Retrofit for each call, so a test can point at another base URL, such as the
     * closed port.
     */
    private static EchoApi api(String baseUrl) {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(baseUrl).create(EchoApi.class);
    }

    /** Enqueues the call and runs the main looper until its callback has run there. */
    private static <T> Object await(Call<T> call) {
        // Holds an SsResponse from onResponse or a Throwable from onFailure; the caller casts
        // according to the case it expects.
        AtomicReference<Object> outcome = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, SsResponse<T> response) {
                // Both callbacks assert that they run on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome.set(t);
            }
        });
        return idleUntil(outcome);
    }

    private static <T> T idleUntil(AtomicReference<T> value) {
        // Gives up after 10 s of wall time and returns null, so the caller's cast or dereference
        // then fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where answers are delivered; the 5 ms
            // sleep lets the worker threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value.get();
    }

    @Test
    public void getAndFormPostReachTheServerWithCommonParamsAndComeBackParsed() {
        SsResponse<Echo> get = (SsResponse<Echo>) await(api(ChannelConstants.GSDK_SERVER_URL).get(true, Collections.singletonMap("channel_id", "gp")));
        assertTrue(get.isSuccessful());
        assertEquals("GET", get.body().method);
        assertEquals("gp", get.body().query.get("channel_id"));
        // With addCommonParam true, the client adds app_package and device_model to the query next
        // to the given channel_id.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), get.body().query.get("app_package"));
        assertEquals(Build.MODEL, get.body().query.get("device_model"));

        SsResponse<Echo> post = (SsResponse<Echo>) await(api(ChannelConstants.GSDK_SERVER_URL).post(true, "hello world", Collections.singletonMap("target_lang", "fr")));
        assertEquals(200, post.code());
        assertEquals("POST", post.body().method);
        assertEquals("hello world", post.body().form.get("text"));
        assertEquals("fr", post.body().form.get("target_lang"));
        // A form POST still gets common parameters in its query, intl_info among them.
        assertTrue(post.body().query.containsKey("intl_info"));

        SsResponse<Echo> plain = (SsResponse<Echo>) await(api(ChannelConstants.GSDK_SERVER_URL).get(false, Collections.emptyMap()));
        // With addCommonParam false nothing is added, so the echoed query is empty.
        assertTrue(plain.body().query.isEmpty());
    }

    @Test
    public void httpErrorAndRefusedConnectionReachOnFailure() throws Exception {
        Object missing = await(api(ChannelConstants.GSDK_SERVER_URL).missing());
        // A 404 arrives in onFailure as a Throwable, not as an unsuccessful response.
        assertEquals(404, ((c) missing).a());

        int closedPort;
        // Port 0 takes a free port, and the socket closes at the end of the try, so nothing
        // listens there when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object refused = await(api("http://127.0.0.1:" + closedPort + "/").missing());
        assertTrue(String.valueOf(refused), refused instanceof ConnectException);
    }

    @Test
    public void liveDataCallDeliversSuccessAndError() {
        AtomicReference<Resource<Echo>> ok = new AtomicReference<>();
        new NetworkOnlyBoundResource<Echo>() {
            @Override
            protected LiveData<ApiResponse<Echo>> createCall() {
                return api(ChannelConstants.GSDK_SERVER_URL).live("hi");
            }
        }.asLiveData().observeForever(r -> {
            // LOADING is skipped, so ok holds the first finished state.
            if (r.status != Resource.Status.LOADING) ok.set(r);
        });
        assertEquals(Resource.Status.SUCCESS, idleUntil(ok).status);
        assertEquals("hi", ok.get().data.query.get("q"));

        AtomicReference<ApiResponse<Echo>> failed = new AtomicReference<>();
        api(ChannelConstants.GSDK_SERVER_URL).liveMissing().observeForever(failed::set);
        // Without the bound resource, the LiveData holds ApiResponse directly: not successful,
        // with a throwable, no body and the request URL.
        ApiResponse<Echo> error = idleUntil(failed);
        assertTrue(!error.isSuccessful() && error.throwable instanceof c);
        assertNull(error.body);
        assertTrue(error.requestUrl.endsWith("/stub/missing"));
    }
}
