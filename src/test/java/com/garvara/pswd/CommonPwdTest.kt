/*
 * Covers the common-password screen and the bundled database. The screen first shows a loading
 * view, then after its delay a page of eight consecutive passwords from wifi_passwd; a tap on a
 * row or on its copy button puts that password on the clipboard. The second test checks that
 * pwd.db is copied in only when absent, so a saved network survives a later splash.
 */
package com.garvara.pswd

import android.content.ClipboardManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.DaoProvider
import app.model.WifiItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonPwdTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dbFile get() = app.getDatabasePath("pwd.db")

    @Before
    fun setUp() = freshApp()

    private fun allPasswords() = DaoProvider.getSession().wifiPasswdDao.loadAll().map { it.wifiPasswd }

    @Test
    fun theMenuShowsAPageOfCommonPasswordsAndATapCopiesOne() {
        // No database file exists yet, so this run exercises the first-launch copy.
        assertFalse(dbFile.exists())
        val main = startApp().get()
        shadowOf(main).clickMenuItem(R.id.action_show_passwords)
        val screen = Robolectric.buildActivity(CommonPwdActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llLoading).visibility)
        assertEquals(View.GONE, list.visibility)

        // 2400 ms of main-looper time passes the screen's loading delay; before that only the
        // loading view is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llLoading).visibility)
        assertEquals(View.VISIBLE, list.visibility)
        val shown = (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.tvPwd).text.toString() }
        val all = allPasswords()
        // The page's start is not fixed, so the test locates it by the first shown password and
        // only checks it against a range.
        val start = all.indexOf(shown[0])
        assertTrue("page starts at $start", start in 58..10007)
        // The shown rows must follow table order exactly: eight in a row from that start.
        assertEquals(all.subList(start, start + 8), shown)

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A tap on the row itself copies and toasts, and the copy button on row 5 copies as well.
        list.row(0).performClick()
        assertEquals(shown[0], clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        list.row(5).findViewById<View>(R.id.tvCopyPwd).performClick()
        assertEquals(shown[5], clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theDatabaseIsCopiedOnlyWhenMissing() {
        startApp()
        // 15783 rows in wifi_passwd show that the copy took place.
        assertEquals(15783, allPasswords().size)
        // A network saved after the copy marks this file as changed.
        DaoProvider.getAppModeDao().insert(WifiItem(null, "secret123", "home", "", 0L, 0, 0L, 0L))

        // A second splash must keep the existing file; a new copy would have lost the wifi_info
        // row.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Opened read-only straight from disk, so the check does not pass through the app's DAO
        // session.
        val db = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT wifiName FROM wifi_info", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("home", it.getString(0))
        }
        db.close()
    }
}
