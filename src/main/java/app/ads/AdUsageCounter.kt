/*
 * Keeps per-ad-type budgets in app preferences. Types 1 to 4 map to the banner, native,
 * interstitial and AD_START keys, and each type has a show counter and a click counter.
 * AppOpenShowCallback spends one type-4 show count each time an app-open ad is displayed.
 */
package app.ads

import com.garvara.pswd.AppContext

object AdUsageCounter {
    /**
     * Any type other than 1 to 4 returns false, so it is never allowed.
     */
    fun hasCountAndClicksForType(adType: Int): Boolean {
        return when (adType) {
            1 -> hasCountAndClicks("banner_count", "banner_click_count")
            2 -> hasCountAndClicks("native_count", "native_click_count")
            3 -> hasCountAndClicks("interstitial_count", "interstitial_click_count")
            4 -> hasCountAndClicks("AD_START_COUNT", "AD_START_CLICK_COUNT")
            else -> false
        }
    }

    fun decrementCount(adType: Int) {
        when (adType) {
            1 -> decrementPreference("banner_count")
            2 -> decrementPreference("native_count")
            3 -> decrementPreference("interstitial_count")
            4 -> decrementPreference("AD_START_COUNT")
        }
    }

    fun decrementClickCount(adType: Int) {
        when (adType) {
            1 -> decrementPreference("banner_click_count")
            2 -> decrementPreference("native_click_count")
            3 -> decrementPreference("interstitial_click_count")
            4 -> decrementPreference("AD_START_CLICK_COUNT")
        }

    }

    /**
     * A missing key reads as 2 here, so the first decrement stores 1. A stored 0 would give -1, so
     * nothing is written and the value never goes below zero.
     */
    fun decrementPreference(key: String) {
        val count = AppContext.appContext.appPrefs.getInt(key, 2) - 1
        if (count >= 0) {
            AppContext.appContext.appPrefs.edit()
                    .putInt(key, count)
                    .apply()
        }
    }

    /**
     * Both counters must be positive. Missing keys read as 0 here, unlike the default of 2 used
     * when decrementing, so a type with no stored values is refused.
     */
    fun hasCountAndClicks(countKey: String, clickKey: String): Boolean {
        val prefs = AppContext.appContext.appPrefs
        val count = prefs.getInt(countKey, 0)
        return if (count > 0) {
            prefs.getInt(clickKey, 0) > 0
        } else {
            false
        }
    }
}
