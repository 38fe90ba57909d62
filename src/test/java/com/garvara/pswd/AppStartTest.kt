/*
 * Checks the cold-start path. Once its delayed work runs, the splash screen starts MainActivity
 * and finishes; main then shows three tabs with the middle one, Nearby, selected. idleUntil is
 * needed because the splash does not start main within its own setup.
 */
package com.garvara.pswd

import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun splashReachesMainWithItsThreeTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Builds main from the exact intent the splash sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.psTab)
        assertEquals(listOf("Saved", "Nearby", "Wi-Fi hotspot"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, tabs.selectedTabPosition)
    }
}
