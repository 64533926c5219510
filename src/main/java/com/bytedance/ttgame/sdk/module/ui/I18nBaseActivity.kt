package com.bytedance.ttgame.sdk.module.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * Base of the SDK's i18n screens: they take the game's language (changeContextLocale) and its
 * screen orientation (provideScreenOrientation: "sensorLandscape", "sensorPortrait",
 * "landscape", "portrait"; anything else leaves it to the system).
 */
abstract class I18nBaseActivity : BaseGameActivity() {

    protected abstract fun provideScreenOrientation(): String?

    protected abstract fun changeContextLocale(context: Context): Context

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(changeContextLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = when (provideScreenOrientation()) {
            "sensorLandscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "sensorPortrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
