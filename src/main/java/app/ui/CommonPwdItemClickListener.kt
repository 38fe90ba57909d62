package app.ui

import android.view.View
import com.garvara.pswd.CommonPwdActivity

class CommonPwdItemClickListener(val activity: CommonPwdActivity) : f.d.a.a.a.f.c {
    /**
     * Tapping an item copies the password at that position; adapter and view are unused.
     */
    override fun a(adapter: f.d.a.a.a.d<*, *>, view: View, position: Int) {
        CommonPwdActivity.copyPassword(activity, position)
    }

}
