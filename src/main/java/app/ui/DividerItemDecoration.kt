/*
 * Leaves a solid-colour gap below every list row except the last and paints a divider into it. The
 * constructor fixes the gap's thickness from DisplayConfig.density, so density must be set before
 * an instance is built. getItemOffsets reserves that space under each row, and onDraw paints the
 * divider into exactly that space.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvara.pswd.R

class DividerItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    companion object {
        val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    var divider: Drawable? = null
    var dividerHeight: Int = 0

    init {
        val array = context.obtainStyledAttributes(ATTRS)
        divider = array.getDrawable(0)
        array.recycle()
        // Converts 7dp to pixels, rounding to nearest: a density of 2.75 gives 19.25 + 0.5 =
        // 19.75, truncated to 19 pixels; a density still at its default 0 gives 0, so no gap
        // appears.
        dividerHeight = (7 * DisplayConfig.density + 0.5f).toInt()
        // Replaces the drawable read from the theme, so dividers are painted in this resource
        // colour.
        divider = ColorDrawable(ContextCompat.getColor(context, R.color.divider_line))
    }

    override fun getItemOffsets(
        outRect: Rect,
        position: Int,
        parent: RecyclerView
    ) {
        // Throws if the list has no adapter. Only the final adapter position gets no bottom
        // offset: with 5 items, positions 0 to 3 get dividerHeight below them and position 4 gets
        // none.
        if (position == parent.adapter!!.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, dividerHeight)
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The divider spans the list's width inside its horizontal padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // Children skip the divider only if they hold the adapter's final position.
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params =
                child.layoutParams as RecyclerView.LayoutParams
            // Starts below the child's bottom margin so the divider lands in the offset reserved
            // by getItemOffsets.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            // Uses the layout manager's item count, so this throws if no layout manager is set.
            if (parent.getChildLayoutPosition(child) != (parent.layoutManager!!.itemCount - 1)) {
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(c)
            }
        }
    }
}
