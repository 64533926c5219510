/*
 * Builds one Room database file for SdkDatabase and supplies the chain of schema migrations that
 * carries an existing install from version 1 up to 24. The singleton is created lazily with
 * double-checked locking. Its constructor builds the database against the application context from
 * IMainInternalService, so that service must be reachable before the first getInstance call. Each
 * migration only adds columns or creates a table, so existing rows are kept. If building throws,
 * the error is logged and getDatabase returns null for the rest of the process.
 */
package gsdk.impl.main.DEFAULT;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.SdkDatabase;

import timber.log.Timber;

public class SdkDatabaseManager {

    /**
     * Volatile for the double-checked locking in getInstance; once set, the same instance and
     * database are returned for the life of the process.
     */
    private static volatile SdkDatabaseManager instance;

    public static SdkDatabaseManager getInstance() {
        if (instance == null) {
            synchronized (SdkDatabaseManager.class) {
                if (instance == null) {
                    instance = new SdkDatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read only in the constructor, so changing it after the first getInstance call does not
     * affect the database already built.
     */
    public static String databaseName = "tt_sdk.db";

    private SdkDatabase database;

    private SdkDatabaseManager() {
        try {
            // Room chooses migrations by their start and end versions, not by the order listed
            // here. A gap anywhere between an installed version and the current one leaves Room
            // with no upgrade path. Migrations run when the database is first opened, not at build
            // time, so their failures surface at first use, outside this try block.
            database = Room.databaseBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), SdkDatabase.class, databaseName)
                    .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5,
                            migration5To6, migration6To7, migration7To8, migration8To9,
                            migration9To10, migration10To11, migration11To12, migration12To13, migration13To14, migration14To15, migration15To16, migration16To17, migration17To18, migration18To19, migration19To20, migration20To21, migration21To22, migration22To23, migration23To24)
                    .build();
        } catch (Exception e) {
            // The failure is swallowed and database stays null; the instance is never rebuilt.
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * Each Migration runs raw SQL on the SupportSQLiteDatabase. After migrating, Room checks the
     * resulting schema against its entity definitions, so any column name, type or constraint here
     * must match the entities of the target version.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud  ADD COLUMN little_helper TEXT");
        }
    };

    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info  ADD COLUMN email TEXT");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite only allows ADD COLUMN with NOT NULL when a default is given; the default
            // fills the existing rows, here with 1.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN hide_login_way TEXT");
        }
    };

    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN one_key_conf TEXT");
            // Nullable TEXT columns need no default, and existing rows read NULL for them.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN login_list TEXT");
        }
    };

    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_name TEXT");
            // Existing users get 1 for both is_new flags and for login_way, while can_bind_visitor
            // starts at 0.
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN can_bind_visitor INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN login_way INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // unlimited_visitor_status starts at 10 for existing rows, unlike the 0 and 1 defaults
            // used elsewhere.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN unlimited_visitor_status INTEGER NOT NULL DEFAULT 10");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN to_resolve_domains TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN game_net_quality_report INTEGER NOT NULL DEFAULT 0");
            // This step changes both request_cloud and user_info.
            database.execSQL("ALTER TABLE user_info ADD COLUMN connect_infos TEXT");
        }
    };

    private static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN zb_protocol_url TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_sec_platform_uid TEXT");
        }
    };

    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates fusion_userinfo with channel_userId as a NOT NULL primary key. Later steps
            // that alter this table depend on this one having run.
            database.execSQL("CREATE TABLE fusion_userinfo (channel_userId TEXT PRIMARY KEY NOT NULL,sdkOpenId TEXT,accessToken TEXT,create_time TEXT)");
        }
    };

    private static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN is_can_unbind INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN bind_limit INTEGER NOT NULL DEFAULT 0");
            // pass_emulator defaults to 1 for existing rows.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN uuid TEXT");
        }
    };

    private static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds a multi_bind_status column to user_info, separate from the request_cloud column
            // of the same name added in step 7 to 8.
            database.execSQL("ALTER TABLE user_info ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN conflict_user_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor_conf INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN age_limit INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_sc_login INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
            // Alters fusion_userinfo, which exists only from version 10 onward, so this step
            // relies on step 9 to 10 having run first.
            database.execSQL("ALTER TABLE fusion_userinfo ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_cd INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // pass_emulator_payment defaults to 1 for existing rows, like pass_emulator from step
            // 10 to 11.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator_payment INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN account_code TEXT");
        }
    };

    private static final Migration migration17To18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN huoshan_name TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN skin TEXT");
        }
    };

    private static final Migration migration18To19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN xigua_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN cancel_logoff INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration19To20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN taptap_name TEXT");
        }
    };

    private static final Migration migration20To21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN identity_verify_type INTERGER NOT NULL DEFAULT 0");
            // identity_is_can_skip defaults to 1 for existing rows, while identity_verify_type
            // starts at 0.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN identity_is_can_skip INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration migration21To22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN need_parent_verify INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration22To23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds three nullable TEXT columns, so existing rows read NULL for each.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN SMS_channel_id TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN protocol_url_version TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN policy_url_version TEXT");
        }
    };

    private static final Migration migration23To24 = new Migration(23, 24) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This is the last step in the builder. A higher schema version in SdkDatabase would
            // need another Migration added to the addMigrations list.
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_cloud_game_login INTEGER NOT NULL DEFAULT 0");
        }
    };

    public SdkDatabase getDatabase() {
        // May return null when the constructor's build failed.
        return database;
    }
}
