/*
 * Sets fragment.pendingItem before starting MoreActivity, so the item is in place when that screen
 * starts; the child-click listener also calls this for the nav view.
 */
package app.ui.history

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.garvara.pswd.MoreActivity
import com.garvara.pswd.fragment.ManagerFragment

/**
 * A long press makes the row the pending item and opens MoreActivity for it.
 */
class ManagerLongClickListener(private val fragment: ManagerFragment) : OnItemLongClickListener {
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        fragment.pendingItem = ManagerFragment.getAdapter(fragment).getItem(position)
        fragment.startActivity(Intent(fragment.activity, MoreActivity::class.java))
        // Returning true consumes the long press, so no plain click follows it.
        return true
    }
}
