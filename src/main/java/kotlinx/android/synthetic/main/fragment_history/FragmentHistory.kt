// The views of fragment_history that the code reads, as the removed Kotlin Android Extensions
// plugin gave them.
package kotlinx.android.synthetic.main.fragment_history

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvara.pswd.R

/**
 * requireView throws while the fragment has no view, so these getters work only between
 * onCreateView and onDestroyView.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
/**
 * The lookup is not cached and runs again on every read.
 */
val Fragment.srLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.srLayout)
