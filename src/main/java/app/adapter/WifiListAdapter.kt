/*
 * Renders a mixed list of WifiItem rows and picks the layout by itemType. Type 7 shows a scanned
 * network with its name, a password summary, a signal icon and a lock icon. Type 8 shows a native
 * ad template. Ad rows take the first ad cached in NativeAdLoader.nativeAds and mark the item as
 * shown, so later binds do not set the ad again.
 */
package app.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.NativeAdLoader
import app.model.WifiItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.garvara.pswd.R

class WifiListAdapter(data : MutableList<WifiItem>) : BaseMultiItemQuickAdapter<WifiItem, BaseViewHolder>(data) {

    var type = 0

    /**
     * 7 and 8 are the only item types bound in convert.
     */
    init {
        addItemType(7, R.layout.item_wifi)
        addItemType(8, R.layout.item_native_ad)
    }

    override fun convert(helper: BaseViewHolder, item: WifiItem) {

        when (item.itemType) {
            7 -> {
                val ssid = item.scanResult.SSID
                val ssidView = helper.getView<TextView>(R.id.tvWifiName)
                // A connected network is tinted wifi_connected, and the localized connected string
                // is appended after a space to the SSID.
                if (item.connected) {
                    ssidView.setTextColor(ContextCompat.getColor(context, R.color.wifi_connected))
                    ssidView.text = "$ssid ${context.getString(R.string.connected)}"
                } else {
                    ssidView.text = ssid
                    ssidView.setTextColor(ContextCompat.getColor(context, R.color.wifi_name))
                }

                val contentText = helper.getView<TextView>(R.id.tvContent)

                val summary = item.wifiPwd
                // With a null or empty password, only the prefix label is shown. Otherwise both
                // spans run from the prefix length to the end, so only the password part is
                // recolored and sized at 18 dp (the true flag makes the size density-independent).
                // For example, a 4-character prefix and password "abc" give the span range 4 to 7.
                if (summary == null || summary.isEmpty()) {

                    contentText.text = context.getString(R.string.pwd_prefix)
                } else {
                    val keyString = context.getString(R.string.pwd_prefix)
                    val sumSpan = SpannableStringBuilder(keyString + item.wifiPwd)
                    sumSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.wifi_pwd_text)), keyString.length, sumSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sumSpan.setSpan(AbsoluteSizeSpan(18, true), keyString.length, sumSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentText.text = sumSpan
                }

                val level = item.scanResult.level
                var resId: Int
                // Signal level is in dBm. For example, -50 falls in -55..0 and gets signal4, -60
                // gets signal3, and -80 gets signal2. Anything below -88 or above 0 falls to
                // signal1.
                when (level) {
                    in -55..0 -> resId = R.mipmap.icon_wifi_signal4
                    in -66..-56 -> resId = R.mipmap.icon_wifi_signal3
                    in -88..-67 -> resId = R.mipmap.icon_wifi_signal2
                    else -> {
                        resId = R.mipmap.icon_wifi_signal1
                    }
                }

                helper.setImageResource(R.id.ivSignal, resId)

                // This is a substring test, so capability strings with WPA2 or WPA3 also show the
                // lock. Entries without "WPA", such as open or WEP-only networks, hide it.
                if (!item.scanResult.capabilities.contains("WPA")) {
                    helper.getView<ImageView>(R.id.ivLock).visibility = View.GONE
                } else {
                    helper.getView<ImageView>(R.id.ivLock).visibility = View.VISIBLE
                }
            }
            8 -> {
                // The root view of the item_native_ad layout must be a TemplateView, or this cast
                // throws.
                val templateView = helper.itemView as TemplateView
                // Once an item has had an ad set, later binds only make the view visible and do
                // not set an ad again.
                if (!item.adShown) {
                    Log.e("WifiListAdapter", "缓存 native")
                    /** 查看当前添加模板view没有，如果有的话添加，没有则跳出 */
                    val nativeAd = NativeAdLoader.nativeAds.getOrNull(0)
                    if (nativeAd != null) {
                        item.adShown = true
                        templateView.visibility = View.VISIBLE
                        templateView.setStyles(NativeTemplateStyle())
                        templateView.setNativeAd(nativeAd)
                    }
                } else {
                    templateView.visibility = View.VISIBLE
                }

            }
        }
    }
}
