/*
 * Lazily picks one EventSender for the process and hands that same sender to every caller. The
 * field is volatile and filled under a class lock with double-checked locking, so concurrent first
 * calls build only one sender.
 */
package com.bytedance.ug.cloud;

class EventSenderHolder {
    private static final String APP_LOG_CLASS_NAME = "com.ss.android.common.lib.AppLogNewUtils";
    private static final String FALLBACK_CLASS_NAME = "";
    private static volatile EventSender sender = null;

    static void setSender(EventSender sender2) {
    }

    static EventSender getInstance() {
        if (sender == null) {
            synchronized (EventSenderHolder.class) {
                if (sender == null) {
                    sender = createSender();
                }
            }
        }
        return sender;
    }

    // Prefers AppLog; falls back to a sender that only logs discarded events.
    private static EventSender createSender() {
        // Catching Throwable rather than Exception also covers errors such as NoClassDefFoundError
        // raised while loading the sender.
        try {
            return new AppLogEventSender();
        } catch (Throwable e) {
            try {
                // The silent sender is used only if this class lookup succeeds; otherwise the
                // failure is printed and the logging sender takes over.
                Class.forName(FALLBACK_CLASS_NAME);
                return new NoOpEventSender();
            } catch (Throwable e2) {
                e2.printStackTrace();
                return new LogOnlyEventSender();
            }
        }
    }
}
