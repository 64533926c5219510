package gsdk.impl.push.DEFAULT

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Base64

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.module.push.AlarmReceiver
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.PushInfo

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Calendar

/**
 * Arms the local pushes' alarms and keeps one record per push (keys PushService.KEY_*) in the
 * preferences PushService.PUSH_SP_NAME, so pending pushes can be counted, removed and re-armed.
 */
object LocalPushScheduler {

    private val context: Context
        get() = ModuleManager.getService(ICoreInternalService::class.java)!!.appContext

    private val prefs
        get() = context.getSharedPreferences(PushService.PUSH_SP_NAME, Context.MODE_PRIVATE)

    /** A push on the elapsed-realtime clock (count-down, repeat every interval ms). */
    fun scheduleElapsed(
        alarmManager: AlarmManager?, triggerAtMillis: Long, type: Int, id: String, title: String,
        body: String, interval: Long, pushInfo: PushInfo?, flags: Int
    ) {
        arm(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, type, id, title, body, interval, null, pushInfo)
    }

    /** A push on the wall clock (timed, daily, weekly, monthly). */
    fun schedule(
        alarmManager: AlarmManager?, triggerAtMillis: Long, type: Int, id: String, title: String,
        body: String, interval: Long, calendar: Calendar, pushInfo: PushInfo?, flags: Int
    ) {
        arm(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, type, id, title, body, interval, calendar, pushInfo)
    }

    private fun arm(
        alarmManager: AlarmManager?, clock: Int, triggerAtMillis: Long, type: Int, id: String,
        title: String, body: String, interval: Long, calendar: Calendar?, pushInfo: PushInfo?
    ) {
        val record = HashMap<String, Serializable>()
        record[PushService.KEY_ID] = id
        record[PushService.KEY_TYPE] = type
        record[PushService.KEY_TITLE] = title
        record[PushService.KEY_BODY] = body
        record[PushService.KEY_TIME_INTERVAL] = interval
        record[PushService.KEY_TRIGGER_AT_MILLIS] = triggerAtMillis
        record[PushService.KEY_REQUEST_CODE] = requestCodeOf(id)
        calendar?.let { record[PushService.KEY_CALENDAR] = it }
        pushInfo?.openUrl?.let { record[PushService.KEY_OPEN_URL] = it }
        saveLocalPush(id, record)
        setAlarm(alarmManager, clock, id, triggerAtMillis)
    }

    /**
     * Arms the alarm of a stored push for its time; AlarmReceiver gets the id, the trigger time
     * and AlarmReceiver.EXTRA_ON_TIME (the alarms re-armed at start come at once, without it).
     */
    fun setAlarm(alarmManager: AlarmManager?, clock: Int, id: String, triggerAtMillis: Long) {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra(PushService.KEY_ID, id)
        intent.putExtra(PushService.KEY_TRIGGER_AT_MILLIS, triggerAtMillis)
        intent.putExtra(AlarmReceiver.EXTRA_ON_TIME, true)
        val pi = PendingIntent.getBroadcast(
            context, requestCodeOf(id), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager?.set(clock, triggerAtMillis, pi)
    }

    /** A copy of the calendar, to the minute. */
    fun normalizeCalendar(calendar: Calendar): Calendar {
        val copy = calendar.clone() as Calendar
        copy.set(Calendar.SECOND, 0)
        copy.set(Calendar.MILLISECOND, 0)
        return copy
    }

    fun thirtyDayCalendar(calendar: Calendar): Calendar = monthlyCalendar(calendar, 30)

    fun thirtyOneDayCalendar(calendar: Calendar): Calendar = monthlyCalendar(calendar, 31)

    /**
     * The first firing of a monthly push: the date checked strictly (an impossible date throws
     * IllegalArgumentException), moved on by one period when it has passed.
     */
    private fun monthlyCalendar(calendar: Calendar, days: Int): Calendar {
        val strict = calendar.clone() as Calendar
        strict.isLenient = false
        strict.timeInMillis
        val correct = normalizeCalendar(strict)
        correct.isLenient = true
        if (!correct.after(Calendar.getInstance())) {
            correct.add(Calendar.DAY_OF_YEAR, days)
        }
        return correct
    }

    fun getPendingCount(): Int = prefs.all.size

    fun requestCodeOf(id: String): Int = id.hashCode()

    fun forgetLocalPush(id: String) {
        prefs.edit().remove(id).apply()
    }

    fun getLocalPushes(): Map<String, *>? = prefs.all

    @Suppress("UNCHECKED_CAST")
    fun getLocalPush(id: String): Map<String, Serializable>? {
        val text = prefs.getString(id, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use {
                it.readObject() as Map<String, Serializable>
            }
        } catch (e: Exception) {
            null
        }
    }

    fun saveLocalPush(id: String, record: HashMap<String, Serializable>) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(record) }
        prefs.edit().putString(id, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply()
    }
}
