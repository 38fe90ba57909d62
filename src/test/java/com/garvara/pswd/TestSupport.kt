/*
 * Shared helpers for the Robolectric tests of this package. freshApp and resetSingletons come
 * first, so that startApp, which goes through SplashActivity to a MainActivity, reaches new
 * fragments, ad managers and database. idleUntil is the wait every test uses, and row and pull
 * reach a list's views and refresh without touch input.
 */
package com.garvara.pswd

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.AppOpenAdManager
import app.ads.InterstitialAdManager
import app.ads.NativeAdLoader
import app.db.DaoMaster
import app.db.DaoProvider
import app.ui.history.HistoryFragment
import app.ui.history.TetherFragment
import com.garvara.pswd.fragment.ManagerFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Idles the main looper until done() holds or timeoutMs passes; work on Dispatchers.IO runs on real threads. */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Each pass runs every due main-looper task before testing done, then sleeps 10 ms so
        // other threads can progress; a timeout of 0 returns false without idling, and done = {
        // false } makes this a fixed wait.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** A new user who allows the location permission that the nearby tab asks for. */
fun freshApp() {
    resetSingletons()
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}

/** Starts the app at SplashActivity, as the launcher does, and returns the MainActivity it opens. */
fun startApp(): ActivityController<MainActivity> {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // check throws IllegalStateException with this message when the splash starts nothing within
    // the 5 s default.
    check(idleUntil { shadowOf(splash).peekNextStartedActivity() != null }) { "the splash never moved on" }
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    idleUntil(300) { false }
    return main
}

/** The row view at position, once the list is laid out on a 480 x 2000 px part of the screen. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 2000)
    // Measuring and laying out binds holders for the rows that fit in 2000 px; !! throws for a
    // position outside that area or the adapter's range.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** What pulling the list down does: the layout's refresh listener runs. */
fun SwipeRefreshLayout.pull() {
    // Calls the listener found by reflection, so neither the gesture nor the spinner is involved;
    // the cast throws if no listener is set.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    idleUntil(300) { false }
}

/**
 * The app keeps its fragments, managers and database in process-wide singletons; Robolectric gives
 * each test a new Application and data folder in the same process, so each test starts them anew.
 */
fun resetSingletons() {
    // Each initializer runs only at the next access, so AppContext.appContext is read then, on the
    // new Application, and pwd.db opens under its data folder.
    relazy(ManagerFragment.Companion, "instance\$delegate") { ManagerFragment() }
    relazy(HistoryFragment.Companion, "instance\$delegate") { HistoryFragment() }
    relazy(TetherFragment.Companion, "instance\$delegate") { TetherFragment() }
    relazy(AppOpenAdManager.Companion, "instance") { AppOpenAdManager(AppContext.appContext) }
    relazy(InterstitialAdManager.Companion, "lazyInstance") { InterstitialAdManager() }
    relazy(DaoProvider, "daoMasterLazy") {
        DaoMaster(DaoMaster.DevOpenHelper(AppContext.appContext, "pwd.db", null).writableDb)
    }
    NativeAdLoader.nativeAds.clear()
}

/** Makes a kotlin.Lazy uninitialized again, with init as its initializer. */
private fun relazy(owner: Any, field: String, init: () -> Any) {
    val lazy = findField(owner.javaClass, field).get(owner)
    // Putting back the marker of an unset value makes the next read run init; the Lazy object must
    // declare initializer and _value, or getDeclaredField throws NoSuchFieldException.
    fun set(name: String, value: Any?) = lazy.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(lazy, value)
    set("initializer", init)
    set("_value", Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
}

private fun findField(start: Class<*>, name: String): java.lang.reflect.Field {
    var c: Class<*>? = start
    while (c != null) {
        // a companion's properties live as static fields of the class around it
        for (k in listOfNotNull(c, c.enclosingClass)) {
            // A class without the field throws NoSuchFieldException, which runCatching swallows;
            // the return inside it leaves findField with the first match.
            runCatching { return k.getDeclaredField(name).also { it.isAccessible = true } }
        }
        c = c.superclass
    }
    throw NoSuchFieldException(name)
}
