/*
 * Runs the app's main screen: a side drawer, a three-page tab pager and the handlers for QR
 * scanning, adding Wi-Fi, feedback mail, rating, the privacy page and exit. Clicks on the drawer
 * items and the floating button all go through one onClick, which picks an action by view id and
 * then closes the drawer. A scan comes back through onActivityResult, where its text is split into
 * name, type, password and optional mac and handed to the WifiConnector view model's connect. The
 * rating dialog is created lazily and shared by the rate item and a delayed prompt set up in
 * onCreate, which also reads isResumed as kept by onResume and onStop. shouldExit is set by the
 * exit item or the back key, and onDestroy then ends the process.
 */
package com.garvara.pswd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yanzhenjie.permission.AndPermission
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import com.garvara.pswd.fragment.ManagerFragment
import app.adapter.TitledFragmentPagerAdapter
import app.ui.EmptyDrawerListener
import app.ui.RatingDialog
import app.ui.WifiInfoDialog
import app.ui.history.HistoryFragment
import app.ui.history.TetherFragment
import app.wifi.WifiConnector
import app.util.Utils
import kotlin.system.exitProcess

/**
 * the main activity of this app
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {

    companion object {

        const val DEFAULT_REQUEST_CODE_UNUSED = 0
    }

    /**a toggle drawer style */
    lateinit var drawerToggle: ActionBarDrawerToggle

    /**the flag if we want to exit this app */
    var shouldExit = false

    /**fragment manager*/
    lateinit var fm: FragmentManager

    /**wifi view model */
    val viewModel: WifiConnector by viewModels()

    /**if it is in resumed state */
    // Activity has a hidden final isResumed(): the getter takes another JVM name.
    @get:JvmName("isInFront")
    var isResumed = true

    /**main fragment list[HistoryFragment, ManagerFragment, TetherFragment] */
    val fragments = mutableListOf<Fragment>()

    /**the request code for scan result*/
    val scanRequestCode = 390

    /**rate dialog*/
    private val rateDialogLazy by lazy {
        // Built on first access, either from the rate item in onClick or from the delayed prompt
        // in onCreate, with this activity as its context.
        RatingDialog(this)
    }

    /**
     * Every read returns the one lazily built dialog, so isShowing checks and show calls act on
     * the same instance.
     */
    val rateDialog: RatingDialog
        get() = rateDialogLazy

    /**wifi info dialog*/
    private val wifiDialogLazy by lazy {
        WifiInfoDialog(this)
    }

    /**
     * do after scanning a result from camera
     * @see onActivityResult
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code must be scanRequestCode, the one passed to startActivityForResult in
        // onClick, so results from other launches are ignored.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner puts its decoded text under "codedContent". A cancelled or empty scan
            // gives no data and nothing happens.
            val bundle = data.getStringExtra("codedContent")
            if (bundle != null) {
                val typeIndex = bundle.indexOf("T:")
                val pwdIndex = bundle.indexOf("P:")
                val nameIndex = bundle.indexOf("S:")
                val macIndex = bundle.indexOf("M:")
                // not a wifi code
                if (typeIndex < 0 || pwdIndex < 0 || nameIndex < 0) {
                    return
                }
                // Each field runs from just after its two-character prefix up to the next ";". For
                // example "S:Home;T:WPA;P:abc123;" gives nameIndex 0 and substring(2, 6) = "Home",
                // then type "WPA" and password "abc123", while mac stays "".
                var name = bundle.substring(nameIndex + 2, bundle.indexOf(";", nameIndex))
                var type = bundle.substring(typeIndex + 2, bundle.indexOf(";", typeIndex))
                var pwd = bundle.substring(pwdIndex + 2, bundle.indexOf(";", pwdIndex))
                var mac = ""
                if (macIndex > 0) {
                    mac = bundle.substring(macIndex + 2, bundle.indexOf(";", macIndex))
                }
                Log.e("=====onActivityResult", "name = " + name + "  type = " + type)
                // In the callback, the connect result is stored as the manager fragment's
                // connectingItem and wasConnected is set on the view model.
                viewModel.connect(name, mac, pwd, type) {
                    ManagerFragment.instance.connectingItem = it
                    viewModel.wasConnected = true
                }
            }
        }
    }

    /**
     * deal with all onclick events
     * @see onClick
     * */
    override fun onClick(v: View) {
        // After the when, the drawer is closed for every click, including clicks on ids that have
        // no branch.
        val id = v.id
        when (id) {
            R.id.tvScanQRCode -> {
                // The scanner launch is kept in a lambda so it runs only from onGranted, after the
                // camera permission is granted. The photo-album option is turned off in the
                // scanner config.
                val openScanner = {
                    val intent = Intent(this, CaptureActivity::class.java)
                    val config = ZxingConfig()
                    config.setShowAlbum(false)
                    intent.putExtra("zxingConfig", config)
                    startActivityForResult(intent, scanRequestCode)
                }
                // Asks for the camera permission at runtime. A denial shows a short toast and the
                // scanner is not opened.
                AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onDenied {
                        Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_SHORT).show()
                    }
                    .onGranted {
                        openScanner()
                    }
                    .start()
            }
            // The drawer text item and the floating button both open AddWifiActivity.
            R.id.tvAddWifi,
            R.id.fabAddWifi -> {
                val intent = Intent(this, AddWifiActivity::class.java)
                startActivity(intent)
            }
            R.id.tvFeedback -> {
                val data = Intent(Intent.ACTION_SENDTO)
                data.data = Uri.parse("mailto:feedback@mail.example")
                startActivity(data)
            }
            R.id.tvRate -> {
                // The store page opens only when the dialog isn't already up and the stored rating is more
                // than 3 for "STAR_KEY". Otherwise the rating dialog is shown.
                if (!rateDialog.isShowing && (Utils.getStoredInt("STAR_KEY") > 3)) {
                    val uri = Uri.parse("market://details?id=" + packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    startActivity(goToMarket)
                } else {
                    rateDialog.show()
                }
            }
            // shouldExit is set before finish so that onDestroy goes on to call exitProcess.
            R.id.tvExit -> {
                shouldExit = true
                finish()
            }
            R.id.tvPrivacy -> {
                val policyIntent = Intent()
                //声明请求操作为一个 ACTION_VIEW 的动作
                policyIntent.action = Intent.ACTION_VIEW
                //要打开的网址
                policyIntent.data = Uri.parse("https://policy.example/privacy/")

                startActivity(policyIntent)
            }
        }

        // Hide drawer
        findViewById<DrawerLayout>(R.id.dragLayout).closeDrawer(Gravity.START)
    }

    /**
     * Implementation of [onCreate]
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_layout)
        findViewById<NestedScrollView>(R.id.nestedScrollView).apply {
            isFillViewport = true
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // The toggle is attached to the drawer so that the home button in the action bar opens and
        // closes it.
        drawerToggle = ActionBarDrawerToggle(
            this, findViewById(R.id.dragLayout),
            R.string.nav_drawer_open, R.string.nav_drawer_open
        )

        findViewById<DrawerLayout>(R.id.dragLayout).addDrawerListener(drawerToggle)
        // syncState is called after the listener is added so the toggle's indicator matches the
        // drawer's current open or closed state.
        drawerToggle.syncState()

        findViewById<DrawerLayout>(R.id.dragLayout).apply {
            addDrawerListener(
                EmptyDrawerListener()
            )
        }

        fm = supportFragmentManager

        val titles = mutableListOf(
            getString(R.string.history),
            getString(R.string.locker),
            getString(R.string.wifi_tether)
        )


        // The order here must match the titles list, because the adapter pairs titles and
        // fragments by position.
        fragments.apply {
            add(HistoryFragment.instance)
            add(ManagerFragment.instance)
            add(TetherFragment.getFragment())
        }

        findViewById<ViewPager>(R.id.viewPager).apply {
            adapter = TitledFragmentPagerAdapter(titles, fragments, fm)
        }
        findViewById<PagerSlidingTabStrip>(R.id.psTab).apply {
            setViewPager(this@MainActivity.findViewById(R.id.viewPager))
        }
        findViewById<ViewPager>(R.id.viewPager).apply {
            // Index 1 is ManagerFragment by the list order above, so the pager opens on the middle
            // tab, with no scroll animation.
            setCurrentItem(1, false)
            // A limit of 3 is more than the two neighbours any of the three pages can have, so the
            // pager keeps all three fragments alive.
            offscreenPageLimit = 3
        }

        findViewById<TextView>(R.id.tvScanQRCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAddWifi).setOnClickListener(this)
        // layoutLeft has no branch in onClick, so a click on it only closes the drawer.
        findViewById<View>(R.id.layoutLeft).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRate).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabAddWifi).setOnClickListener(this)
        findViewById<TextView>(R.id.tvExit).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFeedback).setOnClickListener(this)
        // The tab strip background changes color as the app bar collapses. The exact offset ranges
        // are described in onOffsetChanged.
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. Offsets between -300 and -108 switch the tab strip to the dark color,
                // -107 to 0 back to the primary one, and offsets in neither range leave it unchanged.
                when (verticalOffset) {
                    in -300..-108 -> {
                        findViewById<LinearLayout>(R.id.layoutTab).setBackgroundColor(
                            ContextCompat.getColor(
                                this@MainActivity, R.color.colorPrimaryDark
                            )
                        )
                    }
                    in -107..0 -> {
                        findViewById<LinearLayout>(R.id.layoutTab).setBackgroundColor(
                            ContextCompat.getColor(
                                this@MainActivity, R.color.colorPrimary
                            )
                        )
                    }
                }
            }
        })

        // Runs 2 s after creation. On the first launch the flag is false, so it is only stored as
        // true and no dialog appears. On later launches the dialog shows if the stored rating is 0 for
        // "STAR_KEY" and the activity hasn't been stopped.
        findViewById<TextView>(R.id.tvScanQRCode).postDelayed({

            // The flag is stored in the app-wide preferences held by AppContext, so it stays set
            // across launches.
            val isShowRate = AppContext.getAppContext().appPrefs.getBoolean("is_show_rate", false)
            // For example, on a second launch with no stored rating (0) and the activity not
            // stopped within the 2 s, the dialog opens unless it is already showing.
            if (isShowRate && (Utils.getStoredInt("STAR_KEY") == 0) && isResumed) {
                // show the rate dialog
                if (!rateDialog.isShowing) {
                    rateDialog.show()
                }
            } else {
                // This branch also runs on later launches whenever the prompt is skipped, but
                // rewriting true there changes nothing.
                AppContext.getAppContext().appPrefs.edit {
                    putBoolean("is_show_rate", true)
                }
            }
        }, 2000)
    }

    /**
     * Implementation of [onCreateOptionsMenu]
     * */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater

        inflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Implementation of [onDestroy]
     * */
    override fun onDestroy() {
        super.onDestroy()

        // Only the exit item and the back key set shouldExit. Other ways of destroying the
        // activity leave the process running.
        if (shouldExit) {
            exitProcess(0)
        }
    }

    /**
     * handle key down events
     * @see onKeyDown
     * */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes an open drawer. Only when the drawer is already closed does it
            // finish the app.
            if (findViewById<DrawerLayout>(R.id.dragLayout).isDrawerOpen(Gravity.START)) {
                // If it's open, close it.
                findViewById<DrawerLayout>(R.id.dragLayout).closeDrawer(Gravity.START)
            } else {
                // Kills the app.
                shouldExit = true
                finish()
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * handle menu item selection action
     * */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The show-passwords menu item opens CommonPwdActivity. Handling then still falls through
        // to the return below.
        if (item.itemId == R.id.action_show_passwords) {
            val intent = Intent(this, CommonPwdActivity::class.java)
            startActivity(intent)
        }
        // The drawer toggle gets the first chance at the item, so the home button opens the
        // drawer. Any item it doesn't use goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    /**
     * Implementation of [onResume]
     * */
    override fun onResume() {
        super.onResume()
        // Set back to true when the activity returns to the front, so the delayed rating prompt
        // can show again.
        isResumed = true
    }

    /**
     * Implementation of [onStart]
     * */
    override fun onStart() {
        super.onStart()

    }

    /**
     * Implementation of [onStop]
     * */
    override fun onStop() {
        super.onStop()
        // Cleared on stop, so a rating prompt that fires while the activity is in the background
        // does not show the dialog.
        isResumed = false
    }
}
