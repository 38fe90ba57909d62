package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Kind 0 needs a LinearLayoutManager and kind 1 a StaggeredGridLayoutManager; any other kind
 * throws NullPointerException. b_3 is only ever set to true here, never cleared.
 */
public final class ScrollEndChecker implements Runnable {
    public final int kind;
    public final Object target;
    public final Object layoutManager;

    public ScrollEndChecker(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.layoutManager = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int spanPosition;
        int kind = this.kind;
        boolean shouldMark = false;
        // -1 is the fallback when no view is found, so a missing first view counts as not being at
        // position 0.
        int position = -1;
        if (kind == 0) {
            f.d.a.a.a.h.a module = (f.d.a.a.a.h.a) this.target;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.layoutManager;
            View lastVisible = linearLayoutManager.p1(linearLayoutManager.z() - 1, -1, true, false);
            // b_3 is left alone only when last position + 1 equals i.a() and the first position is
            // 0. With i.a() == 10, last 9 and first 0 leaves it; last 9 and first 3 marks it.
            if ((lastVisible == null ? -1 : linearLayoutManager.S(lastVisible)) + 1 == module.i.a()) {
                View firstVisible = linearLayoutManager.p1(0, linearLayoutManager.z(), true, false);
                if (firstVisible != null) {
                    position = linearLayoutManager.S(firstVisible);
                }
                if (position != 0) {
                    shouldMark = true;
                }
            } else {
                shouldMark = true;
            }
            if (shouldMark) {
                ((f.d.a.a.a.h.a) this.target).b_3 = true;
                return;
            }
            return;
        } else if (kind == 1) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) ((RecyclerView.LayoutManager) this.layoutManager);
            int spanCount = staggeredGridLayoutManager.r;
            int[] lastPositions = new int[spanCount];
            if (spanCount >= spanCount) {
                int span = 0;
                while (true) {
                    if (span < staggeredGridLayoutManager.r) {
                        // One entry per span; y only changes the arguments passed to f.
                        StaggeredGridLayoutManager.c spanItem = staggeredGridLayoutManager.s[span];
                        if (staggeredGridLayoutManager.y) {
                            spanPosition = spanItem.f(0, spanItem.a.size(), true, true, false);
                        } else {
                            spanPosition = spanItem.f(spanItem.a.size() - 1, -1, true, true, false);
                        }
                        lastPositions[span] = spanPosition;
                        span++;
                    } else {
                        if (spanCount != 0) {
                            // Takes the maximum over all spans, starting from -1; for example [4,
                            // 7, 5] gives 7.
                            for (int index = 0; index < spanCount; index++) {
                                int candidate = lastPositions[index];
                                if (candidate > position) {
                                    position = candidate;
                                }
                            }
                        }
                        // Unlike kind 0, the first position is not checked; only maximum + 1 equal
                        // to i.a() leaves b_3 untouched.
                        if (position + 1 != ((f.d.a.a.a.h.a) this.target).i.a()) {
                            ((f.d.a.a.a.h.a) this.target).b_3 = true;
                            return;
                        }
                        return;
                    }
                }
            } else {
                throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:" + staggeredGridLayoutManager.r + ", array size:" + spanCount);
            }
        } else {
            throw null;
        }
    }
}
