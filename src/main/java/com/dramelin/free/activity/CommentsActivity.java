/*
 * Shows one comment and its replies in two stacked RecyclerViews, each with its own
 * CommentsAdapter. initView reads the comment code from the "other_message" extra and then starts
 * two independent requests. loadComment fills the top list with the first entry of the detail
 * response. loadReplies fills the lower list and switches the empty-state text on or off. Both
 * requests run on the io scheduler, deliver on the main thread and register with
 * mCompositeDisposable through BaseSubscriber; since they are not chained, either list can appear
 * first.
 */
package com.dramelin.free.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.adapter.CommentsAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.CommentListEntity;
import com.dramelin.free.bean.CommentReplyListEntity;
import com.dramelin.free.bean.CommentsBean;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论详情: 上面是这条评论, 下面是它的回复
 */
public class CommentsActivity extends BaseActivity {

    /**
     * Replies are fetched as a single page (page 1) of this size, so replies past the 100th are
     * never requested.
     */
    private static final int REPLY_PAGE_SIZE = 100;

    private String commentCode;
    private CommentsAdapter topAdapter;
    private CommentsAdapter replyAdapter;
    private TextView tvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("top_title_type");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "评论详情" : title);
        // commentCode must be set before loadComment and loadReplies run, because both read it
        // when they build their requests.
        commentCode = getIntent().getStringExtra("other_message");
        tvEmpty = findViewById(R.id.tv_comment_empty);
        topAdapter = setupList(R.id.rv_comment_top);
        replyAdapter = setupList(R.id.rv_comment_replies);
        loadComment();
        loadReplies();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * Gives the RecyclerView a vertical linear layout and a new adapter; the returned adapter is
     * the one the load callbacks fill later.
     */
    private CommentsAdapter setupList(int id) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        CommentsAdapter adapter = new CommentsAdapter();
        rv.setAdapter(adapter);
        return adapter;
    }

    private void loadComment() {
        RetrofitHelper.getCommentService()
                .getCommentDetail(SystemUtils.getUid(), commentCode, 0)
                .map(new RetrofitHelper.HttpResultFunc<CommentListEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommentListEntity>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(CommentListEntity entity) {
                        List<CommentsBean> list = entity.getCommentList();
                        // A null or empty list leaves the top section blank, and the method
                        // returns without error.
                        if (list == null || list.isEmpty()) return;
                        // Only the comment itself goes on top, without a separator line.
                        CommentsBean comment = list.get(0);
                        comment.setLine(false);
                        topAdapter.setItems(Collections.singletonList(comment));
                    }
                });
    }

    private void loadReplies() {
        RetrofitHelper.getCommentService()
                .getCommentReplyList(SystemUtils.getUid(), commentCode, 1, REPLY_PAGE_SIZE)
                .map(new RetrofitHelper.HttpResultFunc<CommentReplyListEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommentReplyListEntity>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(CommentReplyListEntity entity) {
                        // A null reply list is treated as empty, so the empty-state text appears
                        // instead of a failure.
                        List<CommentsBean> replies = entity.getReplyList() == null
                                ? new ArrayList<>() : entity.getReplyList();
                        if (!replies.isEmpty()) {
                            // Clearing the flag on the last reply makes CommentsAdapter draw it
                            // with an invisible separator, so no line trails the list; for
                            // example, three replies show separators under the first two only.
                            replies.get(replies.size() - 1).setLine(false);
                        }
                        replyAdapter.setItems(replies);
                        tvEmpty.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base error handling and then shows the empty text, so a failed
                        // load looks the same as a load with zero replies.
                        super.onError(e);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }
}
