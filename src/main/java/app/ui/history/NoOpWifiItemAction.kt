/*
 * A stateless singleton for callers that need a WifiItem callback with no effect.
 */
package app.ui.history

import app.model.WifiItem

/**
 * Does nothing with the network.
 */
object NoOpWifiItemAction : (WifiItem) -> Unit {
    override fun invoke(item: WifiItem) {
    }
}
