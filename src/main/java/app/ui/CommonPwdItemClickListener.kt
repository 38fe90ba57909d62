/*
 * Forwards a tap on a whole list row to CommonPwdActivity.copyPassword with that row's position,
 * the same call the child-click listener makes.
 */
package app.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garvara.pswd.CommonPwdActivity

class CommonPwdItemClickListener(val activity: CommonPwdActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        CommonPwdActivity.copyPassword(activity, position)
    }

}
