/*
 * Drives the SDK's push service and shows what the device would do with it. add turns a kind and
 * number into one of the service's add calls and records the callback's answer; fire advances the
 * main looper clock to the next scheduled alarm, fires it, settles the screens and returns the
 * newest notification. alarms and describe read the application's alarm manager through its
 * shadow, so every job sees the same alarm list the SDK scheduled. push-tap then sends the fired
 * notification's content intent as a tap would.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Push words: {@code push-local KIND [N] [URL]} adds a local push (countdown/repeat: every N s; timed, daily,
 * weekly, monthly: N minutes from now), prints its alarm, fires it and prints the notification that shows;
 * {@code push-remove ID} adds a push with that id and removes it; {@code push-tap [URL]} taps a push carrying URL;
 * {@code push-permission} asks for notifications.
 */
final class PushJobs {
    private PushJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("push-local", (args, game, out) -> {
            AtomicReference<String> answer = new AtomicReference<>();
            // Arguments are KIND, an optional number and an optional URL; a missing number is
            // passed as -1, which add replaces with a default, and no id is given.
            add(args.get(0), args.size() > 1 ? Long.parseLong(args.get(1)) : -1, args.size() > 2 ? args.get(2) : null,
                    null, answer);
            // answer is read as soon as add returns, so only a callback made during the add call
            // is printed here.
            System.out.println(answer.get());
            // The alarm is fired only after onSuccess; on failure the job just lists the alarms.
            if (answer.get().startsWith("onSuccess")) {
                fire(game);
            }
            // Listed after firing, so a repeating push shows its next alarm here.
            out.set("alarms now: " + alarms());
        });
        words.put("push-remove", (args, game, out) -> {
            AtomicReference<String> answer = new AtomicReference<>();
            // A 60 s countdown with the given id gives the removal something to find; the alarm
            // list is printed before and after removeLocalNotification.
            add("countdown", 60, null, args.get(0), answer);
            System.out.println(answer.get() + ", alarms: " + alarms());
            push().removeLocalNotification(args.get(0));
            out.set("removeLocalNotification(" + args.get(0) + "): alarms " + alarms());
        });
        words.put("push-tap", (args, game, out) -> {
            // The callback is registered before the tap, so whatever the service reports for it
            // lands in out.
            push().addPushCallback(info -> out.set("onReceivedPush: " + info));
            // For a URL that is neither http(s) nor test, an activity is registered for
            // ACTION_VIEW on that exact URI, so the intent can resolve.
            if (!args.isEmpty() && !args.get(0).startsWith("http") && !"test".equals(args.get(0))) {
                // the device has an app that views such links
                ResolveInfo viewer = new ResolveInfo();
                viewer.activityInfo = new ActivityInfo();
                viewer.activityInfo.packageName = "com.example.viewer";
                viewer.activityInfo.name = "com.example.viewer.ViewActivity";
                shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(args.get(0))), viewer);
            }
            // A 1 s countdown carries the URL; test becomes the stub server's webview test page.
            add("countdown", 1, args.isEmpty() ? null : "test".equals(args.get(0))
                    ? StubServer.shared().url() + "gsdk/webview/test" : args.get(0), null, new AtomicReference<>());
            Notification shown = fire(game);
            System.out.println("tap the notification");
            // Sending the content intent is the tap; settle then launches any activity it started.
            shown.contentIntent.send();
            Screens.settle(game);
        });
        words.put("push-permission", (args, game, out) -> {
            // The state is read before asking, so the output shows what it was before
            // enableNotification.
            boolean before = push().areNotificationEnabled();
            push().enableNotification(true);
            Screens.settle(game);
            // The shadow activity's last requested permissions are printed, or nothing when no
            // request was made.
            out.set("areNotificationEnabled: " + before + "; enableNotification asked for: "
                    + (shadowOf(game).getLastRequestedPermission() == null ? "nothing"
                    : java.util.Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions)));
        });
    }

    private static void add(String kind, long n, String url, String id, AtomicReference<String> answer) {
        ILocalPushCallback callback = new ILocalPushCallback() {
            @Override
            public void onSuccess(String id) {
                answer.set("onSuccess: " + id);
            }

            @Override
            public void onFail(GSDKError error) {
                answer.set("onFail: " + error.getCode() + " " + error.getMessage());
            }
        };
        // A PushInfo is made only when a URL was given.
        PushInfo info = url == null ? null : new PushInfo(url);
        Calendar at = Calendar.getInstance();
        // The time-based kinds fire N minutes from now, or 1 minute when N is absent; for example
        // N = 5 at 12:00 gives 12:05.
        at.add(Calendar.MINUTE, (int) (n < 0 ? 1 : n));
        String title = kind + " push";
        String body = "the " + kind + " push's text";
        switch (kind) {
            case "countdown":
                // Countdown defaults to 10 and repeat to 60 when N is absent.
                push().addLocalNotification(title, body, n < 0 ? 10 : n, id, info, callback);
                break;
            case "repeat":
                push().addRepeatLocalNotification(title, body, n < 0 ? 60 : n, id, info, callback);
                break;
            case "timed":
                push().addLocalNotification(title, body, at, id, info, callback);
                break;
            case "daily":
                push().addRepeatDayLocalNotification(title, body, at, id, info, callback);
                break;
            case "weekly":
                push().addRepeatWeekLocalNotification(title, body, at, id, info, callback);
                break;
            case "monthly":
                push().addRepeatMonthLocalNotification(1, title, body, at, id, info, callback);
                break;
            default:
                // An unknown kind throws before anything is added to the push service.
                throw new IllegalArgumentException("kinds: countdown, repeat, timed, daily, weekly, monthly");
        }
    }

    /** Fires the next alarm as AlarmManager does at its time; returns the notification that shows. */
    private static Notification fire(GameActivity game) {
        ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        System.out.println("alarm fires: " + describe(alarm));
        // An elapsed-realtime alarm needs the clock moved to its trigger time first; a trigger
        // 10000 ms ahead idles the looper for 10 s. Other alarms are fired without moving the
        // clock.
        if (alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.triggerAtTime - SystemClock.elapsedRealtime()));
        }
        // Settling after the fire lets the receivers and services it starts run and post their
        // notification.
        shadowOf(alarmManager()).fireAlarm(alarm);
        Screens.settle(game);
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is taken as the one this alarm showed; null when none is posted.
        Notification shown = all.isEmpty() ? null : all.get(all.size() - 1);
        System.out.println("notification: " + (shown == null ? "none" : shown.extras.getString(Notification.EXTRA_TITLE)
                + " / " + shown.extras.getString(Notification.EXTRA_TEXT) + " (channel " + shown.getChannelId() + ")"));
        return shown;
    }

    private static List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarms.add(describe(alarm));
        }
        return alarms;
    }

    private static String describe(ScheduledAlarm alarm) {
        // Elapsed alarms show whole seconds from now, truncated: 9999 ms remaining prints as in 9
        // s. Others show their wall-clock date.
        return alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP
                ? "in " + (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 1000 + " s"
                : "at " + new Date(alarm.triggerAtTime);
    }

    private static AlarmManager alarmManager() {
        // Fetched from the Robolectric application on each call rather than kept in a field.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static IPushService push() {
        // Looked up from Rocket on each use, so every job works on the same component the SDK
        // holds.
        return Rocket.getInstance().getComponent(IPushService.class);
    }
}
