/*
 * Checks the ad side of the app's start: the daily budgets that AppContext.onCreate keeps in its
 * preferences and AdUsageCounter spends, the splash that opens MainActivity only once its ads and
 * the config fetched from pswd.api.url are in, the cached app-open ad, WifiConnector's parsing of
 * that config, and the interstitials of other screens. Tests point that system property at a raw
 * loopback socket or an AdConfigServer; the property is process-wide, so tearDown points it back
 * at a fixed address after each test.
 */
package com.garvara.pswd

import adconfig.AdConfigServer
import android.app.Activity
import android.content.Context
import app.ads.AdUsageCounter
import app.ads.AppOpenAdManager
import app.ads.InterstitialAdManager
import app.model.ApiInfo
import app.wifi.WifiConnector
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SplashAdsTest {
    private val app get() = RuntimeEnvironment.getApplication() as AppContext
    private val prefs get() = app.appPrefs

    @Before
    fun setUp() = freshApp()

    @After
    fun tearDown() {
        System.setProperty("pswd.api.url", "http://127.0.0.1:9")
    }

    @Test
    fun adBudgetsAreStoredOnTheFirstLaunchAndEachNewDayAndKeptTheSameDay() {
        // freshApp's Application has already run onCreate, so the first-launch budgets are there;
        // -1 as default tells a missing key from a stored one.
        assertEquals(5, prefs.getInt("interstitial_count", -1))
        assertEquals(2, prefs.getInt("AD_START_COUNT", -1))
        prefs.edit().putInt("interstitial_count", 1).apply()
        app.onCreate()
        assertEquals(1, prefs.getInt("interstitial_count", -1))

        // Moving the stored day back 24 hours makes onCreate treat this as a new day: the budget
        // returns to 5 and the day is stamped with now, within a minute.
        prefs.edit().putLong("to_day_time", System.currentTimeMillis() - 24 * 3600 * 1000L).apply()
        app.onCreate()
        assertEquals(5, prefs.getInt("interstitial_count", -1))
        assertTrue(System.currentTimeMillis() - prefs.getLong("to_day_time", 0) < 60_000)
    }

    @Test
    fun budgetsNeedCountAndClicksAndCountDownFromTwoForAMissingKeyNeverBelowZero() {
        assertTrue(AdUsageCounter.hasCountAndClicksForType(3))
        prefs.edit().putInt("interstitial_click_count", 0).apply()
        // Type 3 reads interstitial_click_count, so 0 clicks leaves no budget even with
        // interstitial_count still 5.
        assertFalse(AdUsageCounter.hasCountAndClicksForType(3))
        assertFalse(AdUsageCounter.hasCountAndClicksForType(5))

        prefs.edit().remove("banner_count").apply()
        // With the key removed, decrementCount starts from 2: 2 → 1, then 1 → 0, and 0 stays 0,
        // after which type 1 has no budget.
        AdUsageCounter.decrementCount(1)
        assertEquals(1, prefs.getInt("banner_count", -1))
        AdUsageCounter.decrementCount(1)
        AdUsageCounter.decrementCount(1)
        assertEquals(0, prefs.getInt("banner_count", -1))
        assertFalse(AdUsageCounter.hasCountAndClicksForType(1))
    }

    @Test
    fun theSplashWaitsForTheConfigThenOpensMainOnceWithIt() {
        // A bare socket lets the test hold the config answer back; accept throws
        // SocketTimeoutException if the splash never asks within 10 s.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        System.setProperty("pswd.api.url", "http://127.0.0.1:${server.localPort}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val asked = server.accept()
        idleUntil(300) { false }
        // The ads are in but the config is not, and the splash must not move on yet.
        assertTrue(splash.nativeLoaded && splash.adLoaded)
        assertFalse(splash.configLoaded)
        assertNull(shadowOf(splash).peekNextStartedActivity())

        val json = """{"show_ad":1,"ad_banner":0,"ad_video":0,"ad_interstitial":0,"ad_native":1}"""
        // A minimal HTTP/1.1 answer; Content-Length uses json.length, which equals the byte count
        // only because the JSON is ASCII.
        asked.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${json.length}\r\n" +
            "Connection: close\r\n\r\n$json").toByteArray())
        asked.close()
        assertTrue(idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertNull(shadowOf(splash).nextStartedActivity)
        // ApiInfo takes the JSON values in the order show_ad, ad_banner, ad_video,
        // ad_interstitial, ad_native, as 1,0,0,0,1 here and 0,1,0,1,0 below show.
        assertEquals(ApiInfo(1, 0, 0, 0, 1), app.adConfig)
        server.close()
    }

    @Test
    fun aCachedAppOpenAdShowsOnlyWithShowAdAndMainOpensWhenItCloses() {
        var shown: FullScreenContentCallback? = null
        // A fake ad that only keeps the callback, so the test decides when it shows and closes.
        AppOpenAdManager.getInstance().appOpenAd = object : AppOpenAd() {
            override fun show(activity: Activity?, callback: FullScreenContentCallback) {
                shown = callback
            }
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { shown != null })
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shown!!.onAdShowedFullScreenContent()
        // Showing the ad spends one app-open start: 2 → 1.
        assertEquals(1, prefs.getInt("AD_START_COUNT", -1))
        shown!!.onAdDismissedFullScreenContent()
        idleUntil(300) { false }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Closing the ad opens MainActivity and drops the cached ad, so it is not shown again.
        assertNull(AppOpenAdManager.getInstance().appOpenAd)

        shown = null
        AppOpenAdManager.getInstance().appOpenAd = object : AppOpenAd() {
            override fun show(activity: Activity?, callback: FullScreenContentCallback) {
                shown = callback
            }
        }
        val server = AdConfigServer(0, Files.createTempFile("api", ".json").also {
            Files.writeString(it, """{"show_ad":0,"ad_banner":1,"ad_video":1,"ad_interstitial":1,"ad_native":1}""")
        }).start()
        System.setProperty("pswd.api.url", server.url())
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { shadowOf(second).peekNextStartedActivity() != null })
        // With show_ad 0 the splash moves on without calling show, though an ad is cached.
        assertNull(shown)
        server.stop()
    }

    @Test
    fun theAdConfigIsReadFromTheServerAndItsGapsGiveNull() {
        val settings = Files.createTempFile("api", ".json")
        val server = AdConfigServer(0, settings).start()
        System.setProperty("pswd.api.url", server.url())
        val connector = WifiConnector()
        fun answer(json: String): ApiInfo? {
            Files.writeString(settings, json)
            return runBlocking { connector.fetchAdConfig() }
        }
        assertEquals(ApiInfo(0, 1, 0, 1, 0), answer("""{"show_ad":0,"ad_banner":1,"ad_video":0,"ad_interstitial":1,"ad_native":0}"""))
        // A missing ad_native, an empty body and, after stop, a refused connection all give null
        // rather than an exception.
        assertNull(answer("""{"show_ad":0,"ad_banner":1,"ad_video":0,"ad_interstitial":1}"""))
        assertNull(answer(""))
        server.stop()
        assertNull(runBlocking { connector.fetchAdConfig() })
    }

    @Test
    fun anInterstitialIsAskedForWhenAScreenOpensAndShownWhenItClosesIfLoaded() {
        val ads = InterstitialAdManager.getInstance()
        app.adConfig.adInterstitial = 0
        Robolectric.buildActivity(AddWifiActivity::class.java).setup()
        // No load starts while adInterstitial is 0 or interstitial_count is 0.
        assertFalse(ads.isLoading)
        app.adConfig.adInterstitial = 1
        prefs.edit().putInt("interstitial_count", 0).apply()
        Robolectric.buildActivity(AddWifiActivity::class.java).setup()
        assertFalse(ads.isLoading)

        prefs.edit().putInt("interstitial_count", 5).apply()
        val screen = Robolectric.buildActivity(AddWifiActivity::class.java).setup().get()
        assertTrue(ads.isLoading)
        idleUntil(300) { false }
        // No ad has arrived within 300 ms, so back only finishes the screen.
        assertTrue(ads.loadedAds.isEmpty())
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        var shows = 0
        // adInterstitial is still 1 from above; a fake always-loaded ad in the shared list is
        // shown once when MoreActivity closes, and the screen still finishes.
        ads.loadedAds.add(object : InterstitialAd(app as Context) {
            override fun isLoaded() = true
            override fun show() {
                shows++
            }
        })
        val other = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        other.onBackPressed()
        assertEquals(1, shows)
        assertTrue(other.isFinishing)
    }
}
