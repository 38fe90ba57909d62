package app.adapter

import app.model.WifiHeaderItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import f.d.a.a.a.d
import f.d.a.a.a.h.c

class WifiHeaderAdapter(data : MutableList<WifiHeaderItem>
) : d<WifiHeaderItem, BaseViewHolder>(2131427398, data), c {
    /**
     * Header rows bind only their title; WifiHeaderItem supplies nothing else.
     */
    override fun p(helper: BaseViewHolder, item: WifiHeaderItem) {
        helper.setText(2131231191, item.title)
    }
}
