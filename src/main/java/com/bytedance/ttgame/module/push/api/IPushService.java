/*
 * Declares the push module's API. Callers register push callbacks, add one-shot or repeating local
 * notifications under an identifier, remove them, and check or request the notification
 * permission. Each add reports back through an ILocalPushCallback.
 */
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Calendar;

public interface IPushService extends IModuleApi {
    void addPushCallback(IPushCallback callback);

    /**
     * The two one-shot overloads differ only in taking the time as a long or as a Calendar.
     */
    void addLocalNotification(String title, String body, long time, String identifier, PushInfo pushInfo,
                              ILocalPushCallback callback);

    void addLocalNotification(String title, String body, Calendar calendar, String identifier, PushInfo pushInfo,
                              ILocalPushCallback callback);

    /**
     * A repeat by a fixed interval, in contrast to the day, week and month repeats that take a
     * Calendar.
     */
    void addRepeatLocalNotification(String title, String body, long timeInterval, String identifier, PushInfo pushInfo,
                                    ILocalPushCallback callback);

    void addRepeatDayLocalNotification(String title, String body, Calendar calendar, String identifier,
                                       PushInfo pushInfo, ILocalPushCallback callback);

    void addRepeatWeekLocalNotification(String title, String body, Calendar calendar, String identifier,
                                        PushInfo pushInfo, ILocalPushCallback callback);

    /**
     * This is the only add call with an extra int, repeatType, in front of the common arguments.
     */
    void addRepeatMonthLocalNotification(int repeatType, String title, String body, Calendar calendar,
                                         String identifier, PushInfo pushInfo, ILocalPushCallback callback);

    /**
     * Takes the identifier that was given when the notification was added.
     */
    void removeLocalNotification(String identifier);

    void removeAllLocalNotification();

    boolean areNotificationEnabled();

    void enableNotification(boolean withAlert);
}
