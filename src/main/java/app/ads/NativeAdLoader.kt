/*
 * Loads native ads through the ads SDK into the shared nativeAds list, which is capped at three,
 * and runs the caller's callback at most once per call. Loading happens only when ads are enabled
 * and the usage counter for type 2 allows it. Otherwise, or when the cache is full, the callback
 * runs at once. A successful load decrements the count, and an open removes that request's ad from
 * the cache and decrements the click count.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.garvara.pswd.AppContext.Companion.appContext

class NativeAdLoader {
    companion object {

        private val adMap = LinkedHashMap<Any, Any>()

        private val adList = ArrayList<Any>()

        val nativeAds = mutableListOf<UnifiedNativeAd>()

        fun loadNativeAd(id: String, element: () -> Unit) {
            // Kept in a nullable var so each path can null it after invoking it, which stops a
            // later listener event from running it again.
            var callback: (() -> Unit)? = element

            if (appContext.adConfig.showAd != 0 && AdUsageCounter.hasCountAndClicksForType(2)) {
                if (nativeAds.size >= 3) {
                    callback?.invoke()
                    callback = null

                    return
                }

                val adLoaderBuilder = AdLoader.Builder(appContext, id)
                var nativeAdR: UnifiedNativeAd? = null

                // The ad is kept both in the shared list and in nativeAdR, so this request's open
                // handler knows which ad belongs to it.
                adLoaderBuilder.forUnifiedNativeAd { nativeAd ->
                    nativeAdR = nativeAd
                    nativeAds.add(nativeAd)
                    Log.e("Banner_loadNative", "forUnifiedNativeAd")
                }

                // Native ad video starts with sound on.
                val videoOptions = com.google.android.gms.ads.VideoOptions.Builder().setStartMuted(false).build()

                val adOptions = com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

                adLoaderBuilder.withNativeAdOptions(adOptions)

                val adRequest = AdRequest.Builder().build()

                val adLoader = adLoaderBuilder.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        callback?.invoke()
                        callback = null
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        AdUsageCounter.decrementCount(2)
                        callback?.invoke()
                        callback = null
                    }

                    // Holds the time of this request's first open and is never updated afterwards.
                    // Opens at 1000 ms and then 2500 ms give a delta of 1500, which is under 2000,
                    // so a() is called a second time.
                    private var lastOpenedAt = 0L

                    override fun onAdOpened() {
                        super.onAdOpened()

                        nativeAdR?.a()

                        // Removes this request's ad from the cache, if it is still there.
                        nativeAdR?.let { nativeAds.remove(it) }
                        AdUsageCounter.decrementClickCount(2)

                        if (lastOpenedAt == 0L) {
                            lastOpenedAt = System.currentTimeMillis()
                        } else {
                            val delta = System.currentTimeMillis() - lastOpenedAt

                            if (delta < 2000) {
                                nativeAdR?.a()
                            }
                        }
                    }

                }).build()

                adLoader.loadAd(adRequest)
            } else {
                callback?.invoke()
                callback = null
            }
        }

    }
}
