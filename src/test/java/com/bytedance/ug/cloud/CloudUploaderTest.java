package com.bytedance.ug.cloud;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.game.CloudEventsJobs;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The event uploader as the example's cloud-events word uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class CloudUploaderTest {

    /** As in the cloud-events word: the game is started, then it builds an uploader. */
    private static CloudUploader uploader(String key) {
        return uploader(key, CloudOptions.ERROR_TYPE_NONE);
    }

    private static CloudUploader uploader(String key, int errorType) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        return CloudRegistry.getCloudInstance(CloudOptions.builder()
                .context(game).key(key).channel("example_channel").errorType(errorType).build());
    }

    @Test
    public void eventsGoThroughTheInterceptorsToTheSender() throws Exception {
        List<String> seen = new ArrayList<>();
        CloudUploader uploader = uploader("test_send")
                .addInterceptor(event -> seen.add("first " + event.actionId))
                .addInterceptor(event -> seen.add("second " + event.actionId + " " + event.isError()));
        uploader.uploadAction("level_up", CloudUploader.RESULT_SUCCESS, "level 2", new JSONObject().put("level", 2));
        uploader.uploadAction("buy_item", -3, "not enough coins", new JSONObject());
        assertEquals(List.of("first level_up", "second level_up false", "first buy_item", "second buy_item true"), seen);
        List<String> sent = CloudEventsJobs.sent();
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("event level_up {") && sent.get(0).contains("\"level\":2"));
        assertTrue(sent.get(1), sent.get(1).startsWith("event buy_item {") && sent.get(1).contains("\"error\":-3"));
    }

    @Test
    public void anInterceptorThatRefusesStopsTheEvent() throws Exception {
        List<String> seen = new ArrayList<>();
        CloudUploader uploader = uploader("test_refuse")
                .addInterceptor(CloudEventsJobs.refuseErrors())
                .addInterceptor(event -> seen.add(event.actionId));
        uploader.uploadAction("buy_item", -3, "not enough coins", new JSONObject());
        uploader.uploadAction("level_up", CloudUploader.RESULT_SUCCESS, "level 2", new JSONObject());
        assertEquals(List.of("level_up"), seen);
        List<String> sent = CloudEventsJobs.sent();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("event level_up {"));
    }

    @Test
    public void theCrashTypeCrashesOnAFailedActionOnly() throws Exception {
        CloudUploader uploader = uploader("test_crash", CloudOptions.ERROR_TYPE_CRASH);
        uploader.uploadAction("level_up", CloudUploader.RESULT_SUCCESS, "level 2", new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        uploader.uploadAction("buy_item", -3, "not enough coins", new JSONObject());
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
