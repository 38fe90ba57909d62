/*
 * Keeps the list until it is run, then passes that same list to fragment.updateAdapterData.
 */
package app.ui.history

import app.model.WifiItem
import com.garvara.pswd.fragment.ManagerFragment

/**
 * Shows the list once the native ad step has ended.
 */
class SetWifiListAction(
    private val fragment: ManagerFragment,
    private val list: MutableList<WifiItem>
) : () -> Unit {
    override fun invoke() {
        fragment.updateAdapterData(list)
    }
}
