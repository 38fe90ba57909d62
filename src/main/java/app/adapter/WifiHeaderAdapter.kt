package app.adapter

import app.model.WifiHeaderItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class WifiHeaderAdapter(data : MutableList<WifiHeaderItem>
) : BaseQuickAdapter<WifiHeaderItem, BaseViewHolder>(2131427398, data), LoadMoreModule {
    /**
     * Header rows bind only their title; WifiHeaderItem supplies nothing else.
     */
    override fun convert(helper: BaseViewHolder, item: WifiHeaderItem) {
        helper.setText(2131231191, item.wifiPasswd)
    }
}
