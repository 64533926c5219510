/*
 * Runs the downloader end to end under Robolectric, fetching from StubServer's DownloadEndpoints
 * into a TemporaryFolder. It covers a full download checked against its MD5, an MD5 failure, pause
 * and resume from the byte reached, cancel, a service created before init, and resuming from the
 * paused notification's button. Events turns each listener call into a status number, and
 * idleUntil pumps the main looper until the expected last status appears. Tests that must act
 * mid-file throttle big.bin with setThrottleNetSpeed(1024) and set it back to 0 before resuming.
 */
package com.bytedance.ttgame.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadConstant;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.notification.NotificationService;
import com.bytedance.ttgame.downloader.service.DownloadService;
import com.bytedance.ttgame.stub.download.FileEngine;
import com.bytedance.ttgame.stub.server.DownloadEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;
import com.bytedance.ttgame.tgrpdownloader.GameDepend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The file downloader as a game calls it, fetching from the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Each test saves into a fresh folder, so leftover .part or final files never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String files;

    @Before
    public void setUp() throws Exception {
        // Each file URL is StubServer's URL plus the FILES path plus the file name.
        files = StubServer.shared().url() + DownloadEndpoints.FILES;
        // Runs before every test; aServiceCreatedBeforeInitTakesItsStartCommand also calls it
        // again by hand after clearing the instance.
        Downloader.init(new GameDepend(RuntimeEnvironment.getApplication(), "1", "test", "1"));
    }

    @Test
    public void downloadCompletesWithTheServedBytesAndMd5() throws Exception {
        Events events = new Events();
        byte[] served = DownloadEndpoints.file("sample.bin");
        // Computed from the served bytes, so the downloader's own check has the right value to
        // compare against.
        String md5 = md5(served);
        int id = Downloader.getInstance().download(config("sample.bin", md5, events).build());
        idleUntil(() -> events.last() == -3);
        File file = new File(folder.getRoot(), "sample.bin");
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals(md5, FileEngine.md5Of(file));
        // The first two events are prepare (1) and then start (2); progress events may come before
        // success.
        assertEquals(Integer.valueOf(1), events.statuses.get(0));
        assertEquals(Integer.valueOf(2), events.statuses.get(1));
        // After success, the last info's byte count equals the served length.
        assertEquals(served.length, events.info.getCurBytes());
        assertEquals(id, events.info.getId());
    }

    /** Android may create the service before the game initializes the downloader; the start command comes after. */
    @Test
    public void aServiceCreatedBeforeInitTakesItsStartCommand() throws Exception {
        // Clears the static instance, so no downloader exists while the service is created.
        Field instance = Downloader.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // create() runs onCreate with no downloader; setUp then initializes it and the start
        // command follows. The test passes if neither step throws.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        setUp();
        service.startCommand(0, 1);
    }

    @Test
    public void wrongMd5FailsWithItsCode() {
        Events events = new Events();
        // The given MD5 must end the download in OnFail (-1) with ERROR_MD5, leaving no file under
        // the final name.
        Downloader.getInstance().download(config("sample.bin", "00000000000000000000000000000000", events).build());
        idleUntil(() -> events.last() == -1);
        assertEquals(FileEngine.ERROR_MD5, events.info.getErrCode());
        assertFalse(new File(folder.getRoot(), "sample.bin").exists());
    }

    @Test
    public void pauseAndStartContinueFromTheByteReached() throws Exception {
        Events events = new Events();
        byte[] served = DownloadEndpoints.file("big.bin");
        Downloader downloader = Downloader.getInstance();
        int id = downloader.download(config("big.bin", md5(served), events).setThrottleNetSpeed(1024).build());
        // Waits for the first progress event, so some bytes are on disk before pausing.
        idleUntil(() -> events.last() == 4);
        downloader.pause(id);
        idleUntil(() -> events.last() == -2);
        // Bytes kept in the .part file while paused; the assert needs a strictly partial file.
        long reached = new File(folder.getRoot(), "big.bin.part").length();
        assertTrue(reached > 0 && reached < served.length);
        downloader.setThrottleNetSpeed(id, 0);
        downloader.start(id);
        idleUntil(() -> events.last() == -3);
        // The restart asks only for what is left: 4096 bytes kept gives "bytes=4096-".
        assertEquals("bytes=" + reached + "-", DownloadEndpoints.lastRange("big.bin"));
        assertArrayEquals(served, Files.readAllBytes(new File(folder.getRoot(), "big.bin").toPath()));
    }

    @Test
    public void cancelDeletesTheFile() {
        Events events = new Events();
        Downloader downloader = Downloader.getInstance();
        int id = downloader.download(config("big.bin", null, events).setThrottleNetSpeed(1024).build());
        idleUntil(() -> events.last() == 4);
        // With true, both the .part file and the final file must be gone after OnCancel (-4).
        downloader.cancel(id, true);
        idleUntil(() -> events.last() == -4);
        assertFalse(new File(folder.getRoot(), "big.bin.part").exists());
        assertFalse(new File(folder.getRoot(), "big.bin").exists());
    }

    @Test
    public void pausedNotificationResumesFromItsButton() throws Exception {
        Events events = new Events();
        byte[] served = DownloadEndpoints.file("big.bin");
        Downloader downloader = Downloader.getInstance();
        int id = downloader.download(config("big.bin", null, events).setThrottleNetSpeed(1024)
                .setShowNotification(true).setNotificationName("Big pack").build());
        idleUntil(() -> events.last() == 4);
        downloader.pause(id);
        idleUntil(() -> events.last() == -2);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The paused notification may appear after OnPause, so the test waits for its Resume text.
        idleUntil(() -> shown(manager, id, context).contains("Resume"));
        assertTrue(shown(manager, id, context).contains("Big pack"));

        downloader.setThrottleNetSpeed(id, 0);
        Intent click = new Intent(context, NotificationService.class).setAction(DownloadConstant.ACTION_CLICK_BTN);
        // FLAG_NO_CREATE only looks up the PendingIntent that the downloader registered with
        // request code id and this action and component. Its saved intent, with the downloader's
        // extras, is then delivered to a NotificationService as a button tap would deliver it.
        PendingIntent button = PendingIntent.getService(context, id, click, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        Robolectric.buildService(NotificationService.class, shadowOf(button).getSavedIntent()).create().startCommand(0, 1);
        idleUntil(() -> events.last() == -3);
        assertArrayEquals(served, Files.readAllBytes(new File(folder.getRoot(), "big.bin").toPath()));
    }

    /** The texts of the download's notification as shown, or "" while none is. */
    private static String shown(NotificationManager manager, int id, Context context) {
        // Robolectric's record of the notification posted under the download's id.
        Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // The RemoteViews are inflated into real views so that their texts can be read.
        collect(notification.contentView.apply(context, new FrameLayout(context)), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view skips its whole subtree, so the texts of hidden buttons are not
        // counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|'; a title and a button give, for example, "Big
            // pack|Resume|".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private DownloadConfig.Builder config(String name, String md5, Events events) {
        // Saves into the test folder under the given name; while a download is unfinished, the
        // tests find its bytes in name.part.
        return new DownloadConfig.Builder(files + name).setMd5(md5).setFileName(name)
                .setSavePath(folder.getRoot().getPath()).setDownloadListener(events);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            // %02x on a byte gives two lowercase hex digits (-1 gives "ff"), so the 16 digest
            // bytes make a 32-character string.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void idleUntil(BooleanSupplier done) {
        // Allows 30 s of wall time; idleFor also moves the looper's clock 20 ms so that delayed
        // tasks run.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The statuses the listener was told, in order, and the last info. */
    private static final class Events implements IDownloadListener {
        /**
         * Written by the downloader's callbacks and read by the test thread's polling, hence the
         * copy-on-write list and the volatile info.
         */
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        volatile DownloadInfo info;

        int last() {
            // 0 before any event, a value that no test waits for.
            return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
        }

        private void add(int status, DownloadInfo info) {
            // info is written before the status is added, so once a status is seen, its info or a
            // later one is visible.
            this.info = info;
            statuses.add(status);
        }

        @Override
        public void OnPrepare(DownloadInfo info) {
            // Status numbers: 1 prepare, 2 start, 4 progress, -1 fail, -2 pause, -3 success, -4
            // cancel.
            add(1, info);
        }

        @Override
        public void OnStart(DownloadInfo info) {
            add(2, info);
        }

        @Override
        public void OnSuccess(DownloadInfo info) {
            add(-3, info);
        }

        @Override
        public void OnFail(DownloadInfo info) {
            add(-1, info);
        }

        @Override
        public void OnCancel(DownloadInfo info) {
            add(-4, info);
        }

        @Override
        public void OnProgress(DownloadInfo info) {
            add(4, info);
        }

        @Override
        public void OnPause(DownloadInfo info) {
            add(-2, info);
        }
    }
}
