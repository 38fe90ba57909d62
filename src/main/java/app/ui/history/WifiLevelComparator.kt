/*
 * Compares b to a, which reverses the order, so a larger and less negative dBm level sorts first.
 */
package app.ui.history

import android.net.wifi.ScanResult

/**
 * Strongest signal first.
 */
class WifiLevelComparator : Comparator<ScanResult> {
    override fun compare(a: ScanResult, b: ScanResult): Int {
        return b.level.compareTo(a.level)
    }
}
