/*
 * Inflates fragment_tether without attaching it to the container. The companion creates one
 * instance lazily, so getFragment always returns that same object for the whole process.
 */
package app.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvara.pswd.R

/**
 * The third tab: the Wi-Fi hotspot page.
 */
class TetherFragment : Fragment() {

    companion object {
        private val instance by lazy { TetherFragment() }

        fun getFragment(): TetherFragment {
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tether, container, false)
    }
}
