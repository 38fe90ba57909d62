/*
 * Application object that opens the private preferences file, publishes itself through a static
 * accessor, registers AppOpenAdManager for activity lifecycle callbacks, records screen metrics in
 * DisplayConfig and resets daily ad quotas. All of this happens in onCreate. appPrefs and
 * appContext therefore work only once it has run; both rest on lateinit fields, so reading either
 * earlier throws UninitializedPropertyAccessException. The quotas are stored with the time of
 * their last reset, and that time decides whether today's values are kept.
 */
package com.garvara.pswd

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.edit
import app.ui.DisplayConfig
import app.ads.AppOpenAdManager
import app.model.ApiInfo
import java.util.Calendar
import java.util.Date

class AppContext() : Application() {
    var adConfig = ApiInfo()
    private lateinit var sharedPreferences: SharedPreferences

    val appPrefs: SharedPreferences get() {
        return sharedPreferences
    }

    override fun onCreate() {
        super.onCreate()

        sharedPreferences = getSharedPreferences("sp-db", Context.MODE_PRIVATE);
        appContext = this@AppContext
        AppOpenAdManager.getInstance()
            .let { registerActivityLifecycleCallbacks(it) }

        // isEnabled is set to true before measuring, so once it is true later checks skip this
        // block and the first metrics are kept.
        if (!DisplayConfig.isEnabled) {
            DisplayConfig.isEnabled = true
            val dm = DisplayMetrics()
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)
            DisplayConfig.screenWidth = dm.widthPixels
            DisplayConfig.screenHeight = dm.heightPixels
            DisplayConfig.density = dm.density
        }
        // The ad limits are reset once per calendar day
        var limitsSetToday = false
        // 0 is the default when no reset was ever stored, which skips the comparison and forces a
        // reset.
        val nowTime = sharedPreferences.getLong("to_day_time", 0)
        if (nowTime != 0L) {
            val cal = Calendar.getInstance()
            cal.setTime(Date(System.currentTimeMillis()))
            val cal2: Calendar = Calendar.getInstance()
            cal2.setTime(Date(nowTime))
            // Both calendars use the default time zone, so a day ends at local midnight. Example:
            // a stored day 45 of 2023 against today's day 45 of 2024 fails on the year and
            // triggers a reset.
            val sameDay =
                cal2.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && cal2.get(Calendar.DAY_OF_YEAR) - cal.get(
                    Calendar.DAY_OF_YEAR
                ) == 0
            if (sameDay) {
                limitsSetToday = true
            }
        }

        // limitsSetToday true means today's limits are already stored and are kept. The reset also stores
        // the current time in to_day_time, so the next reset happens on a later day.
        if (!limitsSetToday) {
            // The core-ktx edit block applies asynchronously by default, writing all quotas and
            // the new timestamp as one batch.
            sharedPreferences.edit {
                putInt("banner_count", 15)
                putInt("banner_click_count", 5)
                putInt("native_count", 20)
                putInt("native_click_count", 5)
                putInt("interstitial_count", 5)
                putInt("interstitial_click_count", 3)
                putInt("AD_START_COUNT", 2)
                putInt("AD_START_CLICK_COUNT", 2)
                putLong("to_day_time", System.currentTimeMillis())
            }
        }

    }

    companion object {
        /**
         * Renames the JVM getter, because the default getAppContext() would clash with the
         * function of the same name below.
         */
        @get:JvmName("appContextInstance")
        lateinit var appContext: AppContext
        fun getAppContext(): AppContext {
            return appContext
        }
    }
}
