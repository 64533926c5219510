/*
 * Drives the resource-package downloader through TGRPDownloaderManager against the stub server's
 * download endpoints: init from a pack's resources.json, then label or full downloads, checking
 * the files written and the changes reported. setUp initialises the manager each time with
 * GameDepend, and each test stores its downloads in a fresh temporary folder. init waits for the
 * init listener and returns its report as a string; Batch and Resources turn the batch end and the
 * per-file starts into values the test can compare. Waiting polls from the test thread with a 30 s
 * limit rather than idling a looper.
 */
package com.bytedance.ttgame.tgrpdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.stub.server.DownloadEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource-package downloader as a game calls it, fetching from the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TGRPDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Fixed ids: app "1", channel "test", device "1".
        TGRPDownloaderManager.init(new GameDepend(context, "1", "test", "1"));
    }

    @Test
    public void labelDownloadFetchesTheLabelsEntries() throws Exception {
        // The pack name picks the description on the server, and the temporary folder is where
        // files land.
        TGRPDownloader downloader = TGRPDownloaderManager.getInstance().obtain(context, "sample", folder.getRoot().getPath());
        init(downloader, "sample");
        Batch batch = new Batch();
        // A negative return would mean the label download was refused.
        assertTrue(downloader.downloadByLabel("base", batch) >= 0);
        idleUntil(() -> batch.end.get() != null);

        // Error 0, both base entries succeeded in sorted order, and none failed.
        assertEquals("0 [base/config.bin, base/font.bin] []", batch.end.get());
        for (String path : Arrays.asList("base/config.bin", "base/font.bin")) {
            ResInfo info = downloader.getResInfo(path);
            // The file on disk equals the bytes the endpoint serves for that path.
            assertArrayEquals(DownloadEndpoints.resource("sample", path), Files.readAllBytes(new File(info.getAbsPath()).toPath()));
            assertTrue(downloader.isResFileCorrect(info));
        }
        // Downloading by label leaves the pack's other entries alone, two of them here.
        assertEquals(2, downloader.getNotDownloadedResInfoList().size());
    }

    @Test
    public void updateDownloadsOnlyTheChangedEntriesAndReportsTheDeletedOnes() throws Exception {
        DownloadEndpoints.putResource("update", "a.bin", DownloadEndpoints.bytes(8 * 1024, 21), "all");
        DownloadEndpoints.putResource("update", "b.bin", DownloadEndpoints.bytes(8 * 1024, 22), "all");
        DownloadEndpoints.putResource("update", "c.bin", DownloadEndpoints.bytes(8 * 1024, 23), "all");
        TGRPDownloaderManager manager = TGRPDownloaderManager.getInstance();
        TGRPDownloader first = manager.obtain(context, "update", folder.getRoot().getPath());
        init(first, "update");
        Batch all = new Batch();
        first.downloadAllRes(all);
        idleUntil(() -> all.end.get() != null);
        // Every entry now exists locally, which gives the second downloader something to compare
        // against.
        assertTrue(first.isAllFilesDownloaded());

        // Server side: b.bin changes, c.bin goes away and d.bin is new.
        DownloadEndpoints.putResource("update", "b.bin", DownloadEndpoints.bytes(8 * 1024, 32), "all");
        DownloadEndpoints.removeResource("update", "c.bin");
        DownloadEndpoints.putResource("update", "d.bin", DownloadEndpoints.bytes(8 * 1024, 24), "all");
        // Dropping the first downloader makes the next obtain build one that re-inits from the
        // changed description.
        manager.deleteTGRPDownloader(first);
        TGRPDownloader second = manager.obtain(context, "update", folder.getRoot().getPath());
        String changes = init(second, "update");
        // The init compares the new description with what the first downloader left, reporting
        // each change once.
        assertEquals("added [d.bin] deleted [c.bin] modified [b.bin]", changes);

        List<String> started = new CopyOnWriteArrayList<>();
        second.registerResInfoDownloadListener(new Resources(started));
        Batch update = new Batch();
        // With true only entries that differ or are missing start, b.bin then d.bin; a.bin,
        // unchanged, is still among the successes.
        second.downloadAllRes(true, update);
        idleUntil(() -> update.end.get() != null);
        assertEquals(Arrays.asList("b.bin", "d.bin"), started);
        assertEquals("0 [a.bin, b.bin, d.bin] []", update.end.get());
        // The file on disk now holds b.bin's new bytes.
        assertArrayEquals(DownloadEndpoints.resource("update", "b.bin"),
                Files.readAllBytes(new File(second.getResInfo("b.bin").getAbsPath()).toPath()));
    }

    /** Inits from the pack's description; returns the changes reported. */
    private static String init(TGRPDownloader downloader, String pack) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Registered before init so its result cannot be missed.
        downloader.registerInitListener(new TGRPInitListener() {
            @Override
            public void onInitSuccess(List<ResInfo> added, List<ResInfo> deleted, List<ResInfo> modified) {
                result.set("added " + paths(added) + " deleted " + paths(deleted) + " modified " + paths(modified));
            }

            @Override
            public void onInitFail(int errorCode, String msg) {
                result.set("failed " + errorCode + " " + msg);
            }
        });
        // The description URL is the server's base URL plus DownloadEndpoints.PACKS, the pack name
        // and /resources.json.
        downloader.init(StubServer.shared().url() + DownloadEndpoints.PACKS + pack + "/resources.json");
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    private static List<String> paths(List<ResInfo> list) {
        List<String> paths = new ArrayList<>();
        for (ResInfo info : list) {
            paths.add(info.getResPath());
        }
        return paths;
    }

    /**
     * Sleeps the test thread in 10 ms steps; after 30 s, or on an interrupt, it throws
     * AssertionError so the test fails instead of hanging.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The batch's end: "errorCode [successes] [failures]". */
    private static final class Batch implements TGRPBatchDownloadListener {
        /**
         * Set once, when the batch ends; tests wait for it to become non-null.
         */
        final AtomicReference<String> end = new AtomicReference<>();

        @Override
        public void onBatchStart(List<ResInfo> downloadList) {
        }

        @Override
        public void onBatchProgress(long curBytes, long totalBytes) {
        }

        @Override
        public void onBatchEnd(List<ResInfo> successList, List<ResInfo> failList, int errorCode, String errorMsg) {
            List<String> success = paths(successList);
            // Sorted so the string does not depend on the order in which downloads finish;
            // failures keep their own order.
            success.sort(null);
            end.set(errorCode + " " + success + " " + paths(failList));
        }
    }

    /** Records the paths whose download started. */
    private static final class Resources implements TGRPResInfoDownloadListener {
        /**
         * The caller passes a CopyOnWriteArrayList, so additions made on the download side and
         * reads on the test thread do not interfere.
         */
        final List<String> started;

        Resources(List<String> started) {
            this.started = started;
        }

        @Override
        public void onResDownloadStart(ResInfo resInfo) {
            started.add(resInfo.getResPath());
        }

        @Override
        public void onResDownloadPause(ResInfo resInfo) {
        }

        @Override
        public void onResDownloadSuccess(ResInfo resInfo) {
        }

        @Override
        public void onResDownloadFail(ResInfo resInfo, int errorCode, String msg) {
        }

        @Override
        public void onResDownloadProgress(ResInfo resInfo, long currentResDownloadSize, long curTotalDownloadSize) {
        }
    }
}
