package gsdk.impl.push.DEFAULT

import android.content.Context

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the push config and the game's push callbacks. Pushes here are the local ones
 * (AlarmReceiver); no remote push provider is driven.
 */
class PushHelper private constructor() {

    object Holder {
        private val INSTANCE = PushHelper()

        @JvmStatic
        fun get(): PushHelper = INSTANCE
    }

    private val callbacks: MutableList<IPushCallback> = CopyOnWriteArrayList()

    private var config: PushConfig? = null

    fun getCallbacks(): MutableList<IPushCallback> = callbacks

    /** Keeps the config; a tapped push is handled by PushReceiver before the game's callbacks. */
    fun init(context: Context, config: PushConfig) {
        this.config = config
        callbacks.removeAll { it is PushReceiver }
        callbacks.add(0, PushReceiver(context.applicationContext))
    }

    /** Creates the notification channel that local pushes are posted on. */
    fun prepare(context: Context, config: PushConfig) {
        this.config = config
        createChannel(context)
    }

    fun createChannel(context: Context) {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(channelId(), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(config?.channelName ?: config?.appName ?: channelId())
                .build()
        )
    }

    /** Nothing to start: no remote push provider. */
    fun start(context: Context) {
    }

    fun isRedBadgeEnabled(): Boolean = config?.redBadgeShow ?: false

    fun channelId(): String = config?.channelId ?: "gsdk_push"
}
