/*
 * Sends clicks on child views inside a nearby row by view id. The connect button passes the row's
 * item to ManagerFragment.connectToNetwork. The nav view reuses the long-press path, so both open
 * MoreActivity the same way. Any other id is ignored.
 */
package app.ui.history

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.garvara.pswd.R
import com.garvara.pswd.fragment.ManagerFragment

/**
 * The connect button connects; the nav view opens MoreActivity for the row.
 */
class ManagerChildClickListener(private val fragment: ManagerFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.such_item_btn_connect ->
                ManagerFragment.connectToNetwork(fragment, ManagerFragment.getAdapter(fragment).getItem(position))
            R.id.such_item_nav_view -> ManagerLongClickListener(fragment).onItemLongClick(adapter, view, position)
        }
    }
}
