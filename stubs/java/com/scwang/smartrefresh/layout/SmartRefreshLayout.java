// Stand-in for SmartRefreshLayout (not served by any registry): pull-down refresh and load-more at the list end around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout: header (hidden unless pulling/refreshing) above the content child(ren).
 * Pull down when the content is at its top -> refresh; scroll to the end (or pull up there) -> load more.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int dragDirection; // 1 下拉, -1 上拉, 0 未拖动
    private final List<View> hooked = new ArrayList<>();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header and content are stacked in a vertical LinearLayout here, and the header is shown
        // or hidden. The library uses its own ViewGroup that moves the content with the pull
        // distance.
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        View v = newHeader.getView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setVisibility(refreshing ? VISIBLE : GONE);
        addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Here the success flag is ignored and the header hides at once. The library's classic
        // header first shows a finished or failed state before closing.
        refreshing = false;
        showHeader(false, "下拉刷新");
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // This stub has no footer, so finishing a load only clears the flag and ignores success.
        // The library's footer shows its finished state before closing.
        loading = false;
        return this;
    }

    private void startRefresh() {
        if (refreshListener == null) {
            showHeader(false, "下拉刷新");
            return;
        }
        refreshing = true;
        showHeader(true, "正在刷新...");
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private void showHeader(boolean show, String text) {
        if (show && header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (header == null) {
            return;
        }
        View v = header.getView();
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
        v.setVisibility(show ? VISIBLE : GONE);
    }

    // ---------------- 列表到底自动加载 ----------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookScrollViews(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookScrollViews(this);
    }

    private void hookScrollViews(View v) {
        if (header != null && v == header.getView()) {
            return;
        }
        if (v != this && !hooked.contains(v)) {
            if (v instanceof RecyclerView) {
                hooked.add(v);
                ((RecyclerView) v).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        onContentScrolled(rv, dy);
                    }
                });
            } else if (v instanceof NestedScrollView) {
                hooked.add(v);
                ((NestedScrollView) v).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                        (sv, x, y, oldX, oldY) -> onContentScrolled(sv, y - oldY));
            } else if (v instanceof AbsListView) {
                hooked.add(v);
                ((AbsListView) v).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        onContentScrolled(view, 0);
                    }
                });
            } else if (v instanceof ScrollView && Build.VERSION.SDK_INT >= 23) {
                hooked.add(v);
                v.setOnScrollChangeListener((sv, x, y, oldX, oldY) -> onContentScrolled(sv, y - oldY));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookScrollViews(group.getChildAt(i));
            }
        }
    }

    private void onContentScrolled(View v, int dy) {
        // 真正滚到了底部(本次向下滚动, 或已离开顶部)才加载
        if (enableLoadMore && enableAutoLoadMore && !loading && !refreshing
                && !v.canScrollVertically(1) && (dy > 0 || v.canScrollVertically(-1))) {
            startLoadMore();
        }
    }

    // ---------------- 手势 ----------------

    /** The view whose scroll position decides whether a pull is possible: the outermost scrollable in the content. */
    private View scrollTarget() {
        List<View> queue = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                queue.add(child);
            }
        }
        View first = queue.isEmpty() ? null : queue.get(0);
        for (int i = 0; i < queue.size(); i++) {
            View v = queue.get(i);
            if (v instanceof RecyclerView || v instanceof AbsListView
                    || v instanceof ScrollView || v instanceof NestedScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int j = 0; j < g.getChildCount(); j++) {
                    queue.add(g.getChildAt(j));
                }
            }
        }
        return first;
    }

    private int directionFor(float dy) {
        if (refreshing || loading) {
            return 0;
        }
        View target = scrollTarget();
        if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadMore && target != null && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hookScrollViews(this);
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionFor(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionFor(dy);
                }
                if (dragDirection == 1) {
                    showHeader(true, dy > threshold ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection == 1) {
                    if (dy > threshold) {
                        startRefresh();
                    } else {
                        showHeader(false, "下拉刷新");
                    }
                } else if (dragDirection == -1 && -dy > threshold) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 1) {
                    showHeader(false, "下拉刷新");
                }
                dragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
