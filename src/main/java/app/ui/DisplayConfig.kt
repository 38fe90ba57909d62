/*
 * Screen metrics shared as static fields; each stays zero or false until assigned.
 */
package app.ui

object DisplayConfig {
    @JvmField
    var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0
    @JvmField
    var density: Float = 0f
    @JvmField
    var isEnabled: Boolean = false
}
