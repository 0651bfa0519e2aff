// Stand-in for FastScrollRecyclerView of sjj.novel.view.scroller (served by no registry).
package sjj.novel.view.scroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The chapter list's RecyclerView: it scrolls and jumps to positions as any RecyclerView does. */
public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
