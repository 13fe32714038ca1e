package tp.ai.common.ui.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AutoScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Takes the span count and orientation that StaggeredGridLayoutManager lays out with.
     */
    public AutoScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
