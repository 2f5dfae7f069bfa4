// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served here):
// the vertical layout of the RecyclerView stand-in, with the members the app calls.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView.findFirstVisible();
    }

    public int findLastVisibleItemPosition() {
        return recyclerView.findLastVisible();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        recyclerView.scrollToPositionWithOffset(position, offset);
    }
}
