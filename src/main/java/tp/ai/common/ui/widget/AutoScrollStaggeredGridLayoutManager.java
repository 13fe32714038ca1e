package tp.ai.common.ui.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AutoScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Protected: only subclasses or same-package code can create it. Passes span count 0 and
     * orientation 0 (horizontal).
     */
    protected AutoScrollStaggeredGridLayoutManager() {
        super(0, 0);
    }
}
