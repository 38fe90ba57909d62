/*
 * Holds integer ad flags, each defaulting to 1.
 */
package app.model

data class ApiInfo(
    var showAd: Int = 1,
    var adBanner: Int = 1,
    var adVideo: Int = 1,
    var adInterstitial: Int = 1,
    var adNaive: Int = 1,
)
