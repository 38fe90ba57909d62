/*
 * Holds a single, lazily created app-open ad state that the load and show callbacks share: the
 * loaded ad, a load-callback slot, a showing flag, and the most recently started activity. It
 * implements activity lifecycle callbacks to track that activity, which only happens once it is
 * registered with the application.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garvara.pswd.AppContext
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager(val app: AppContext) : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Built on the first getInstance call from AppContext.appContext, so that value must
         * already be set by then.
         */
        private val instance = lazy(AppOpenManagerFactory)

        fun getInstance(): AppOpenAdManager {
            return instance.value
        }
    }

    /**
     * Keep track of the last activity to call `onStart()`.
     */
    var currentActivity: Activity? = null

    private object AppOpenManagerFactory : (() -> AppOpenAdManager) {
        override fun invoke(): AppOpenAdManager {
            return AppOpenAdManager(AppContext.appContext)
        }
    }
    var appOpenAd: AppOpenAd? = null
    var adLoadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * AppOpenShowCallback sets this to true when the ad appears and back to false on dismissal.
     */
    var isShowingAd = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Set here; cleared when that activity is destroyed.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so destroying an older activity after a newer one has started
        // keeps the newer reference.
        if (currentActivity === activity) currentActivity = null
    }
}
