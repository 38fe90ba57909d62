/*
 * Binds each WifiHeaderItem to an item_common_pwd row by writing its wifiPasswd into tvPwd, and
 * adds the quick adapter's load-more support through LoadMoreModule.
 */
package app.adapter

import app.model.WifiHeaderItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.garvara.pswd.R

class WifiHeaderAdapter(data : MutableList<WifiHeaderItem>
) : BaseQuickAdapter<WifiHeaderItem, BaseViewHolder>(R.layout.item_common_pwd, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: WifiHeaderItem) {
        helper.setText(R.id.tvPwd, item.wifiPasswd)
    }
}
