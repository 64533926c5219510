/*
 * Saves and reads rows of the user_info table through a Room database. The constructor builds two
 * statement adapters over the shared RoomDatabase: one inserts or replaces a row with all 34
 * columns, and one deletes a row by user_id. insertUserInfo and deleteAccount each run their
 * adapter inside their own transaction, so an exception while binding or executing leaves the
 * table unchanged. getHistoryAccount and getHistoryAccountByThread run the same query sorted by
 * login_time, newest first, and turn each cursor row back into a UserInfoData. The first returns a
 * LiveData that reruns the query whenever user_info changes; the second runs it once on the
 * caller's thread. Booleans are stored as 0/1 integers and connect_infos as a single string built
 * by ConnectListConverter.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
  // Database that every adapter, transaction and query in this class runs against; both adapters
  // are created against this same instance in the constructor.
  private final RoomDatabase __db;

  // Statement builder reused by insertUserInfo. Its SQL uses OR REPLACE, so an insert that hits a
  // uniqueness conflict replaces the existing row instead of failing.
  private final EntityInsertionAdapter<UserInfoData> __insertionAdapterOfUserInfoData;

  // Statement builder used by deleteAccount. It matches on user_id only, so every other field of
  // the object passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<UserInfoData> __deletionAdapterOfUserInfoData;

  // Both adapters are built once here and reused on every call, so each call does not rebuild its
  // SQL.
  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and its 34 placeholders must stay in the same order as the bind indexes
    // below. Adding a column means changing this SQL, bind, and both read loops together.
    this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_info` (`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`,`aweme_name`,`toutiao_name`,`can_bind_visitor`,`login_way`,`connect_infos`,`aweme_sec_platform_uid`,`uuid`,`multi_bind_status`,`conflict_user_id`,`is_sc_login`,`is_cloud_game_login`,`account_code`,`encrypted`,`huoshan_name`,`xigua_name`,`taptap_name`,`cancel_logoff`,`aweme_is_new`,`toutiao_is_new`,`need_parent_verify`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        stmt.bindLong(1, value.userId);
        if (value.nickname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nickname);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The read loops treat any non-zero value as true, so a
        // stored 2 would also come back as true.
        _tmp = value.isVerified ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.userType);
        final int _tmp_1;
        _tmp_1 = value.isPay ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBound ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // login_time is the sort key for both history queries; a larger value puts the row earlier
        // in the returned list.
        stmt.bindLong(9, value.loginTime);
        final int _tmp_3;
        _tmp_3 = value.hasPwd ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.mobile == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mobile);
        }
        if (value.sdkOpenId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sdkOpenId);
        }
        stmt.bindLong(13, value.ttUserId);
        if (value.email == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.email);
        }
        if (value.awemeName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.awemeName);
        }
        if (value.toutiaoName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.toutiaoName);
        }
        final int _tmp_4;
        _tmp_4 = value.canBindVisitor ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        stmt.bindLong(18, value.loginWay);
        final String _tmp_5;
        // The connect_infos list is serialised into one string column. If the converter returns
        // null, the column is written as NULL instead.
        _tmp_5 = ConnectListConverter.connectInfoDataListToString(value.connect_infos);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_5);
        }
        if (value.awemeSecPlatformUid == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.awemeSecPlatformUid);
        }
        if (value.uuid == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.uuid);
        }
        final int _tmp_6;
        _tmp_6 = value.multiBindStatus ? 1 : 0;
        stmt.bindLong(22, _tmp_6);
        stmt.bindLong(23, value.conflictUserId);
        // isScLogin and isCloudGameLogin are bound as plain integers, not as 0/1 flags, so any int
        // value is stored and read back unchanged.
        stmt.bindLong(24, value.isScLogin);
        stmt.bindLong(25, value.isCloudGameLogin);
        if (value.accountCode == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.accountCode);
        }
        final int _tmp_7;
        _tmp_7 = value.encrypted ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        if (value.huoshanName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.huoshanName);
        }
        if (value.xiguaName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.xiguaName);
        }
        if (value.taptapName == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.taptapName);
        }
        final int _tmp_8;
        _tmp_8 = value.cancelLogoff ? 1 : 0;
        stmt.bindLong(31, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isAwemeNew ? 1 : 0;
        stmt.bindLong(32, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isToutiaoNew ? 1 : 0;
        stmt.bindLong(33, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.needParentVerify ? 1 : 0;
        stmt.bindLong(34, _tmp_11);
      }
    };
    this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        // Deletes by user_id alone; the single placeholder is filled by bind below.
        return "DELETE FROM `user_info` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        // Only user_id is bound, as parameter 1. If no row has that user_id, nothing is deleted.
        stmt.bindLong(1, value.userId);
      }
    };
  }

  @Override
  public void insertUserInfo(UserInfoData userInfoData) {
    // Room throws here if the current thread is inside a suspending (coroutine) transaction,
    // because this call blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert runs bind to fill all 34 parameters on the compiled statement, then executes it.
      __insertionAdapterOfUserInfoData.insert(userInfoData);
      // Reached only if insert returns normally. endTransaction in the finally block then commits;
      // otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAccount(UserInfoData userInfoData) {
    __db.assertNotSuspendingTransaction();
    // Collects the affected-row count that handle returns.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE affected. For example, 0 when no row has this
      // user_id and 1 when one does.
      _total +=__deletionAdapterOfUserInfoData.handle(userInfoData);
      __db.setTransactionSuccessful();
      // The finally block still runs after this return, so the transaction is ended before the
      // caller receives the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<UserInfoData>> getHistoryAccount() {
    // Same SQL as getHistoryAccountByThread: every row, largest login_time first.
    final String _sql = "select * from user_info order by login_time desc";
    // The query takes no bind arguments. This statement is captured by the callable below and
    // reused on each rerun, so it is not released in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the user_info table, and the invalidation tracker reruns call() after
    // writes to it and emits the new list. The false argument means the query does not run inside
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_info"}, false, new Callable<List<UserInfoData>>() {
      @Override
      public List<UserInfoData> call() throws Exception {
        // Each rerun opens a new cursor from the shared statement. false tells DBUtil not to copy
        // the cursor first, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a name is missing, so a schema mismatch fails before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
          final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pay");
          final int _cursorIndexOfIsBound = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bound");
          final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
          final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "has_pwd");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_open_id");
          final int _cursorIndexOfTtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_user_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAwemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_name");
          final int _cursorIndexOfToutiaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_name");
          final int _cursorIndexOfCanBindVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "can_bind_visitor");
          final int _cursorIndexOfLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "login_way");
          final int _cursorIndexOfConnectInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_infos");
          final int _cursorIndexOfAwemeSecPlatformUid = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_sec_platform_uid");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
          final int _cursorIndexOfConflictUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict_user_id");
          final int _cursorIndexOfIsScLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sc_login");
          final int _cursorIndexOfIsCloudGameLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_game_login");
          final int _cursorIndexOfAccountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "account_code");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
          final int _cursorIndexOfHuoshanName = CursorUtil.getColumnIndexOrThrow(_cursor, "huoshan_name");
          final int _cursorIndexOfXiguaName = CursorUtil.getColumnIndexOrThrow(_cursor, "xigua_name");
          final int _cursorIndexOfTaptapName = CursorUtil.getColumnIndexOrThrow(_cursor, "taptap_name");
          final int _cursorIndexOfCancelLogoff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_logoff");
          final int _cursorIndexOfIsAwemeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_is_new");
          final int _cursorIndexOfIsToutiaoNew = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_is_new");
          final int _cursorIndexOfNeedParentVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "need_parent_verify");
          // Sized to the row count. An empty table gives an empty list, not null.
          final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last.
          while(_cursor.moveToNext()) {
            final UserInfoData _item;
            _item = new UserInfoData();
            _item.userId = _cursor.getLong(_cursorIndexOfUserId);
            _item.nickname = _cursor.getString(_cursorIndexOfNickname);
            _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.token = _cursor.getString(_cursorIndexOfToken);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
            // A stored 1 becomes true and 0 becomes false, reversing the encoding used in bind.
            _item.isVerified = _tmp != 0;
            _item.userType = _cursor.getInt(_cursorIndexOfUserType);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
            _item.isPay = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
            _item.isBound = _tmp_2 != 0;
            _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPwd);
            _item.hasPwd = _tmp_3 != 0;
            _item.mobile = _cursor.getString(_cursorIndexOfMobile);
            _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
            _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
            _item.email = _cursor.getString(_cursorIndexOfEmail);
            _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
            _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindVisitor);
            _item.canBindVisitor = _tmp_4 != 0;
            _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
            // Rebuilds the connect_infos list from the single string column written by
            // connectInfoDataListToString during insert.
            _item.connect_infos = ConnectListConverter.stringToconnectInfoDataList(_cursor.getString(_cursorIndexOfConnectInfos));
            _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
            _item.uuid = _cursor.getString(_cursorIndexOfUuid);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
            _item.multiBindStatus = _tmp_5 != 0;
            _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
            // Read back as raw integers, matching how these two fields are bound in bind.
            _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
            _item.isCloudGameLogin = _cursor.getInt(_cursorIndexOfIsCloudGameLogin);
            _item.accountCode = _cursor.getString(_cursorIndexOfAccountCode);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfEncrypted);
            _item.encrypted = _tmp_6 != 0;
            _item.huoshanName = _cursor.getString(_cursorIndexOfHuoshanName);
            _item.xiguaName = _cursor.getString(_cursorIndexOfXiguaName);
            _item.taptapName = _cursor.getString(_cursorIndexOfTaptapName);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCancelLogoff);
            _item.cancelLogoff = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAwemeNew);
            _item.isAwemeNew = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
            _item.isToutiaoNew = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfNeedParentVerify);
            _item.needParentVerify = _tmp_10 != 0;
            // Rows are added in cursor order, which keeps the login_time descending sort.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when mapping throws. The statement stays
          // open for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement only when this callable is garbage-collected, which happens after
        // the LiveData holding it is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserInfoData> getHistoryAccountByThread() {
    final String _sql = "select * from user_info order by login_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor is opened, so a call from inside a suspending transaction fails
    // without running the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row mapping below matches call() in getHistoryAccount column for column; a change to
      // one must be made in the other.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pay");
      final int _cursorIndexOfIsBound = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bound");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
      final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "has_pwd");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_open_id");
      final int _cursorIndexOfTtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_user_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAwemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_name");
      final int _cursorIndexOfToutiaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_name");
      final int _cursorIndexOfCanBindVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "can_bind_visitor");
      final int _cursorIndexOfLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "login_way");
      final int _cursorIndexOfConnectInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_infos");
      final int _cursorIndexOfAwemeSecPlatformUid = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_sec_platform_uid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
      final int _cursorIndexOfConflictUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict_user_id");
      final int _cursorIndexOfIsScLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sc_login");
      final int _cursorIndexOfIsCloudGameLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_game_login");
      final int _cursorIndexOfAccountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "account_code");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final int _cursorIndexOfHuoshanName = CursorUtil.getColumnIndexOrThrow(_cursor, "huoshan_name");
      final int _cursorIndexOfXiguaName = CursorUtil.getColumnIndexOrThrow(_cursor, "xigua_name");
      final int _cursorIndexOfTaptapName = CursorUtil.getColumnIndexOrThrow(_cursor, "taptap_name");
      final int _cursorIndexOfCancelLogoff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_logoff");
      final int _cursorIndexOfIsAwemeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_is_new");
      final int _cursorIndexOfIsToutiaoNew = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_is_new");
      final int _cursorIndexOfNeedParentVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "need_parent_verify");
      // An empty table yields an empty list.
      final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfoData _item;
        _item = new UserInfoData();
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.token = _cursor.getString(_cursorIndexOfToken);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
        _item.isVerified = _tmp != 0;
        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
        _item.isPay = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
        _item.isBound = _tmp_2 != 0;
        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasPwd);
        _item.hasPwd = _tmp_3 != 0;
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
        _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindVisitor);
        _item.canBindVisitor = _tmp_4 != 0;
        _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
        // Same string-to-list conversion as the LiveData path, applied per row.
        _item.connect_infos = ConnectListConverter.stringToconnectInfoDataList(_cursor.getString(_cursorIndexOfConnectInfos));
        _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
        _item.multiBindStatus = _tmp_5 != 0;
        _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
        _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
        _item.isCloudGameLogin = _cursor.getInt(_cursorIndexOfIsCloudGameLogin);
        _item.accountCode = _cursor.getString(_cursorIndexOfAccountCode);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEncrypted);
        _item.encrypted = _tmp_6 != 0;
        _item.huoshanName = _cursor.getString(_cursorIndexOfHuoshanName);
        _item.xiguaName = _cursor.getString(_cursorIndexOfXiguaName);
        _item.taptapName = _cursor.getString(_cursorIndexOfTaptapName);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCancelLogoff);
        _item.cancelLogoff = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAwemeNew);
        _item.isAwemeNew = _tmp_8 != 0;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
        _item.isToutiaoNew = _tmp_9 != 0;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNeedParentVerify);
        _item.needParentVerify = _tmp_10 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement it came from; both happen even if mapping
      // threw.
      _cursor.close();
      // Unlike the LiveData path, the statement is used only once here, so it goes back to the
      // pool right away.
      _statement.release();
    }
  }

  // Lists the converter classes the database must supply to this DAO. It returns an empty list;
  // ConnectListConverter is called here through static methods, not through an instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
