/*
 * Only assigns the item to fragment.connectingItem and overwrites any earlier one; it starts no
 * connection itself.
 */
package app.ui.history

import app.model.WifiItem
import com.garvara.pswd.fragment.ManagerFragment

/**
 * Makes the network being connected to the fragment's connecting item.
 */
class SelectWifiItemAction(private val fragment: ManagerFragment) : (WifiItem) -> Unit {
    override fun invoke(item: WifiItem) {
        fragment.connectingItem = item
    }
}
