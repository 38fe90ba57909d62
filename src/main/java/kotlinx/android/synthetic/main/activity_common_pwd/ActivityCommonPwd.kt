// The views of activity_common_pwd that the code reads, as the removed Kotlin Android Extensions
// plugin gave them.
package kotlinx.android.synthetic.main.activity_common_pwd

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvara.pswd.R

/**
 * Each access runs the lookup again and nothing is cached; if the current layout has no such id,
 * the non-null type makes the getter throw.
 */
val Activity.llLoading: LinearLayout get() = findViewById(R.id.llLoading)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
