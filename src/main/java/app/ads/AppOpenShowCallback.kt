/*
 * Handles full-screen app-open ad events. On display, it marks the manager as showing and spends
 * one type-4 show count. On dismissal or a failed show, it runs the pending action once.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref

class AppOpenShowCallback(
        private val manager: AppOpenAdManager,
        private val onDismissedAction: Ref.ObjectRef<(() -> Unit)?>
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.e("StartAd", "onAdDismissedFullScreenContent")
        // Dismissal drops the used ad, so a new one must be loaded before the next show.
        manager.appOpenAd = null
        manager.isShowingAd = false
        onDismissedAction.element?.invoke()
        onDismissedAction.element = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e("StartAd", "onAdFailedToShowFullScreenContent")
        // On failure, appOpenAd and isShowingAd stay as they were; only the pending action runs.
        onDismissedAction.element?.invoke()
        onDismissedAction.element = null
    }

    override fun onAdShowedFullScreenContent() {
        Log.e("StartAd", "onAdShowedFullScreenContent")
        // Called when fullscreen content is shown.
        manager.isShowingAd = true
        AdUsageCounter.decrementCount(4)
    }
}
