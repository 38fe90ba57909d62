/*
 * Builds a new LoadWifiAction on each pull and runs it at once on the calling thread.
 */
package app.ui.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvara.pswd.fragment.ManagerFragment

/**
 * Pull to refresh on the nearby list loads the networks again.
 */
class ManagerRefreshListener(private val fragment: ManagerFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        LoadWifiAction(fragment).invoke()
    }
}
