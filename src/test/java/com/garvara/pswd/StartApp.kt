/*
 * Runs the app's start path once and prints what it reaches. It resets the singletons, serves
 * stubs/adconfig/api.json from an AdConfigServer on a free port and sets pswd.api.url before the
 * splash is built, grants location, then builds SplashActivity from the manifest's launcher
 * intent. It waits up to 20 s for the splash to start the next activity, builds MainActivity from
 * that intent and reports the tabs and the nearby page. The server is stopped in finally, also
 * when the wait fails.
 */
package com.garvara.pswd

import adconfig.AdConfigServer
import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The README's start command (./start.sh): starts the app as Android does, at its launcher
 * activity, with the ad-config stand-in server of stubs/adconfig, and prints where it got and what
 * the screen shows. Not a test of the suite (surefire runs only *Test classes).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        resetSingletons()
        // The path is relative to the working directory the run starts in.
        val server = AdConfigServer(0, Paths.get("stubs/adconfig/api.json")).start()
        System.setProperty("pswd.api.url", server.url())
        try {
            // the user allows the location permission that the nearby tab asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val launcher = RuntimeEnvironment.getApplication().packageManager
                .getLaunchIntentForPackage("com.garvara.pswd")!!
            println("start: ${launcher.component!!.className} (launcher activity)")
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
            assertTrue("the splash never moved on", idleUntil(20000) { shadowOf(splash).peekNextStartedActivity() != null })
            println("ad config from ${server.url()}: ${AppContext.appContext.adConfig}")
            val next = shadowOf(splash).nextStartedActivity
            println("splash finished: ${splash.isFinishing}, opened ${next.component!!.className}")

            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            idleUntil(2000) { false }
            val tabs = main.findViewById<TabLayout>(R.id.psTab)
            println("MainActivity, title \"${main.supportActionBar?.title}\"")
            println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") {
                tabs.getTabAt(it)!!.text.toString() + if (it == tabs.selectedTabPosition) " (selected)" else ""
            })
            // Takes the fragment at the selected tab's index, so the fragment list must follow tab
            // order.
            val page = main.fragments[tabs.selectedTabPosition].requireView()
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)
            val empty = page.findViewById<TextView>(R.id.tvNoOpen)
            // The message is printed only while the empty-list text is visible.
            println("nearby page: ${list.adapter!!.itemCount} networks" +
                if (empty.visibility == View.VISIBLE) ", message \"${empty.text}\"" else "")
        } finally {
            server.stop()
        }
    }
}
