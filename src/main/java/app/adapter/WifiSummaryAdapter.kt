/*
 * Binds saved-network history rows: the name goes in tvWifiName, and when a password exists, the
 * prefix label is followed by the password, which is tinted and enlarged to 18 dp.
 */
package app.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.model.WifiItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvara.pswd.R

/**
 * SSID summary 的 adapter
 */
class WifiSummaryAdapter(data:MutableList<WifiItem>) :
        BaseQuickAdapter<WifiItem, BaseViewHolder>(R.layout.item_history, data) {

    override fun convert(helper: BaseViewHolder, item: WifiItem) {
        helper.setText(R.id.tvWifiName, item.wifiName)
        val contentText = helper.getView<TextView>(R.id.tvContent)
        val summary = item.wifiPwd
        // A null or empty password clears the text entirely rather than showing the bare prefix.
        // The text is set on every bind, so a recycled row never keeps an older password.
        if (summary == null || summary.isEmpty()) {
            contentText.text = ""
        } else {
            val keyString = context.getString(R.string.pwd_prefix)
            val sumSpan = SpannableStringBuilder(keyString + item.wifiPwd)
            sumSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.wifi_pwd_text)), keyString.length, sumSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sumSpan.setSpan(AbsoluteSizeSpan(18, true), keyString.length, sumSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentText.text = sumSpan

        }
    }

}
