package app.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvara.pswd.CommonPwdActivity

class CommonPwdItemClickAdapterListener(val activity: CommonPwdActivity) : f.d.a.a.a.f.a {
    /**
     * As in CommonPwdItemClickListener, the tapped position's password is copied; adapter and view
     * are unused.
     */
    override fun a(adapter: f.d.a.a.a.d<Any, BaseViewHolder>, view: View, position: Int) {
        CommonPwdActivity.copyPassword(activity, position)
    }

}
