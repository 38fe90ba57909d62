/*
 * Handles a plain tap on a nearby row: it looks up the item at that position in the fragment's
 * adapter and passes it to ManagerFragment.connectToNetwork.
 */
package app.ui.history

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garvara.pswd.fragment.ManagerFragment

/**
 * A tap on a nearby network connects to it.
 */
class ManagerItemClickListener(private val fragment: ManagerFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ManagerFragment.connectToNetwork(fragment, ManagerFragment.getAdapter(fragment).getItem(position))
    }
}
