/*
 * Loads ad settings from a remote server with one blocking GET and copies five integer flags from
 * the JSON reply into an ApiInfo. Every failure becomes null instead of an exception: a network
 * error, an empty body, or a missing or non-integer key. Callers therefore need only a null check.
 */
package app.wifi

import app.model.ApiInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ApiConfigFetcher {
    
    fun fetch(): ApiInfo? {
        return try {
            val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            // The server is a setting (system property pswd.api.url), this address by default.
            val httpUrl = System.getProperty("pswd.api.url", "http://203.0.113.1") +
                "/index.php/Home/Index/getApi?appid=wifi&version=1.0.1"
            val request = Request.Builder()
                .url(httpUrl)
                .get()
                .build()

            // execute() blocks the calling thread until the reply arrives or a timeout expires,
            // which is why fetchAdConfig calls this on the IO dispatcher.
            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()

            if (!responseBody.isNullOrEmpty()) {
                val apiInfo = ApiInfo()
                val jsonObject = JSONObject(responseBody)

                // getInt throws JSONException when a key is absent or cannot be read as an int;
                // the outer catch turns that into null, so a half-filled ApiInfo is never
                // returned.
                apiInfo.showAd = jsonObject.getInt("show_ad")
                apiInfo.adVideo = jsonObject.getInt("ad_video")
                apiInfo.adBanner = jsonObject.getInt("ad_banner")
                apiInfo.adInterstitial = jsonObject.getInt("ad_interstitial")
                apiInfo.adNaive = jsonObject.getInt("ad_native")

                apiInfo
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
