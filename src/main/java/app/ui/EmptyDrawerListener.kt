/*
 * Implements every drawer callback as a no-op, for a DrawerLayout that needs a listener but reacts
 * to no drawer event.
 */
package app.ui

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class EmptyDrawerListener : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

}
