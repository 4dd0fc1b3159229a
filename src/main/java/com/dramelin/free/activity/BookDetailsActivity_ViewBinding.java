/*
 * Connects BookDetailsActivity's layout to its fields and click handling. The constructor looks up
 * each required view, casting where a field needs a concrete type, and stores it in the activity.
 * Views that are both a field and a click target are fetched once into a local, so the same
 * instance goes into the field and into clickViews. One debounced listener is attached to every
 * entry of clickViews and forwards the tapped view to target.onClick. unbind reverses this once:
 * it clears every field, detaches every listener and throws if called again.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds BookDetailsActivity's views and routes the 13 clickable ids to target.onClick.
 */
public class BookDetailsActivity_ViewBinding implements Unbinder {
    private BookDetailsActivity target;

    // Every clickable view, kept so unbind() can detach the listener.
    private View[] clickViews;

    @UiThread
    public BookDetailsActivity_ViewBinding(BookDetailsActivity target) {
        // With only the activity given, its window decor view is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
        this.target = target;

        // Every lookup throws if its id is missing, so the constructor fails as a whole on a
        // layout lacking any of these views. castView and findRequiredViewAsType also fail on a
        // view of the wrong class.
        target.ivNoCommentd = Utils.findRequiredView(source, R.id.iv_no_commentd, "field 'ivNoCommentd'");
        // The uncast View is kept in coverView for clickViews; collectionView, emptyLayoutView,
        // allCommentsView, changeView and addShelfView below follow the same pattern.
        View coverView = Utils.findRequiredView(source, R.id.iv_bookpic, "field 'mCoverImg' and method 'onClick'");
        target.mCoverImg = Utils.castView(coverView, R.id.iv_bookpic, "field 'mCoverImg'", ImageView.class);
        target.mBookDetailRl = Utils.findRequiredView(source, R.id.rl_book_detail, "field 'mBookDetailRl'");
        target.mBookStateTv = Utils.findRequiredViewAsType(source, R.id.tv_words_number, "field 'mBookStateTv'", TextView.class);
        target.mCategoryNumTv = Utils.findRequiredViewAsType(source, R.id.tv_category_num, "field 'mCategoryNumTv'", TextView.class);
        View collectionView = Utils.findRequiredView(source, R.id.iv_head_collection, "field 'ivHeadCollection' and method 'onClick'");
        target.ivHeadCollection = Utils.castView(collectionView, R.id.iv_head_collection, "field 'ivHeadCollection'", ImageView.class);
        target.mAuthorOtherTv = Utils.findRequiredViewAsType(source, R.id.tv_author_other, "field 'mAuthorOtherTv'", TextView.class);
        View emptyLayoutView = Utils.findRequiredView(source, R.id.emptyLayout_book_detail, "field 'mEmptyLayout' and method 'onClick'");
        target.mEmptyLayout = Utils.castView(emptyLayoutView, R.id.emptyLayout_book_detail, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mAuthorRecycler = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview_author_other, "field 'mAuthorRecycler'", RecyclerView.class);
        target.mLikeRecycler = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview_hot, "field 'mLikeRecycler'", RecyclerView.class);
        // detailFootTab, scroll and similar fields are stored as found, with no cast.
        target.detailFootTab = Utils.findRequiredView(source, R.id.detail_foot_tab, "field 'detailFootTab'");
        target.scroll = Utils.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvLikeOther = Utils.findRequiredViewAsType(source, R.id.tv_like_other, "field 'tvLikeOther'", TextView.class);
        View allCommentsView = Utils.findRequiredView(source, R.id.tv_all_comments, "field 'mAllComments' and method 'onClick'");
        target.mAllComments = Utils.castView(allCommentsView, R.id.tv_all_comments, "field 'mAllComments'", TextView.class);
        View changeView = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onClick'");
        target.tvChange = Utils.castView(changeView, R.id.tv_change, "field 'tvChange'", TextView.class);
        target.textUp = Utils.findRequiredViewAsType(source, R.id.iv_text_open, "field 'textUp'", TextView.class);
        target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
        View addShelfView = Utils.findRequiredView(source, R.id.tv_add_shelf, "field 'tvAddShelf' and method 'onClick'");
        target.tvAddShelf = Utils.castView(addShelfView, R.id.tv_add_shelf, "field 'tvAddShelf'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTitleTv'", TextView.class);
        target.mShortInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_short_info, "field 'mShortInfoTv'", TextView.class);
        target.mRefreshComments = Utils.findRequiredViewAsType(source, R.id.refresh_third_comments, "field 'mRefreshComments'", SmartRefreshLayout.class);
        // mWriteComments is both a field and a click target. clickViews reads it back from the
        // field, so this assignment must come before the array is built.
        target.mWriteComments = Utils.findRequiredView(source, R.id.tv_write_comments, "field 'mWriteComments' and method 'onClick'");
        target.rlDetailHotComment = Utils.findRequiredViewAsType(source, R.id.rl_detail_hot_comment, "field 'rlDetailHotComment'", RelativeLayout.class);
        target.recyclerHotComments = Utils.findRequiredViewAsType(source, R.id.recycler_hot_comments, "field 'recyclerHotComments'", RecyclerView.class);
        target.recyclerThirdComments = Utils.findRequiredViewAsType(source, R.id.recycler_third_comments, "field 'recyclerThirdComments'", RecyclerView.class);

        // Seven entries are reused locals or fields and six are looked up here only for their
        // click, giving 13 views routed to onClick.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.lin_book_info, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.iv_head_back, "method 'onClick'"),
                collectionView,
                Utils.findRequiredView(source, R.id.tv_read, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.detail_center_catalog, "method 'onClick'"),
                addShelfView,
                emptyLayoutView,
                Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'"),
                changeView,
                target.mWriteComments,
                Utils.findRequiredView(source, R.id.tv_write_hot_comments, "method 'onClick'"),
                coverView,
                allCommentsView
        };
        // One debounced listener serves all of them; debouncing is global in ButterKnife anyway.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every entry shares this listener, so the view passed to onClick is the only
                // thing that identifies which one was tapped.
                target.onClick(v);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailsActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivNoCommentd = null;
        target.mCoverImg = null;
        target.mBookDetailRl = null;
        target.mBookStateTv = null;
        target.mCategoryNumTv = null;
        target.ivHeadCollection = null;
        target.mAuthorOtherTv = null;
        target.mEmptyLayout = null;
        target.mAuthorRecycler = null;
        target.mLikeRecycler = null;
        target.detailFootTab = null;
        target.scroll = null;
        target.ivBackground = null;
        target.tvLikeOther = null;
        target.mAllComments = null;
        target.tvChange = null;
        target.textUp = null;
        target.tvCollection = null;
        target.mAuthorTv = null;
        target.tvAddShelf = null;
        target.mTitleTv = null;
        target.mShortInfoTv = null;
        target.mRefreshComments = null;
        // Clearing this field does not stop its listener from being detached, because clickViews
        // holds its own reference to the same view.
        target.mWriteComments = null;
        target.rlDetailHotComment = null;
        target.recyclerHotComments = null;
        target.recyclerThirdComments = null;

        // Listeners are removed so these views no longer call into the unbound activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
