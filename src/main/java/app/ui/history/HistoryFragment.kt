/*
 * Shows the rows stored through AppModeDao in a pull-to-refresh list and sends taps to other
 * screens. Each load runs the DAO query on Dispatchers.Default, then switches to the main thread
 * before touching the adapter or the refresh spinner. The list reloads on every onStart, on
 * onResume when the shared view model's wasConnected flag is set (the flag is then cleared), and
 * on pull-to-refresh once the view model's requestPermissions callback runs. Before starting an
 * activity with CHANGE_PWD set, a tap stores the chosen item in selectedWifi or in
 * ManagerFragment.instance.pendingItem.
 */
package app.ui.history

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.WifiSummaryAdapter
import app.db.DaoProvider
import app.model.WifiItem
import app.ui.DividerItemDecoration
import app.ui.PwdInputDialog
import app.ui.WifiActionsDialog
import app.ui.WifiTipDialog
import app.wifi.WifiConnector
import com.garvara.pswd.AppContext
import com.garvara.pswd.MoreActivity
import com.garvara.pswd.PwdLinkActivity
import com.garvara.pswd.R
import com.garvara.pswd.fragment.ManagerFragment
import kotlinx.android.synthetic.main.fragment_history.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment : Fragment() {

    companion object {
        /**
         * Created on first access and then returned on every later access.
         */
        val instance by lazy { HistoryFragment() }
    }

    private lateinit var adapter: WifiSummaryAdapter

    /**
     * Scoped to the host activity, so this fragment shares WifiConnector state such as
     * wasConnected with any other fragment of that activity that asks for it.
     */
    private val viewModel by activityViewModels<WifiConnector>()
    /**
     * Built on first use, because requireActivity only succeeds once the fragment is attached.
     */
    private val wifiTipDialog by lazy { WifiTipDialog(requireActivity()) }
    private val pwdInputDialog by lazy { PwdInputDialog(requireActivity()) }
    private val wifiActionsDialog by lazy { WifiActionsDialog(requireActivity()) }
    var selectedWifi: WifiItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = WifiSummaryAdapter(mutableListOf())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                AppContext.getAppContext()
            )
        )
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i)
            selectedWifi = item
            val intent = Intent(requireActivity(), PwdLinkActivity::class.java)
            intent.putExtra("CHANGE_PWD", true)
            startActivity(intent)
        }
        // Fires only for child views registered through addChildClickViewIds, here R.id.ivSetting.
        adapter.setOnItemChildClickListener { _, _, i ->
            val data = adapter.getItem(i)
            val intent = Intent(requireActivity(), MoreActivity::class.java)
            intent.putExtra("CHANGE_PWD", true)
            ManagerFragment.instance.pendingItem = data
            startActivity(intent)
        }
        adapter.setOnItemLongClickListener { _, _, i ->
            val item = adapter.getItem(i)
            ManagerFragment.instance.pendingItem = item

            val intent = Intent(requireActivity(), MoreActivity::class.java)
            intent.putExtra("CHANGE_PWD", true)
            startActivity(intent)
            // Returning true marks the long press as consumed.
            true
        }
        adapter.addChildClickViewIds(R.id.ivSetting)

        // The spinner shows at once; the loadWifiList call from onStart turns it off when the
        // first query finishes.
        srLayout.isRefreshing = true
        srLayout.setOnRefreshListener {
            recyclerView.isClickable = false
            viewModel.requestPermissions(requireActivity()) {
                // The spinner stays up and clicks stay disabled for 1200 ms, whenever the query
                // itself completes.
                srLayout.postDelayed({
                    srLayout.isRefreshing = false
                    recyclerView.isClickable = true
                }, 1200)
                lifecycleScope.launch(Dispatchers.Default) {
                    val list = DaoProvider.getAppModeDao().queryBuilder().list()
                    withContext(Dispatchers.Main) {
                        // Clearing before the null check leaves the list empty, not stale, when
                        // the query returns null.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        if (list != null) {
                            adapter.setList(list)
                        }
                    }
                }
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Reload once after the view model reports a new connection
        viewModel?.let {
            if (it.wasConnected) {
                loadWifiList()
                it.wasConnected = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        loadWifiList()
        Log.e("HistoryFragment", "onStart")
    }

    private fun loadWifiList() {
        lifecycleScope.launch(Dispatchers.Default) {
            val list = DaoProvider.getAppModeDao().queryBuilder().list()
            withContext(Dispatchers.Main) {
                // Runs on the main thread because the views and the adapter may only be changed
                // there; a null result keeps the rows already shown.
                srLayout.isRefreshing = false
                if (list != null) {
                    adapter.setList(list)
                }
            }
        }
    }

}
