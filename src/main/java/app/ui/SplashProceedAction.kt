/*
 * Unblocks the splash screen's navigation, then asks it to open the main screen if it is ready.
 */
package app.ui

import com.garvara.pswd.SplashActivity

class SplashProceedAction(private val activity: SplashActivity) : (() -> Unit) {
    override fun invoke() {
        activity.navigationBlocked = false
        activity.openMainIfReady()
    }
}
