/*
 * Turns touch gestures into page turns and menu taps, and leaves all drawing and paging to a
 * PageLoader chosen by book type. getPageLoader has to be called first: until then onDraw paints
 * nothing, and a turn only reports prePage or nextPage followed by cancel. The loader is sized at
 * once if the view already has a size, and otherwise later from onSizeChanged. Each gesture is
 * decided on ACTION_UP from its down point, whether the finger passed the touch slop, and which
 * third of the width was hit.
 */
package com.dramelin.free.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dramelin.free.bean.CollBookBean;

/**
 * 阅读页。内容由 PageLoader 画；点中间三分之一弹菜单，点左边/右滑上一页，点右边/左滑下一页。
 */
public class PageView extends View {

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Platform touch slop in pixels. If either the x or the y travel goes past it, the gesture is
     * a swipe rather than a tap.
     */
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private boolean isMove;
    /** onTouch() 返回 false 时（菜单正显示）本次手势不翻页 */
    private boolean isBlocked;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 按书的类型建翻页引擎，只建一次 */
    public PageLoader getPageLoader(CollBookBean collBook) {
        // Later calls return this first loader even when they pass a different book.
        if (mPageLoader != null) {
            return mPageLoader;
        }
        if (collBook.isLocal()) {
            mPageLoader = new LocalPageLoader(this, collBook);
        } else {
            mPageLoader = new NetPageLoader(this, collBook);
        }
        // If layout has already run, onSizeChanged will not fire again for the same size, so the
        // loader is sized here.
        if (getWidth() > 0 && getHeight() > 0) {
            mPageLoader.prepareDisplay(getWidth(), getHeight());
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /** 重画当前页，可在任意线程调用 */
    public void drawCurPage() {
        // postInvalidate is what allows calls from worker threads; the repaint itself happens
        // later in onDraw on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null && w > 0 && h > 0) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                isMove = false;
                // The listener is asked once per gesture, on the down event. A false answer blocks
                // the up handling and the cancel callback for the rest of that gesture.
                isBlocked = mTouchListener != null && !mTouchListener.onTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // Once set, the flag stays set even if the finger returns. With slop 8 and a
                    // down at x=100, a move to 110 makes it a swipe. An up back at x=100 then has
                    // zero horizontal travel, which cannot beat the vertical, so nothing turns.
                    isMove = Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isBlocked) {
                    return true;
                }
                if (!isMove) {
                    performClick();
                    int width = getWidth();
                    // With width 900 the menu band is x strictly between 300 and 600. A tap at
                    // exactly 300 counts as left and turns back, and one at 600 turns forward.
                    if (x > width / 3f && x < width * 2 / 3f) {
                        if (mTouchListener != null) mTouchListener.center();
                    } else if (mPageLoader == null || !mPageLoader.retryIfError()) {
                        // 加载失败时点边缘是重试，否则翻页
                        if (x <= width / 3f) {
                            turnPrePage();
                        } else {
                            turnNextPage();
                        }
                    }
                } else if (Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    if (x < mDownX) {
                        turnNextPage();
                    } else {
                        turnPrePage();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!isBlocked && mTouchListener != null) mTouchListener.cancel();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void turnPrePage() {
        if (mTouchListener != null) mTouchListener.prePage();
        // The listener hears prePage before the loader tries. If there is no loader, or the loader
        // reports no earlier page, cancel follows, so a turn that did not happen is always
        // reported.
        if (mPageLoader == null || !mPageLoader.skipToPrePage()) {
            if (mTouchListener != null) mTouchListener.cancel();
        }
    }

    private void turnNextPage() {
        if (mTouchListener != null) mTouchListener.nextPage();
        if (mPageLoader == null || !mPageLoader.skipToNextPage()) {
            if (mTouchListener != null) mTouchListener.cancel();
        }
    }

    /**
     * Callbacks run on the UI thread from onTouchEvent. cancel also arrives on ACTION_CANCEL,
     * unless the gesture was blocked.
     */
    public interface TouchListener {
        /** 返回 false 时这次手势不处理 */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        /** 翻页没有发生 */
        void cancel();
    }
}
