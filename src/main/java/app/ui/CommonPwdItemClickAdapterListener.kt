/*
 * Forwards a click on a child view inside a list row to CommonPwdActivity.copyPassword with the
 * row's position; the adapter and the clicked view are not used.
 */
package app.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.garvara.pswd.CommonPwdActivity

class CommonPwdItemClickAdapterListener(val activity: CommonPwdActivity) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        CommonPwdActivity.copyPassword(activity, position)
    }

}
