/*
 * Tests the start's copy of the accounts from Room into the luffy store when the no-DB flag is on.
 * The test writes two accounts through Room, sets the flags, resets the database service through
 * newProcess, then runs the migration and waits for it. It checks the copied rows and that the
 * service then hands out the luffy DAO. tearDown turns the flag off and clears the DAO so other
 * tests get Room again.
 */
package com.bytedance.ttgame.module.database;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.library.luffy.db.EntityTable;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import gsdk.impl.account.DEFAULT.DataMigrationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start's move of the accounts from Room into the luffy store, once the no-DB switch is on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class DataMigrationTest {
    private GameActivity game;
    /**
     * Cast to the concrete service for setUserDao and the DAO type it reports.
     */
    private DatabaseService db;
    private ICacheService cache;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        db = (DatabaseService) Rocket.getInstance().getComponent(IDatabaseService.class);
        cache = ModuleManager.INSTANCE.getService(ICacheService.class);
    }

    @After
    public void tearDown() {
        cache.putBoolean("gsdk_cache_repo", "gsdk_user_info_no_db_local", false);
        db.setUserDao(null);
    }

    @Test
    public void noDbStartCopiesTheAccountsIntoLuffyAndTheDaoSwitches() throws Exception {
        List<UserInfoData> accounts = new ArrayList<>();
        // Two accounts, with the login time set equal to the id so each row is complete.
        for (long id : new long[] {7001, 7002}) {
            UserInfoData account = new UserInfoData();
            account.userId = id;
            account.loginTime = id;
            accounts.add(account);
        }
        // The Room insert runs on its own thread and is joined before the flags change.
        Thread insert = new Thread(() -> accounts.forEach(db.getSdkDatabase().loadUserInfoDao()::insertUserInfo));
        insert.start();
        insert.join();
        cache.putBoolean("gsdk_cache_repo", "gsdk_user_info_no_db_local", true);
        cache.putBoolean("gsdk_cache_repo", "gsdk_user_info_migrate_success", false);
        newProcess();
        DataMigrationManager.startMigrateData(game.getApplicationContext());
        IUserInfoService user = Rocket.getInstance().getComponent(IUserInfoService.class);
        idleUntil(user::isMigratedSuccess);
        List<Long> copied = new ArrayList<>();
        new EntityTable<>(UserInfoData.class).getAll().forEach(row -> copied.add(row.userId));
        // containsAll allows other rows already in the luffy table.
        assertTrue(copied.containsAll(List.of(7001L, 7002L)));
        // Asks for the DAO first so the service makes its choice, which the type check then reads.
        db.getUserInfoDao();
        assertEquals("luffy", db.getUserInfoDaoType());
    }

    /** The database service of a new start: no DAO handed out yet (the process keeps one service). */
    private void newProcess() throws Exception {
        // The flag marks that a DAO was already handed out; clearing it and the DAO lets the next
        // request choose as a new start would.
        Field created = DatabaseService.class.getDeclaredField("hasCreatedUserInfoDao");
        created.setAccessible(true);
        ((AtomicBoolean) created.get(db)).set(false);
        db.setUserDao(null);
    }
}
