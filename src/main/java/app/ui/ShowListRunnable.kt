/*
 * Hides the loading view and reveals the list on CommonPwdActivity; as a Runnable it can be posted
 * to the main thread.
 */
package app.ui

import android.view.View
import com.garvara.pswd.CommonPwdActivity
import kotlinx.android.synthetic.main.activity_common_pwd.*

class ShowListRunnable(val activity: CommonPwdActivity) : Runnable {
    override fun run() {
        activity.llLoading.visibility = View.GONE
        activity.recyclerView.visibility = View.VISIBLE
    }
}
