// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served here): a small
// working vertical list that creates, binds and stacks a row for every adapter item and scrolls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final OverScroller scroller;
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnScrollListener scrollListener;
    private VelocityTracker velocityTracker;
    private int scrollState;
    private float lastY;
    private int contentHeight;
    private int pendingPosition = -1;
    private int pendingOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The size is ignored here, unlike the library, which keeps that many off-screen item views
     * cached for reuse.
     */
    public void setItemViewCacheSize(int size) {
    }

    /**
     * The flag is ignored here, unlike the library, which uses it to avoid relayout of the whole
     * list when item changes cannot alter its size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void smoothScrollToPosition(int position) {
        if (position < getChildCount()) {
            scroller.startScroll(0, getScrollY(), 0, clamp(getChildAt(position).getTop()) - getScrollY());
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
        }
    }

    void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        if (isLayoutRequested() || getHeight() == 0) {
            requestLayout();
        } else {
            applyPendingScroll();
        }
    }

    private void applyPendingScroll() {
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
            scrollListTo(getChildAt(pendingPosition).getTop() - pendingOffset);
        }
        pendingPosition = -1;
    }

    /**
     * Creates and binds a row for every item; the scroll position is kept.
     */
    private void rebuild() {
        // Creates and binds a view for every adapter item up front, whenever the adapter is set,
        // unlike the library, which creates only enough rows to fill the visible area and recycles
        // them while scrolling.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    int findFirstVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getBottom() > getScrollY()) {
                return i;
            }
        }
        return -1;
    }

    int findLastVisible() {
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() < getScrollY() + getHeight()) {
                last = i;
            }
        }
        return last;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(childWidthSpec, params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec);
            contentHeight += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        scrollListTo(getScrollY());
        applyPendingScroll();
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, contentHeight - getHeight()));
    }

    private void scrollListTo(int y) {
        scrollTo(0, clamp(y));
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollListTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            scroller.forceFinished(true);
            setScrollState(SCROLL_STATE_IDLE);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            lastY = ev.getY();
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollListTo(getScrollY() + (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scroller.fling(0, getScrollY(), 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, clamp(Integer.MAX_VALUE));
                    setScrollState(SCROLL_STATE_SETTLING);
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Places the rows of the list.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    /**
     * A row's view.
     */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Gives the rows of the list.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Told when the list scrolls.
     */
    public abstract static class OnScrollListener {
        /**
         * Only scroll state changes are reported here. The library also has onScrolled, called
         * with dx and dy as the list scrolls, which this class neither declares nor calls.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
