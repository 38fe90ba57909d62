/*
 * Checks the main screen's secondary features: the rating dialog with stars kept under STAR_KEY,
 * the automatic rating prompt on a later launch, the drawer entries and Back handling, four dialog
 * widths against DisplayConfig.screenWidth, and the hotspot tab. Time is advanced by idling the
 * main looper, because the prompt, the focus and the drawer's slide all run on delays.
 */
package com.garvara.pswd

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.ui.DisplayConfig
import app.ui.PwdInputDialog
import app.ui.WifiActionsDialog
import app.ui.WifiInfoDialog
import app.ui.WifiTipDialog
import app.ui.history.TetherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RatingDrawerDialogsTest {
    private val prefs get() = (RuntimeEnvironment.getApplication() as AppContext).appPrefs

    @Before
    fun setUp() = freshApp()

    private fun after(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes and removes the next started intent, so each call sees only what was started since the
     * previous call, or null.
     */
    private fun MainActivity.opened(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun rateStoresTheStarsThanksUpToThreeAndOpensTheStoreFromFour() {
        // A stored 2 becomes the dialog's starting rating.
        prefs.edit().putInt("STAR_KEY", 2).apply()
        val main = startApp().get()
        main.findViewById<View>(R.id.tvRate).performClick()
        val dialog = main.rateDialog
        assertTrue(dialog.isShowing)
        // The rating dialog is 80 percent of the screen width; on a 480-pixel screen that is 384.
        assertEquals((DisplayConfig.screenWidth * 0.8).toInt(), dialog.window!!.attributes.width)
        val stars = dialog.findViewById<RatingBar>(R.id.rbStar)
        assertEquals(2f, stars.rating)

        // A rating of 3 or below only thanks the user and closes, opening nothing.
        stars.rating = 3f
        dialog.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals(3, prefs.getInt("STAR_KEY", 0))
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertNull(main.opened())

        main.findViewById<View>(R.id.tvRate).performClick()
        // A rating of 4 is saved and opens the store listing, then the dialog closes.
        stars.rating = 4f
        dialog.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals(4, prefs.getInt("STAR_KEY", 0))
        assertEquals("market://details?id=com.garvara.pswd", main.opened()!!.data.toString())
        assertFalse(dialog.isShowing)

        // Once 4 or more is stored, the rate entry opens the store directly and the dialog stays
        // hidden.
        main.findViewById<View>(R.id.tvRate).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("market://details?id=com.garvara.pswd", main.opened()!!.data.toString())
    }

    @Test
    fun aLaterLaunchWithoutARatingAsksAfterTwoSecondsWhileInFront() {
        // The first launch never asks, but it records is_show_rate, which makes later launches
        // eligible.
        val first = startApp().get()
        after(2000)
        assertFalse(first.rateDialog.isShowing)
        assertTrue(prefs.getBoolean("is_show_rate", false))

        val stopped = startApp()
        // A launch sent to the background before the 2 s delay ends does not show the prompt.
        stopped.pause().stop()
        after(2000)
        assertFalse(stopped.get().rateDialog.isShowing)

        val later = startApp().get()
        assertFalse(later.rateDialog.isShowing)
        after(2000)
        // A later launch that stays in front shows the prompt only after 2000 ms.
        assertTrue(later.rateDialog.isShowing)
    }

    @Test
    fun drawerItemsOpenTheirPagesAndBackClosesTheDrawerFirst() {
        val main = startApp().get()
        val drawer = main.findViewById<DrawerLayout>(R.id.dragLayout)
        // frames of the closing slide: Robolectric draws none, so the drawer's scroll is run here
        fun settle() = repeat(60) { after(16); drawer.computeScroll() }
        // Opens the drawer without animation, taps the entry, runs the closing frames, checks that
        // the drawer is shut, and returns whatever was started.
        fun tap(id: Int): Intent? {
            drawer.openDrawer(Gravity.START, false)
            main.findViewById<View>(id).performClick()
            settle()
            assertFalse(drawer.isDrawerOpen(Gravity.START))
            return main.opened()
        }
        // Feedback starts a mail intent, privacy opens a web page, and the add entry opens
        // AddWifiActivity.
        assertEquals("mailto:feedback@mail.example", tap(R.id.tvFeedback)!!.data.toString())
        assertEquals("https://policy.example/privacy/", tap(R.id.tvPrivacy)!!.data.toString())
        assertEquals(AddWifiActivity::class.java.name, tap(R.id.tvAddWifi)!!.component!!.className)

        drawer.openDrawer(Gravity.START, false)
        // The first Back only closes the open drawer, and main keeps running.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertFalse(main.isFinishing)
        // A second Back with the drawer shut finishes main and sets shouldExit.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing && main.shouldExit)

        val other = startApp().get()
        // The drawer's exit entry ends the app the same way.
        other.findViewById<View>(R.id.tvExit).performClick()
        assertTrue(other.isFinishing && other.shouldExit)
    }

    @Test
    fun theDialogsOpenAtTheirWidthsAndCancelClosesTheInfoAndPasswordDialogs() {
        val main = startApp().get()
        fun Dialog.width() = window!!.attributes.width
        // The info, password and actions dialogs use 75 percent of the screen width, and the tip
        // dialog uses 85.
        val info = WifiInfoDialog(main).apply { show() }
        assertEquals((DisplayConfig.screenWidth * 0.75).toInt(), info.width())
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.etWifiMac).visibility)
        info.findViewById<View>(R.id.tvCancel).performClick()
        assertFalse(info.isShowing)

        val password = PwdInputDialog(main).apply { show() }
        assertEquals((DisplayConfig.screenWidth * 0.75).toInt(), password.width())
        // The password field gets focus only after a short post, so 10 ms of looper time runs
        // first.
        after(10)
        assertTrue(password.findViewById<View>(R.id.etPwd).isFocused)
        password.findViewById<View>(R.id.tvCancel).performClick()
        assertFalse(password.isShowing)

        val actions = WifiActionsDialog(main).apply { show() }
        assertEquals((DisplayConfig.screenWidth * 0.75).toInt(), actions.width())
        // Share leaves the actions dialog open.
        actions.findViewById<View>(R.id.tvShare).performClick()
        assertTrue(actions.isShowing)

        val tip = WifiTipDialog(main).apply { show() }
        assertEquals((DisplayConfig.screenWidth * 0.85).toInt(), tip.width())
        assertTrue(tip.findViewById<View>(R.id.ivQRCode) != null)
        // Proves that the width checks above compared real sizes and not zero.
        assertTrue(DisplayConfig.screenWidth > 0)
    }

    @Test
    fun theTetherTabShowsItsPage() {
        val main = startApp().get()
        // Switches the pager to the third tab, index 2; 100 ms gives it time to create that page.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        after(100)
        // The tab's root view is a TextView with the hotspot text, reached through the shared
        // instance that getFragment returns.
        assertEquals("Wi-Fi hotspot", (TetherFragment.getFragment().requireView() as TextView).text.toString())
    }
}
