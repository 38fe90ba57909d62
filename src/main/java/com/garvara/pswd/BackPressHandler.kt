/*
 * Only writes a debug log line; it changes no state and returns nothing.
 */
package com.garvara.pswd

import android.util.Log

/**
 * Called by the screens that close themselves on Back, before they finish.
 */
object BackPressHandler {
    fun handle() {
        Log.d("BackPressHandler", "back pressed")
    }
}
