/*
 * Handles each firing of a local push alarm set through LocalPushScheduler. onReceive loads the
 * stored record for the intent's id and picks a clock by the push's type. It then either sets the
 * alarm again for an early delivery, or shows the push through notify and then reschedules or
 * forgets it. notify builds the notification on PushHelper's channel with a tap intent that
 * carries the push's open URL.
 */
package com.bytedance.ttgame.module.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import gsdk.impl.push.DEFAULT.LocalPushScheduler
import gsdk.impl.push.DEFAULT.PushHelper

import java.io.Serializable

/**
 * A local push's alarm: shows the notification, then arms the next firing of a repeating push or
 * forgets a one-shot one. A push re-armed at start comes at once; before its time it is set again
 * for its time. A tap on the notification opens IntransitActivity, which hands it to the push
 * callbacks.
 */
class AlarmReceiver : BroadcastReceiver() {

    companion object {
        /** Set on an alarm armed for the push's own time: AlarmManager brings it when due. */
        const val EXTRA_ON_TIME = "on_time"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A record is dropped, with nothing shown and nothing armed, when the intent has no id,
        // the id has no stored record, or the record's type is missing or not an Int.
        val id = intent.getStringExtra(PushService.KEY_ID) ?: return
        // The record is copied into a HashMap so the advanced trigger can be written into it
        // before it is saved.
        val record = HashMap(LocalPushScheduler.getLocalPush(id) ?: return)
        val type = record[PushService.KEY_TYPE] as? Int ?: return
        // Count-down types use time since boot and the others use wall-clock time. clock and now
        // are chosen together so that trigger is compared on the same time base it was armed on.
        val elapsed = type == PushService.COUNT_DOWN_PUSH || type == PushService.REPEAT_COUNT_DOWN_PUSH
        val clock = if (elapsed) AlarmManager.ELAPSED_REALTIME_WAKEUP else AlarmManager.RTC_WAKEUP
        val now = if (elapsed) SystemClock.elapsedRealtime() else System.currentTimeMillis()
        // A missing trigger counts as 0, which is never ahead of now, so such a push is shown at
        // once.
        val trigger = record[PushService.KEY_TRIGGER_AT_MILLIS] as? Long ?: 0L
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // With EXTRA_ON_TIME the push is shown even if now still reads before trigger.
        if (!intent.getBooleanExtra(EXTRA_ON_TIME, false) && trigger > now) {
            LocalPushScheduler.setAlarm(alarmManager, clock, id, trigger)
            return
        }
        notify(context, id, record)
        // A missing or non-positive interval makes the push one-shot.
        val interval = record[PushService.KEY_TIME_INTERVAL] as? Long ?: 0L
        if (interval > 0) {
            // The next time steps from the stored trigger, not from now, and skips every slot
            // already past. For example, trigger 1000, interval 300 and now 1750 give 1300, then
            // 1600, then 1900. The loop ends because interval is positive.
            var next = trigger + interval
            while (next <= now) next += interval
            record[PushService.KEY_TRIGGER_AT_MILLIS] = next
            // The advanced trigger is saved before arming, so the next delivery, or a re-arm at
            // start, reads the new time.
            LocalPushScheduler.saveLocalPush(id, record)
            LocalPushScheduler.setAlarm(alarmManager, clock, id, next)
        } else {
            LocalPushScheduler.forgetLocalPush(id)
        }
    }

    private fun notify(context: Context, id: String, record: Map<String, Serializable>) {
        // The channel is created before the builder asks for its id, because on Android 8 and
        // later a notification posted to a missing channel is not shown.
        val helper = PushHelper.Holder.get()
        helper.createChannel(context)
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        val open = Intent(context, IntransitActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(PushService.KEY_OPEN_URL, record[PushService.KEY_OPEN_URL] as? String)
        // An app without an icon reports 0, so a platform drawable stands in; a notification needs
        // a small icon.
        val icon = context.applicationInfo.icon
        // FLAG_UPDATE_CURRENT lets a later firing refresh the tap intent's extras. FLAG_IMMUTABLE
        // is required for PendingIntents from Android 12.
        val builder = NotificationCompat.Builder(context, helper.channelId())
            .setSmallIcon(if (icon != 0) icon else android.R.drawable.ic_dialog_info)
            .setContentTitle(record[PushService.KEY_TITLE] as? String)
            .setContentText(record[PushService.KEY_BODY] as? String)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, LocalPushScheduler.requestCodeOf(id), open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        // A null or empty color keeps the default. A string that Color.parseColor rejects is
        // logged, and the notification still goes out without a color.
        PushService.pushSmallIconColor?.takeIf { it.isNotEmpty() }?.let {
            try {
                builder.color = Color.parseColor(it)
            } catch (e: IllegalArgumentException) {
                PushService.gLog.w(PushService.TAG, "pushSmallIconColor: $it")
            }
        }
        // The id's hash is used as the notification id, so each firing of a repeating push
        // replaces its previous notification.
        NotificationManagerCompat.from(context).notify(id.hashCode(), builder.build())
    }
}
