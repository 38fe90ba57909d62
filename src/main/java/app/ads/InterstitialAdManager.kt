/*
 * Manages full-screen interstitial ads through a lazily created single instance, loading and
 * showing them only when the app's ad config flags are on and the usage counter for type 3 allows
 * it. loadAd picks a random ad unit from a pool that refills once drained. It starts a request
 * only when none is pending and nothing is cached, and the listener adds the ad to loadedAds once
 * it arrives. showAd takes the oldest cached ad, stores the caller's callback and shows the ad,
 * and the listener reports the close through that callback. Opens and clicks decrement the usage
 * counter, and a failed load keeps isLoading set for ten seconds.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.garvara.pswd.AppContext.Companion.appContext
import com.garvara.pswd.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterstitialAdManager {

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so only one instance is created even on
         * concurrent first access.
         */
        val lazyInstance = lazy {
            InterstitialAdManager()
        }

        fun getInstance(): InterstitialAdManager {
            return lazyInstance.value
        }
    }

    val logTag = InterstitialAdManager::class.java.simpleName
    val loadedAds = arrayListOf<InterstitialAd>()
    var showCallback: ((Boolean) -> Unit)? = null
    var loadCallback: ((Boolean) -> Unit)? = null
    var hostActivity: AdActivity? = null
    var isLoading = false

    val adUnitIds = mutableListOf(
        R.string.ad_id_fs1,
        R.string.ad_id_fs2,
        R.string.ad_id_fs3
    )

    /**
     * Returns true only when an ad was shown; every other path passes false to adClose at once. A
     * cached ad that is no longer loaded is still removed and dropped.
     */
    fun showAd(adClose: (Boolean) -> Unit = {}): Boolean {
        Log.e("showFull","adSize ----> ${loadedAds.size}")
        if (AdUsageCounter.hasCountAndClicksForType(3) && appContext.adConfig.showAd == 1 && appContext.adConfig.adInterstitial == 1 && !loadedAds.isEmpty()) {
            val ad = loadedAds.removeAt(0)

            if (ad.isLoaded) {
                showCallback = adClose

                ad.show()

                return true
            }
        }

        adClose.invoke(false)

        return false
    }

    fun loadAd() {
        // Skipping while a request is pending or an ad is cached keeps at most one ad in flight or
        // held at a time.
        if (!isLoading && appContext.adConfig.showAd == 1 && appContext.adConfig.adInterstitial == 1 && AdUsageCounter.hasCountAndClicksForType(3) && loadedAds.isEmpty()) {
            isLoading = true

            var adUnitId = R.string.ad_id_fs1

            if (adUnitIds.isEmpty()) {
                adUnitIds.addAll(arrayListOf(R.string.ad_id_fs1, R.string.ad_id_fs2, R.string.ad_id_fs3))
            }

            // Math.random() is below 1, so the index is in range; with 3 ids left, 0.7 gives index
            // 2, and removing that id makes later picks come from the rest until the pool refills.
            val random = (Math.random() * adUnitIds.size).toInt()
            Log.e("random", "$random")

            if (random < adUnitIds.size) {
                adUnitId = adUnitIds.removeAt(random)
            }

            Log.e(logTag, appContext.getString(adUnitId))

            val adUnitIdString = appContext.getString(adUnitId)

            if (loadedAds.size <= 1) {
                val interstitialAd = InterstitialAd(appContext)
                interstitialAd.adUnitId = adUnitIdString

                interstitialAd.loadAd(AdRequest.Builder().build())

                interstitialAd.adListener = InterstitialListener(interstitialAd)
            }
        }
    }

    inner class InterstitialListener(val interstitialAd: InterstitialAd) : AdListener() {

        /**
         * Each ad request gets its own listener, so this count is per ad.
         */
        var clickCount = 0

        override fun onAdLoaded() {
            super.onAdLoaded()
            loadCallback?.invoke(true)
            loadCallback = null
            isLoading = false

            Log.e(logTag, "adUnitId = ${interstitialAd.adUnitId} onAdLoaded")
            loadedAds.add(interstitialAd)
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            loadCallback?.invoke(false)
            loadCallback = null
            // isLoading stays true for ten seconds after a failure, so loadAd calls in that window
            // do nothing.
            GlobalScope.launch {
                delay(10 * 1000)
                isLoading = false
            }
            Log.e(logTag, "adUnitId = ${interstitialAd.adUnitId} ----- onAdFailedToLoad = $errorCode")
        }

        override fun onAdOpened() {
            super.onAdOpened()
            Log.e(logTag, "adUnitId = ${interstitialAd.adUnitId} ----- onAdOpened")

            AdUsageCounter.decrementCount(3)
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.e(logTag, "adUnitId = ${interstitialAd.adUnitId} ----- onAdClicked")

            clickCount++
            AdUsageCounter.decrementClickCount(3)

            // A second click closes the ad activity
            if (clickCount >= 2) {
                hostActivity?.finish()
                hostActivity = null
            }
        }

        override fun onAdClosed() {
            Log.e(logTag, "adUnitId = ${interstitialAd.adUnitId} ----- onAdClosed")
            // Passes true to the callback stored by the showAd call that showed this ad.
            showCallback?.invoke(true)
        }
    }
}
