/*
 * Checks the push service's local notifications and tapped notifications as reached through
 * Rocket. Local pushes are verified through Robolectric's alarm manager shadow: a helper peeks the
 * earliest scheduled alarm, checks its clock type and trigger time, fires it, idles the main
 * looper and reads the title of the newest notification shown. A tap sends that notification's
 * content intent, which must start IntransitActivity, and building that activity with the intent
 * makes the SDK start the web page, the viewer or the main activity that the test checks. The
 * service is one instance shared across tests, so setup clears its cached alarm manager.
 */
package com.bytedance.ttgame.module.push;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local pushes and tapped pushes as the game uses them through Rocket. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class PushServiceTest {
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private Application app;
    private IPushService service;

    @Before
    public void setUp() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        app = RuntimeEnvironment.getApplication();
        service = Rocket.getInstance().getComponent(IPushService.class);
        // The service outlives each test's application: it takes this one's alarm manager anew.
        Field alarms = PushService.class.getDeclaredField("mAlarmMgr");
        alarms.setAccessible(true);
        // With the field at null, the service fetches the alarm manager again, which must be this
        // test's so that shadowOf(alarmManager()) sees the alarms it sets.
        alarms.set(service, null);
    }

    @Test
    public void eachKindSchedulesItsAlarmAtTheRightTimeAndTheFiredAlarmShowsItsNotification() {
        Calendar in5 = Calendar.getInstance();
        in5.add(Calendar.MINUTE, 5);
        // Wall-clock times are cut down to the whole minute for the timed, daily and monthly
        // pushes: a time of 12:05:42.300 becomes 12:05:00.000.
        long in5Minute = in5.getTimeInMillis() - in5.getTimeInMillis() % MINUTE;
        Calendar ago5 = Calendar.getInstance();
        ago5.add(Calendar.MINUTE, -5);
        long ago5Minute = ago5.getTimeInMillis() - ago5.getTimeInMillis() % MINUTE;

        // Countdown pushes use the elapsed-realtime clock, read before adding so that now + 10_000
        // matches a 10 s delay.
        long now = SystemClock.elapsedRealtime();
        service.addLocalNotification("countdown", "text", 10, "a", null, callback(new AtomicReference<>()));
        fireAndExpect(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + 10_000, "countdown");
        service.addRepeatLocalNotification("repeat", "text", 60, "b", null, callback(new AtomicReference<>()));
        fireAndExpect(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + 60_000, "repeat");
        // After the repeating push fires it is armed again one period on, at now + 120_000.
        // Clearing all pushes then makes the pushes added next the ones that the following peeks
        // find.
        assertEquals(now + 120_000, alarm().triggerAtTime);
        service.removeAllLocalNotification();

        service.addLocalNotification("timed", "text", in5, "c", null, callback(new AtomicReference<>()));
        fireAndExpect(AlarmManager.RTC_WAKEUP, in5Minute, "timed");
        // The daily time lies five minutes in the past, so the first trigger is that minute
        // tomorrow, and after it fires the one after is a further day on.
        service.addRepeatDayLocalNotification("daily", "text", ago5, "d", null, callback(new AtomicReference<>()));
        fireAndExpect(AlarmManager.RTC_WAKEUP, ago5Minute + DAY, "daily");
        assertEquals(ago5Minute + 2 * DAY, alarm().triggerAtTime);
        service.removeLocalNotification("d");
        service.addRepeatWeekLocalNotification("weekly", "text", in5, "e", null, callback(new AtomicReference<>()));
        // The weekly push is checked against in5 to the millisecond, not cut to the minute like
        // the others.
        fireAndExpect(AlarmManager.RTC_WAKEUP, in5.getTimeInMillis(), "weekly");
        service.removeLocalNotification("e");
        service.addRepeatMonthLocalNotification(1, "monthly", "text", in5, "f", null, callback(new AtomicReference<>()));
        // The monthly push with 1 fires at in5Minute and is then armed again 30 days later.
        fireAndExpect(AlarmManager.RTC_WAKEUP, in5Minute, "monthly");
        assertEquals(in5Minute + 30 * DAY, alarm().triggerAtTime);
    }

    @Test
    public void pendingLimitGivesItsCode() {
        // Fifty pending pushes are accepted. The 51st, "p50", fails before the call returns with
        // -150002, which the callback stores as text.
        for (int i = 0; i < 50; i++) {
            service.addLocalNotification("t", "b", 60, "p" + i, null, callback(new AtomicReference<>()));
        }
        AtomicReference<String> answer = new AtomicReference<>();
        service.addLocalNotification("t", "b", 60, "p50", null, callback(answer));
        assertEquals("-150002", answer.get());
    }

    @Test
    public void startRearmsTheStoredPushesUpToTheLimitFromSettings() {
        // Raises localPushMaxCount to 60 in the settings preferences and refreshes the cache
        // before initPush. That lets 55 pending pushes, past the 50 the test above allows, all be
        // taken.
        app.getSharedPreferences("gsdk_settings", Context.MODE_PRIVATE).edit()
                .putString("GSDKPushSDK", "{\"localPushMaxCount\":60}").commit();
        ModuleManager.INSTANCE.getService(ICacheService.class).update();
        PushService push = (PushService) service;
        push.initPush(app);
        for (int i = 0; i < 55; i++) {
            service.addLocalNotification("t", "b", 60, "s" + i, null, callback(new AtomicReference<>()));
        }
        // The alarms are gone (the device restarted); the next start arms them again.
        while (shadowOf(alarmManager()).getNextScheduledAlarm() != null) {
        }
        // The empty loop above drains the shadow's queue, since getNextScheduledAlarm removes what
        // it returns. This initPush then has to arm all 55 stored pushes again.
        push.initPush(app);
        assertEquals(55, shadowOf(alarmManager()).getScheduledAlarms().size());
    }

    @Test
    public void removeCancelsTheAlarm() {
        service.addLocalNotification("t", "b", 60, "r", null, callback(new AtomicReference<>()));
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
        service.removeLocalNotification("r");
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void tappedPushWithAWebUrlOpensTheWebPage() throws Exception {
        // An https URL opens the web activity, with the URL in the byte_url extra.
        Intent opened = tap("https://example.com/news");
        assertEquals(MainByteWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/news", opened.getStringExtra("byte_url"));
    }

    @Test
    public void tappedPushWithAnotherUrlGoesToWhatViewsIt() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop"));
        ResolveInfo shop = new ResolveInfo();
        shop.activityInfo = new android.content.pm.ActivityInfo();
        shop.activityInfo.packageName = "com.example.shop";
        shop.activityInfo.name = "com.example.shop.ShopActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, shop);
        Intent opened = tap("game://shop");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("game://shop"), opened.getData());
    }

    @Test
    public void tappedPushWithoutUrlStartsTheGamesMainActivity() throws Exception {
        Intent opened = tap(null);
        assertEquals(new ComponentName(app, GameActivity.class), opened.getComponent());
    }

    /** A push with the URL shows, is tapped; returns what the SDK then starts. */
    private Intent tap(String url) throws Exception {
        // A one-second countdown whose alarm is fired at whatever trigger time it got, so the
        // check does not depend on the clock. A null url passes no PushInfo at all.
        service.addLocalNotification("news", "text", 1, "tap", url == null ? null : new PushInfo(url),
                callback(new AtomicReference<>()));
        Notification shown = fireAndExpect(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm().triggerAtTime, "news");
        shown.contentIntent.send();
        Intent intransit = shadowOf(app).getNextStartedActivity();
        assertEquals(IntransitActivity.class.getName(), intransit.getComponent().getClassName());
        // Building IntransitActivity with the intent it received runs its setup, which starts the
        // target activity that is read next.
        Robolectric.buildActivity(IntransitActivity.class, intransit).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification fireAndExpect(int type, long triggerAt, String title) {
        // Peeking leaves the alarm in the queue, so fireAlarm can still run it.
        ScheduledAlarm alarm = alarm();
        assertEquals(type, alarm.type);
        assertEquals(triggerAt, alarm.triggerAtTime);
        shadowOf(alarmManager()).fireAlarm(alarm);
        // Idles the main looper so the work posted when the alarm fires has shown the notification
        // before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Notifications from earlier fires stay shown, so the newest one is taken from the end of
        // the list.
        Notification last = shown.get(shown.size() - 1);
        assertEquals(title, last.extras.getString(Notification.EXTRA_TITLE));
        return last;
    }

    private ScheduledAlarm alarm() {
        return shadowOf(alarmManager()).peekNextScheduledAlarm();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * On failure the answer holds the error code as a string, which pendingLimitGivesItsCode
     * compares against "-150002".
     */
    private static ILocalPushCallback callback(AtomicReference<String> answer) {
        return new ILocalPushCallback() {
            @Override
            public void onSuccess(String id) {
                answer.set(id);
            }

            @Override
            public void onFail(GSDKError error) {
                answer.set(String.valueOf(error.getCode()));
            }
        };
    }
}
