/*
 * Shows the splash screen. On first launch it copies the bundled pwd.db asset into the databases
 * folder. It then starts three independent loads: an app-open ad, a native ad and the remote ad
 * config. Each load sets one flag when it finishes. Once both the app-open ad and the config are
 * in, loadAdsIfReady either shows the ad or runs SplashProceedAction directly. openMainIfReady
 * opens MainActivity only when all three flags are set and navigationBlocked is false.
 */
package com.garvara.pswd

import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.ui.SplashProceedAction
import app.ads.AdUsageCounter
import app.ads.AppOpenAdManager
import app.ads.AppOpenLoadCallback
import app.ads.AppOpenShowCallback
import app.ads.NativeAdLoader
import app.wifi.WifiConnector
import com.google.android.gms.internal.ads.zzvn
import com.google.android.gms.internal.ads.zzvw
import app.util.Utils
import f.f.b.c.e.a.cb
import f.f.b.c.e.a.ei2
import f.f.b.c.e.a.gk2
import f.f.b.c.e.a.ih2
import f.f.b.c.e.a.ik2
import f.f.b.c.e.a.pd2
import f.f.b.c.e.a.ui2
import f.f.b.c.e.a.vh2
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    val viewModel: WifiConnector by viewModels()
    /**
     * Each of these flags starts false, and this class only ever sets them to true.
     */
    var nativeLoaded = false
    var adLoaded = false
    var configLoaded = false


    /**
     * Starts true, and while it stays true openMainIfReady never navigates.
     */
    var navigationBlocked = true

    override fun onBackPressed() {
        BackPressHandler.handle()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = applicationContext
        // The databases folder that DaoProvider opens pwd.db from.
        val outFileName = context.getDatabasePath("pwd.db").parent!!
        val folder = File(outFileName)
        // The parent folder must exist before writeBytes, which writes into it but does not create
        // it.
        if (!folder.exists()) {
            folder.mkdirs()
        }

        val outFile = File(folder, "pwd.db")
        try {

            // The asset is copied only when the file is missing, so an existing database is kept.
            // Any failure is printed and startup continues.
            if (!outFile.exists()) {
                val `is` = context.resources.assets.open("pwd.db")
                val data = `is`.readBytes()
                outFile.writeBytes(data)
                `is`.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        setContentView(R.layout.activity_splash)

        // The three loads finish in no fixed order, so each completion handler re-checks its gate
        // before moving on.
        loadOpenAppAd()

        NativeAdLoader.loadNativeAd(getString(R.string.native01)) {
            nativeLoaded = true
            openMainIfReady()
        }

        // The config is fetched in the view model's scope. Flags and adConfig are then updated on
        // the main thread. A null result keeps the old adConfig but still sets configLoaded, so
        // the splash does not wait forever.
        viewModel.viewModelScope.launch {
            val apiInfo = viewModel.fetchAdConfig()
            withContext(Dispatchers.Main) {
                apiInfo?.let { AppContext.getAppContext()!!.adConfig = it }
                configLoaded = true
                loadAdsIfReady()
            }
            Log.e("SplashActivity", apiInfo.toString())
        }

    }

    private fun loadOpenAppAd() {

        val onAdLoaded = { // everything below is what you want to do after ad load
            adLoaded = true
            loadAdsIfReady()
        }

        val adManager = AppOpenAdManager.getInstance()
        // Uses the same type value as loadAdsIfReady, so both methods make the same skip decision.
        val typeInt = 4

        // When the counter check fails, no ad is requested and loading counts as done at once.
        if (!AdUsageCounter.hasCountAndClicksForType(typeInt)) {
            onAdLoaded()
        } else {
            // Picks one of two ad unit ids at random, each with equal odds.
            val adUnitId = adManager.app.getString(
                if (Random.nextBoolean()) R.string.start01
                else R.string.start02
            )

            // An already cached ad is reused instead of making a new request.
            if (adManager.appOpenAd != null) {
                onAdLoaded()
            } else {
                // action handed to the load callback
                val pending = Ref.ObjectRef<Function0<Unit>?>()
                pending.element = onAdLoaded
                adManager.adLoadCallback = AppOpenLoadCallback(adManager, pending)

                val requestData = gk2()
                val request = ik2(requestData)

                val context = adManager.app
                val callback = adManager.adLoadCallback

                // Throws IllegalArgumentException with the given message if the value is null.
                requireNotNull(context) { "Context cannot be null." }
                requireNotNull(adUnitId) { "adUnitId cannot be null." }

                val adapterCreator = cb()
                try {
                    val adSize = zzvn.i()
                    val clientApi = ei2.j.b
                    val appOpenAdLoader =
                        vh2(clientApi, context, adSize, adUnitId, adapterCreator).b(context, false) as ui2
                    appOpenAdLoader.A5(zzvw(1))
                    appOpenAdLoader.o3(pd2(callback))
                    appOpenAdLoader.h4(ih2.a(context, request))
                } catch (ex: RemoteException) {
                    Utils.logError("#007 Could not call remote method.", ex)
                }
            }
        }
    }

    fun openMainIfReady() {
        if (nativeLoaded && adLoaded && configLoaded && !navigationBlocked) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing the splash keeps it out of the back stack.
            finish()
        }
    }

    private fun loadAdsIfReady() {
        // Waits only for the app-open ad and the config; the native ad is not needed here.
        if (adLoaded && configLoaded) {
            val proceed = SplashProceedAction(this)

            val typeInt = 4
            val adManager: AppOpenAdManager = AppOpenAdManager.getInstance()
            if (adManager.app.adConfig.showAd == 0 || !AdUsageCounter.hasCountAndClicksForType(typeInt)) {
                proceed()
                return
            }

            // action handed to the show callback
            val pending = Ref.ObjectRef<Function0<Unit>?>()
            pending.element = proceed

            // The ad is shown only when it is cached and not already showing; otherwise the flow
            // proceeds at once and the boxed action is cleared.
            if (!adManager.isShowingAd && adManager.appOpenAd != null) {
                val callback = AppOpenShowCallback(adManager, pending)

                // The ad is shown over the manager's currentActivity, which need not be this
                // activity.
                adManager.appOpenAd?.show(adManager.currentActivity, callback)

            } else {
                proceed()
                pending.element = null
            }
        }
    }

}
