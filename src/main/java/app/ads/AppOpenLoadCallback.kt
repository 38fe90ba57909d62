/*
 * Receives the app-open ad load result and stores a loaded ad on the manager. On success or
 * failure, it runs the shared pending action once.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.jvm.internal.Ref

class AppOpenLoadCallback(
        private val manager: AppOpenAdManager,
        private val onLoadedAction: Ref.ObjectRef<(() -> Unit)?>
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError?) {
        Log.e("StartAd", "onAppOpenAdFailedToLoad $loadAdError")

        // Failure still runs the action, so whatever waits on loading can go on without an ad.
        onLoadedAction.element?.invoke()
        onLoadedAction.element = null // dont fire callback again.
    }

    override fun onAppOpenAdLoaded(ad: AppOpenAd) {
        Log.e("StartAd", "onAppOpenAdLoaded")

        manager.appOpenAd = ad
        onLoadedAction.element?.invoke()
        onLoadedAction.element = null // dont fire callback again.
    }
}
