/*
 * Shows a pull-to-refresh list of nearby Wi-Fi networks, merges each scan with saved WifiItem
 * records, and starts connection attempts from it. onStart asks WifiConnector for permissions with
 * a LoadWifiAction; updateScanResults sorts the scan, matches results to saved items, moves the
 * connected network to the top, and then passes the list to updateAdapterData directly or through
 * a native-ad load. connectToNetwork sets pendingItem, or a WifiConnector action, depending on how
 * the item can be joined. WifiBroadcastReceiver reacts to network-state broadcasts by clearing
 * connected flags or calling refreshConnectionState, which checks connectingItem against the live
 * connection, saves it and marks its row. The adapter is only created in onActivityCreated, so
 * every companion helper needs that to have run first.
 */
package com.garvara.pswd.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.DividerItemDecoration
import app.ui.PwdInputDialog
import app.ui.WifiActionsDialog
import app.ui.WifiTipDialog
import app.adapter.WifiListAdapter
import app.ads.NativeAdLoader
import app.db.DaoProvider
import app.ui.history.LoadWifiAction
import app.ui.history.ManagerChildClickListener
import app.ui.history.ManagerItemClickListener
import app.ui.history.ManagerLongClickListener
import app.ui.history.ManagerRefreshListener
import app.ui.history.NoOpWifiItemAction
import app.ui.history.SelectWifiItemAction
import app.ui.history.SetWifiListAction
import app.ui.history.WifiLevelComparator
import app.model.WifiItem
import app.wifi.WifiConnector
import com.garvara.pswd.AppContext
import com.garvara.pswd.PwdLinkActivity
import com.garvara.pswd.R
import app.util.Utils

/**
 * Companion helpers take the fragment as a parameter and read its lateinit adapter, so calling
 * them before onActivityCreated throws UninitializedPropertyAccessException.
 */
class ManagerFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity shares one WifiConnector,
     * including its wifiManager and isRequesting flag.
     */
    private val wifiViewModel: WifiConnector by activityViewModels()

    private lateinit var adapter: WifiListAdapter
    private val pwdInputDialog: PwdInputDialog by lazy { PwdInputDialog(requireActivity()) }
    private val wifiActionsDialog: WifiActionsDialog by lazy { WifiActionsDialog(requireActivity()) }
    private val wifiTipDialog: WifiTipDialog by lazy { WifiTipDialog(requireActivity()) }

    /**
     * When false, updateScanResults still switches between the empty message and the list but
     * leaves the adapter's rows as they are.
     */
    var listUpdatesEnabled = true

    // item currently being connected to
    var connectingItem: WifiItem? = null

    // item waiting for a password entered in PwdLinkActivity
    var pendingItem: WifiItem? = null

    /**
     * Registered on the application context in onActivityCreated and unregistered in
     * onDestroyView, so each view lifetime pairs one registration with one removal.
     */
    private val wifiBroadcastReceiver = WifiBroadcastReceiver()


    companion object {

        // One lazily built fragment shared by every caller of instance for the life of the
        // process.
        @JvmStatic
        val instance: ManagerFragment by lazy { ManagerFragment() }

        @JvmStatic
        fun getAdapter(instance: ManagerFragment): WifiListAdapter {
            return instance.adapter
        }

        @JvmStatic
        fun updateScanResults(
            instance: ManagerFragment,
            scanResults: MutableList<ScanResult>,
            mItems: MutableList<WifiItem>
        ) {
            // An empty scan shows the tvNoOpen text, empties the adapter's data list in place,
            // stops the refresh spinner and hides the list.
            if (scanResults.isEmpty()) {
                instance.requireView().findViewById<TextView>(R.id.tvNoOpen).text =
                    instance.getString(R.string.icon_wifi_open)
                instance.requireView().findViewById<TextView>(R.id.tvNoOpen).visibility =
                    View.VISIBLE

                instance.adapter.data.clear()
                instance.requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout).isRefreshing =
                    false
                instance.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.GONE
            } else {
                instance.requireView().findViewById<TextView>(R.id.tvNoOpen).visibility = View.GONE
                instance.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE

                if (instance.listUpdatesEnabled) {
                    val wifiInfo = instance.wifiViewModel.wifiManager.connectionInfo

                    Log.e("ManagerFragment", "setAdapter")
                    // Orders the results with WifiLevelComparator before matching, so earlier
                    // results win any SSID conflict below.
                    if (scanResults.size > 1) {
                        val wifiLevelComparator = WifiLevelComparator()
                        scanResults.sortWith(wifiLevelComparator)
                    }
                    val newA: MutableList<WifiItem> = ArrayList()
                    // Stays -1 unless a saved item matching the current connection's SSID is
                    // found; then it holds that result's position in scanResults.
                    var index = -1

                    for (indexedValue in scanResults.withIndex()) {
                        var isSame = false

                        // The first saved item with the same SSID wins and takes the fresh
                        // ScanResult of its strongest access point; results with no match become
                        // new blank items.
                        for (i in mItems.indices) {
                            if (mItems[i].wifiName == indexedValue.value.SSID) {
                                // A later result whose SSID already took a saved item is dropped
                                // entirely: for example, two access points named Home give one
                                // row, not one saved and one blank.
                                if (newA.contains(mItems[i])) {
                                    isSame = true
                                    break
                                }
                                mItems[i].scanResult = indexedValue.value
                                newA.add(mItems[i])
                                // connectionInfo reports the SSID wrapped in quotes, so the quotes
                                // are stripped before comparing with the stored name.
                                if (mItems[i].wifiName == wifiInfo?.ssid?.replace("\"", "")
                                ) {
                                    mItems[i].connected = true
                                    index = indexedValue.index
                                }
                                isSame = true
                                break
                            }
                            // Reset on each non-matching saved item; because a match breaks out,
                            // isSame ends true only when this result matched or was dropped as a
                            // duplicate.
                            isSame = false
                        }

                        if (!isSame) {
                            val item = WifiItem()
                            item.scanResult = indexedValue.value
                            newA.add(item)
                        }

                    }

                    // Zero means the connected row is already first and -1 means none was found;
                    // for example, a match at position 3 is removed and reinserted at 0.
                    if (index > 0) {
                        newA.add(0, newA.removeAt(index))
                    }


                    // With native ads enabled and none cached, the list is not shown now; it is
                    // handed to SetWifiListAction along with the ad request.
                    if (AppContext.appContext.adConfig.adNaive == 1) {

                        if (NativeAdLoader.nativeAds.isNotEmpty()) {
                            Log.e("ManagerFragment", "有 native")
                            instance.updateAdapterData(newA)
                        } else {
                            Log.e("ManagerFragment", "无 native")
                            //加载ad
                            NativeAdLoader.loadNativeAd(
                                instance.getString(R.string.native01),
                                SetWifiListAction(instance, newA)
                            )
                        }
                    } else {
                        instance.updateAdapterData(newA)
                    }

                }
            }
        }

        @JvmStatic
        fun connectToNetwork(instance: ManagerFragment, item: WifiItem) {
            // Any capabilities string containing "WPA" counts as secured, so
            // "[WPA2-PSK-CCMP][ESS]" takes the password path and "[ESS]" connects with an empty
            // password and type.
            val openWiFi =
                !item.scanResult.capabilities.contains("WPA")
            if (openWiFi) {
                instance.wifiViewModel.connect(
                    item.scanResult.SSID,
                    item.scanResult.BSSID,
                    "",
                    "",
                    NoOpWifiItemAction
                )
            } else {
                // A null or empty saved password both mean the user must supply one, so either
                // case opens PwdLinkActivity.
                val hasPassword = !(item.wifiPwd == null || item.wifiPwd!!.isEmpty())
                if (hasPassword) {
                    instance.wifiViewModel.connect(
                        item.scanResult.SSID,
                        item.scanResult.BSSID,
                        item.wifiPwd,
                        "WPA",
                        SelectWifiItemAction(instance)
                    )
                } else {
                    val intent = Intent(instance.activity, PwdLinkActivity::class.java)
                    // Stored before the activity starts, so the item is known once the user has
                    // entered a password there.
                    instance.pendingItem = item
                    instance.startActivity(intent)
                }
            }
        }
    }

    /**
     * Inner so it can read the fragment's adapter and call refreshConnectionState.
     */
    inner class WifiBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                // Wi-Fi on/off changes are only logged; the list is not touched here.
                val i = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                when (i) {
                    WifiManager.WIFI_STATE_DISABLING -> Log.e("=====", "正在关闭")
                    WifiManager.WIFI_STATE_DISABLED -> Log.e("=====", "已经关闭")
                    WifiManager.WIFI_STATE_ENABLING -> Log.e("=====", "正在打开")
                    WifiManager.WIFI_STATE_ENABLED -> Log.e("=====", "已经打开")
                    WifiManager.WIFI_STATE_UNKNOWN -> Log.e("=====", "未知状态")
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                Log.e("=====", "--NetworkInfo--$networkInfo")
                when (networkInfo?.state) {
                    NetworkInfo.State.DISCONNECTED -> {
                        Log.e("=====", "wifi没连接上")
                        // On disconnect every row loses its connected flag and the whole list is
                        // redrawn.
                        val iterator = adapter.data.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().connected = false
                        }
                        adapter.notifyDataSetChanged()
                    }
                    NetworkInfo.State.CONNECTED -> {
                        Log.e("=====", "wifi以连接")
                        // A null extraInfo and any value without "unknown ssid" both trigger a
                        // refresh; only an extraInfo containing that text is skipped.
                        if (networkInfo!!.extraInfo == null) {
                            refreshConnectionState()
                        } else {
                            val ssid = networkInfo.extraInfo
                            if (!ssid.contains("unknown ssid")) {
                                refreshConnectionState()
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_tab_manager, container, false)
    }

    /**
     * Builds the adapter and its listeners, handles Wi-Fi being off, and registers the receiver,
     * all on the already-created view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //绑定数据
        adapter = WifiListAdapter(ArrayList())
        //绑定adapter与listView
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(
                AppContext.appContext
            )
        )

        adapter.setOnItemClickListener(ManagerItemClickListener(this))
        adapter.addChildClickViewIds(
            R.id.such_item_btn_connect,
            R.id.such_item_nav_view
        )
        adapter.setOnItemChildClickListener(ManagerChildClickListener(this))
        adapter.setOnItemLongClickListener(ManagerLongClickListener(this))

        val wifiManager = AppContext.appContext.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        // When Wi-Fi is off, the tvNoOpen text becomes a shortcut to the system Wi-Fi settings;
        // FLAG_ACTIVITY_NEW_TASK is needed because the start call goes through the application
        // context rather than an activity.
        if (!wifiManager.isWifiEnabled) {
            requireView().findViewById<TextView>(R.id.tvNoOpen).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoOpen).setOnClickListener {
                val settingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppContext.appContext.startActivity(settingsIntent)
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        AppContext.appContext.registerReceiver(wifiBroadcastReceiver, intentFilter)

        requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout)
            .setOnRefreshListener(ManagerRefreshListener(this))
    }

    /**
     * Mutates the caller's list: when ads are cached and enabled and there are more than two
     * networks, a hidden blank WifiItem goes in at position 2, so five networks become six rows
     * with the blank one third.
     */
    fun updateAdapterData(newA: MutableList<WifiItem>) {
        //加广告

        val wifiItem = WifiItem()

        if (NativeAdLoader.nativeAds.isNotEmpty()
            && AppContext.appContext.adConfig.adNaive == 1
            && newA.size > 2
        ) {
            wifiItem.visibility = View.GONE
            newA.add(2, wifiItem)
        }

        // The spinner is stopped here because every non-empty scan that reaches the adapter passes
        // through this method.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout).isRefreshing = false

        adapter.setList(newA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same application context that registered the receiver in onActivityCreated.
        AppContext.appContext.unregisterReceiver(wifiBroadcastReceiver)
    }

    override fun onStart() {
        super.onStart()
        // Each start hides the message, shows the spinner and asks for permissions again, with
        // LoadWifiAction passed as the action for the request.
        requireView().findViewById<TextView>(R.id.tvNoOpen).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout).isRefreshing = true
        wifiViewModel.requestPermissions(activity, LoadWifiAction(this))
    }

    override fun onStop() {
        super.onStop()
        // Incremented on each stop and never reset in this class.
        adapter.type++
    }

    override fun onPause() {
        super.onPause()
        Log.e("ManagerFragment","onPause")

    }

    override fun onResume() {
        super.onResume()
        // The flag is set outside this class; when it is true, the permission request is repeated
        // on resume and the flag cleared so it runs only once.
        if (wifiViewModel.isRequesting) {
            wifiViewModel.requestPermissions(activity, LoadWifiAction(this))
            wifiViewModel.isRequesting = false
        }
        Log.e("ManagerFragment","onResume")
    }

    /**
     * Does nothing unless a connection attempt is recorded in connectingItem and connectionInfo is
     * non-null; a negative networkId means no network was joined, so the user sees a failure toast
     * and the attempt is dropped.
     */
    fun refreshConnectionState() {
        val wifiInfo = wifiViewModel.wifiManager.connectionInfo
        Log.e("===== refreshItem", "$wifiInfo")
        if (connectingItem !== null && wifiInfo != null) {
            if (wifiInfo.networkId < 0) {
                Utils.showToast(
                    AppContext.appContext, getString(
                        R.string.connection_failed
                    )
                )
                connectingItem = null
                return
            } else {
                // A joined network (networkId 0 or more) on a different SSID ends the attempt
                // silently.
                if (wifiInfo.networkId >= 0) {
                    // Quotes are stripped from the reported SSID so it can be compared with the
                    // stored name.
                    val isFailed = wifiInfo.ssid?.replace("\"", "") != connectingItem?.wifiName
                    if (isFailed) {
                        connectingItem = null
                        return
                    }
                }
            }

            //如果连上了,则保存到db
            DaoProvider.getAppModeDao().save(connectingItem!!)

            var index = -1
            // Each row's name falls back from wifiName to the scan SSID to an empty string; the
            // row matching the connected SSID is marked connected and every other row with a scan
            // result is marked not connected.
            for (indexedValue in adapter.data.withIndex()) {
                val wifiItem = indexedValue.value
                if (wifiItem.scanResult != null) {
                    wifiItem.connected =
                        if ((wifiItem.wifiName
                                ?: wifiItem.scanResult.SSID ?: "") == wifiInfo.ssid?.replace("\"", "")
                        ) {
                            index = indexedValue.index
                            // A matching row with no saved name is a blank scan row, so it takes
                            // the saved fields from connectingItem, with networkId defaulting to 0
                            // when that is null.
                            if (wifiItem.wifiName == null || wifiItem.wifiName!!.isEmpty()) {
                                wifiItem.wifiMac = connectingItem?.wifiMac
                                wifiItem.wifiName = connectingItem?.wifiName
                                wifiItem.wifiPwd = connectingItem?.wifiPwd
                                wifiItem.linkDate = connectingItem?.linkDate
                                wifiItem.networkId = connectingItem?.networkId ?: 0
                                wifiItem.shareDate = connectingItem?.shareDate
                            }
                            true
                        } else {
                            false
                        }

                }

            }

            // Moves the connected row to the top, as updateScanResults does; position 0 needs no
            // move and -1 means no row matched.
            if (index > 0) {
                adapter.data.add(0, adapter.data.removeAt(index))
            }

            adapter.notifyDataSetChanged()
            Utils.showToast(AppContext.appContext, getString(R.string.connection_success))
            // Cleared so later CONNECTED broadcasts don't save the item or show the success toast
            // again.
            connectingItem = null
        }
    }


}
