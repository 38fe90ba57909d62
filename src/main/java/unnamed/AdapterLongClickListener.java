/*
 * Routes a view's long click to a BaseQuickAdapter's item or item-child long-click listener,
 * finding the row from the holder at click time. The listener's boolean goes back to the view as
 * whether the event was consumed.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Long-click handler tied to one holder. Kind 0 notifies the adapter's item long-click listener and
 * kind 1 its child long-click listener.
 */
public final class AdapterLongClickListener implements View.OnLongClickListener {
    /**
     * Only 0 and 1 are handled; any other value makes onLongClick throw.
     */
    public final int kind;
    /**
     * This and holder are stored untyped and cast only when a click arrives, so a wrong type fails
     * then with a ClassCastException.
     */
    public final Object adapter;
    public final Object holder;

    public AdapterLongClickListener(int kind, Object adapter, Object holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        boolean handled = false;
        // kind selects which of the adapter's long-click listeners is notified
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // The position is read on each click, so a moved row reports its current index; -1
            // means the holder has no bound position, and then no listener is called.
            int adapterPosition = ((BaseViewHolder) this.holder).getAdapterPosition();
            if (adapterPosition != -1) {
                int position = adapterPosition;
                BaseQuickAdapter baseAdapter = (BaseQuickAdapter) this.adapter;
                OnItemChildLongClickListener listener = baseAdapter.getOnItemChildLongClickListener();
                if (listener != null) {
                    handled = listener.onItemChildLongClick(baseAdapter, view, position);
                }
            }
            // False when there is no position or no listener, so the long click stays unconsumed.
            return handled;
        }
        int adapterPosition2 = ((BaseViewHolder) this.holder).getAdapterPosition();
        if (adapterPosition2 != -1) {
            int position2 = adapterPosition2;
            BaseQuickAdapter baseAdapter2 = (BaseQuickAdapter) this.adapter;
            OnItemLongClickListener listener2 = baseAdapter2.getOnItemLongClickListener();
            if (listener2 != null) {
                handled = listener2.onItemLongClick(baseAdapter2, view, position2);
            }
        }
        return handled;
    }
}
