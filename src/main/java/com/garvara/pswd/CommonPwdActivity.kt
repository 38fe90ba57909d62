/*
 * Shows one page of stored WiFi passwords taken from a random point in the table and lets the user
 * copy a password to the clipboard. onCreate sets up the RecyclerView with WifiHeaderAdapter and
 * attaches row and copy-button listeners that receive this activity. It then posts
 * ShowListRunnable on the loading view after a delay and fills the adapter from a DAO query.
 * copyPassword in the companion takes the activity and a row index and reads the adapter's current
 * list, so it needs onCreate to have set the adapter.
 */
package com.garvara.pswd

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.CommonPwdItemClickAdapterListener
import app.ui.CommonPwdItemClickListener
import app.ui.DividerItemDecoration
import app.ui.ShowListRunnable
import app.adapter.WifiHeaderAdapter
import app.ads.InterstitialAdManager
import app.db.DaoProvider
import app.util.Utils
import app.wifi.WifiConnector
import kotlin.random.Random

class CommonPwdActivity : AppCompatActivity() {
    private lateinit var adapter: WifiHeaderAdapter
    private val viewModel by viewModels<WifiConnector>()
    /**
     * Rows fetched per query; also added into the random offset below.
     */
    private val pageSize = 8
    /**
     * Evaluated once per instance: nextInt(50, 10000) gives 50 to 9999, so the offset lies between
     * 58 and 10007, and a recreated activity picks a new one.
     */
    private val randomOffset = pageSize + Random.nextInt(50, 10000)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().loadAd()

        setContentView(R.layout.activity_common_pwd)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = getString(R.string.common_pwd)


        // Starts empty; the rows arrive through setList at the end of onCreate.
        adapter = WifiHeaderAdapter(ArrayList())

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        // The divider gets the application context rather than this activity.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(
                AppContext.getAppContext()
            )
        )

        adapter.setOnItemClickListener(CommonPwdItemClickListener(this))

        // Taps on tvCopyPwd go to the child-click listener set next, separate from whole-row
        // clicks.
        adapter.addChildClickViewIds(R.id.tvCopyPwd)

        adapter.setOnItemChildClickListener(CommonPwdItemClickAdapterListener(this))

        // nextLong(2, 3) excludes 3, so the delay is always 2 * 1200 = 2400 ms before
        // ShowListRunnable runs on the UI thread.
        findViewById<LinearLayout>(R.id.llLoading)
            .postDelayed(
                ShowListRunnable(this),
                Random.nextLong(2L, 3L) * 1200
            )

        // Loads one page of stored passwords from a random offset
        val wifiPasswdDao =
            DaoProvider.getSession().wifiPasswdDao
        val queryBuilder = wifiPasswdDao.queryBuilder()
        queryBuilder.limit(pageSize)
        // As with an SQL OFFSET, an offset past the last row gives an empty page. For example, a
        // 40-row table with offset 58 shows nothing.
        queryBuilder.offset(randomOffset)
        // The query runs synchronously in onCreate, well before the delayed runnable fires.
        adapter.setList(queryBuilder.list())

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        InterstitialAdManager.getInstance().showAd()
        finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        BackPressHandler.handle()

        InterstitialAdManager.getInstance().showAd()
        finish()
    }

    companion object {

        /**
         * position must be a valid index into the adapter's list.
         */
        fun copyPassword(activity: CommonPwdActivity, position: Int) {
            // data is the adapter's current list; the wifiPasswd of that row becomes the clip
            // text.
            val wifi = activity.adapter
                .data[position]

            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                activity.getString(R.string.password),
                wifi.wifiPasswd
            )
            // Replaces the current primary clip; the clip is labelled with the localized password
            // string.
            cm.setPrimaryClip(clipData)
            val msg =
                activity.getString(R.string.password_copied)
            Utils.showToast(activity, msg)

        }


    }
}
