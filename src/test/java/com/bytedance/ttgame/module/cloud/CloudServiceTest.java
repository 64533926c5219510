/*
 * Tests the cloud config service against the stub server: the config it loads at start, the cached
 * answer when a request fails, the check for a new protocol version and the move of the stored row
 * from Room to the luffy store. loadedCloud and restart are static so other test classes can bring
 * the config to a loaded state. restart clears the process's single config manager through
 * reflection, then asks for the config again. tearDown puts the stub answers, the no-DB flag and
 * the DAO back so the next test starts from the served defaults.
 */
package com.bytedance.ttgame.module.cloud;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.library.luffy.db.EntityTable;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.database.DatabaseService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.stub.server.CloudEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import gsdk.impl.main.DEFAULT.CloudConfigManager;
import gsdk.impl.main.DEFAULT.RequestCloudDaoLuffyImpl;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cloud config as the start fetches it from the servers' stand-in, its cache, and its move to the luffy store. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class CloudServiceTest {
    private GameActivity game;
    private ICloudService cloud;

    @Before
    public void setUp() {
        // Each test starts a new game activity and waits for its init before reading the cloud
        // service.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        cloud = Rocket.getInstance().getComponent(ICloudService.class);
    }

    @After
    public void tearDown() {
        // Restores a success answer and version "1.0.0", turns the no-DB flag off and clears the
        // cached DAO so the next DAO request picks again.
        CloudEndpoints.answerError(0);
        CloudEndpoints.protocolVersion("1.0.0");
        ModuleManager.INSTANCE.getService(ICacheService.class).putBoolean("gsdk_cache_repo", "gsdk_request_cloud_no_db_local", false);
        ((DatabaseService) ModuleManager.INSTANCE.getService(IDatabaseService.class)).setRequestCloudDao(null);
    }

    /** The cloud config as loaded at start (loaded again, as a new start would, when an earlier test left it unloaded). */
    public static ICloudService loadedCloud() throws Exception {
        ICloudService cloud = Rocket.getInstance().getComponent(ICloudService.class);
        // A test that made the request fail can leave the config unloaded; only then is it
        // requested again. Either way the method waits for a successful load.
        if (!cloud.isRequestSuccess()) {
            restart(cloud);
        }
        idleUntil(cloud::isRequestSuccess);
        return cloud;
    }

    /** A new start's cloud config manager (the process keeps one), which requests the config again. */
    public static void restart(ICloudService cloud) throws Exception {
        // The static field holds the single manager; setting it to null with a null target clears
        // the static value, so the next load builds a new manager.
        Field instance = CloudConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ((CloudService) cloud).setCloudManager(null);
        // The source string is the same one passed when the home activity starts.
        cloud.loadCloudInfo("source_channel_init_on_home_activity");
    }

    @Test
    public void startLoadsTheConfigServedForTheChannel() throws Exception {
        loadedCloud();
        String channel = Rocket.getInstance().getChannelOp(game);
        // The stub server serves addresses under its own url with the game's channel as the query,
        // so the expected values are built the same way.
        assertEquals(StubServer.shared().url() + "agreement/user?channel_id=" + channel, cloud.userProtocolUrl());
        assertEquals(StubServer.shared().url() + "agreement/privacy?channel_id=" + channel, cloud.fetchValue("policy_url"));
        assertEquals(1, cloud.fetchValue("gate_type"));
        assertEquals(16, cloud.fetchValue("age_limit"));
    }

    @Test
    public void failedRequestAnswersTheCachedAddresses() {
        // The cached value is stored before the request fails, so only the cache can supply the
        // user agreement url.
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "user_agreement_url", "cached user agreement");
        CloudEndpoints.answerError(-1);
        AtomicReference<ProtocolAddressData> answer = new AtomicReference<>();
        cloud.loadCloudInfo(new ICloudServiceCallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData data) {
                answer.set(data);
            }

            @Override
            public void onFailed(ProtocolAddressData error) {
                // A failure answer breaks the test, since a failed request must still reach
                // onSuccess with the cached data.
                throw new AssertionError("the cache answers");
            }
        });
        idleUntil(() -> answer.get() != null);
        assertEquals("cached user agreement", answer.get().userAgreementUrl);
    }

    @Test
    public void newProtocolVersionIsSeenUntilTheUserAgrees() throws Exception {
        loadedCloud();
        // The stored row records version "1.0.0" for both addresses; serving "1.1.0" after restart
        // makes the loaded config newer than the stored one.
        RequestCloudData last = new RequestCloudData();
        last.id = 1;
        last.protocolUrl = cloud.userProtocolUrl();
        last.policyUrl = cloud.privatePolicyUrl();
        last.protocolUrlVersion = "1.0.0";
        last.policyUrlVersion = "1.0.0";
        // The insert runs on its own thread and is joined, so the row is stored before the restart
        // reads it.
        offMainThread(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao().insert(last));
        CloudEndpoints.protocolVersion("1.1.0");
        restart(cloud);
        idleUntil(cloud::isRequestSuccess);
        // The version counts as new until setUserHasAgreedProtocolsUpdate is called, and after it
        // the same check gives false.
        assertTrue(Rocket.getInstance().checkProtocolVersion());
        Rocket.getInstance().getComponent(IProtocolService.class).setUserHasAgreedProtocolsUpdate();
        assertFalse(Rocket.getInstance().checkProtocolVersion());
    }

    @Test
    public void noDbStartCopiesTheRoomRowIntoLuffyAndTheDaoSwitches() throws Exception {
        RequestCloudData row = new RequestCloudData();
        row.id = 1;
        row.protocolUrl = "from room";
        IDatabaseService db = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        offMainThread(() -> db.getSdkDatabase().requestCloudDao().insert(row));
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // The no-DB flag on with the migrate flag off makes the start copy the Room row; the DAO
        // is cleared so it is chosen again.
        cache.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_no_db_local", true);
        cache.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", false);
        ((DatabaseService) db).setRequestCloudDao(null);
        // The server fails, so the copied row stays as it came from Room.
        CloudEndpoints.answerError(-1);
        restart(cloud);
        // Waits for the migration flag and then for the luffy table to be filled, since the copy
        // may finish after the flag is read.
        idleUntil(cloud::isMigratedSuccess);
        EntityTable<RequestCloudData> luffy = new EntityTable<>(RequestCloudData.class);
        idleUntil(() -> !luffy.getAll().isEmpty());
        assertEquals("from room", luffy.getAll().get(0).protocolUrl);
        ((DatabaseService) db).setRequestCloudDao(null);
        assertTrue(db.requestCloudDao() instanceof RequestCloudDaoLuffyImpl);
    }

    /**
     * join blocks until the work ends, so callers continue only after the database call has
     * finished.
     */
    private static void offMainThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }
}
