/*
 * Shows one book's details page. The book id arrives as an intent extra. loadBookDetail fetches
 * the details on an io thread and draws them on the main thread, and only a successful load chains
 * into loadComments and, when an author is present, loadRelatedBooks. The loaded bookData is the
 * shared state most actions read, so catalogue, reading, sharing and shelf taps do nothing or only
 * toast until it is set. Shelf state lives in isOnShelf, which toggleShelf flips around the
 * syncShelfState request and which rolls back on failure. EventBus messages can close the page or
 * reload the details.
 */
package com.dramelin.free.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelin.free.R;
import com.dramelin.free.adapter.BookItemAdapter;
import com.dramelin.free.adapter.CommentsAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.BookDetailEntity;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookRelatedEntity;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.bean.CommentListEntity;
import com.dramelin.free.bean.CommentsBean;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.ReadTimeEntity;
import com.dramelin.free.dialog.AddCommentDialog;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.DateUtils;
import com.dramelin.free.utils.DensityUtil;
import com.dramelin.free.utils.NetWorkUtils;
import com.dramelin.free.utils.ShareUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.widget.EmptyLayout;
import com.dramelin.free.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc book details page
 */

public class BookDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_no_commentd)
    View ivNoCommentd;
    @BindView(R.id.iv_bookpic)
    ImageView mCoverImg;
    @BindView(R.id.rl_book_detail)
    View mBookDetailRl;
    @BindView(R.id.tv_words_number)
    TextView mBookStateTv;
    @BindView(R.id.tv_category_num)
    TextView mCategoryNumTv;
    @BindView(R.id.iv_head_collection)
    ImageView ivHeadCollection;
    @BindView(R.id.tv_author_other)
    TextView mAuthorOtherTv;
    @BindView(R.id.emptyLayout_book_detail)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.detail_recyclerview_author_other)
    RecyclerView mAuthorRecycler;
    @BindView(R.id.detail_recyclerview_hot)
    RecyclerView mLikeRecycler;
    @BindView(R.id.detail_foot_tab)
    View detailFootTab;
    @BindView(R.id.scroll)
    View scroll;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_like_other)
    TextView tvLikeOther;
    @BindView(R.id.tv_all_comments)
    TextView mAllComments;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.iv_text_open)
    TextView textUp;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_author)
    TextView mAuthorTv;
    @BindView(R.id.tv_add_shelf)
    TextView tvAddShelf;
    @BindView(R.id.tv_book_title)
    TextView mTitleTv;
    @BindView(R.id.tv_short_info)
    TextView mShortInfoTv;
    @BindView(R.id.refresh_third_comments)
    SmartRefreshLayout mRefreshComments;
    @BindView(R.id.tv_write_comments)
    View mWriteComments;
    @BindView(R.id.rl_detail_hot_comment)
    RelativeLayout rlDetailHotComment;
    @BindView(R.id.recycler_hot_comments)
    RecyclerView recyclerHotComments;
    @BindView(R.id.recycler_third_comments)
    RecyclerView recyclerThirdComments;

    /**
     * Intros longer than this many lines start collapsed to it with an end ellipsis;
     * checkIntroLines and toggleIntroExpanded both compare against it.
     */
    public static final int MAX_INTRO_LINES = 4;

    /**
     * Page sent with the related-books request. It is reset to 1 on each successful detail load,
     * advanced after each non-empty type list, and wrapped back to 1 once a later page comes back
     * empty.
     */
    private int relatedPage;
    private String bookId;
    /**
     * Shelf state as the page believes it. It is set from the details response, flipped by
     * toggleShelf before the server answers, and restored by syncShelfState when the request
     * fails.
     */
    private boolean isOnShelf;
    /**
     * the data of this book
     */
    private BookDetailEntity.DataBean bookData;
    /**
     * books related to the author
     */
    private List<BookItemBean> relatedAuthorBooks;
    /**
     * books of the same type
     */
    private List<BookItemBean> relatedTypeBooks;
    private List<CommentsBean> allComments;
    private List<CommentsBean> hotComments;
    /**
     * Line count of the intro as measured by checkIntroLines after layout.
     */
    private int introLineCount;
    /**
     * Set once an intro is found to exceed MAX_INTRO_LINES; after that, reloads skip
     * checkIntroLines, so the intro keeps its current expanded or collapsed state.
     */
    private boolean isIntroLong;
    /**
     * number of users who collected this book
     */
    private int collectNum;

    /**
     * Background choices; initData picks one index at random and initView shows it, so the
     * backdrop can differ each time the page opens.
     */
    private static final int[] BACKGROUND_IMAGES = new int[]{
            R.drawable.background,
            R.drawable.background_hill,
            R.drawable.background_house,
            R.drawable.background_leaf,
            R.drawable.background_street
    };
    /**
     * Index into BACKGROUND_IMAGES, from 0 up to length minus one (0 to 4 with five entries).
     */
    private int backgroundIndex;
    private boolean isDataLoaded = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The lists start empty so they are non-null before any related-books response replaces
        // them.
        relatedTypeBooks = new ArrayList<>();
        relatedAuthorBooks = new ArrayList<>();
        relatedPage = 1;
        introLineCount = 0;
        isIntroLong = false;
        
        // 随机选择背景图片
        Random random = new Random();
        // nextInt(length) returns 0 to length - 1, so the index always falls within the array.
        backgroundIndex = random.nextInt(BACKGROUND_IMAGES.length);
        
        if (getIntent() != null) {
            // A missing extra leaves bookId null; it is passed unchanged to the detail request and
            // to the comment dialog.
            bookId = getIntent().getStringExtra("book_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The comments sit inside a SmartRefreshLayout, but pull-to-refresh is turned off for that
        // area.
        mRefreshComments.setEnableRefresh(false);
        
        // 设置随机背景图片
        ivBackground.setImageResource(BACKGROUND_IMAGES[backgroundIndex]);

        mBookDetailRl.setFocusable(true);
        mBookDetailRl.setFocusableInTouchMode(true);
        mBookDetailRl.requestFocus();
        // Spacing decorations are added once here rather than in setupBookRecycler, which runs
        // again on every related page, because each addItemDecoration call appends another
        // decoration and the spacing would pile up.
        mLikeRecycler.addItemDecoration(new GridSpacingItemDecoration(mContext, 3));
        mAuthorRecycler.addItemDecoration(new GridSpacingItemDecoration(mContext, 3));

        // Details load as soon as the views exist. Comments and related books are started from its
        // success handler, not here, because their requests read bookData.
        loadBookDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Message 3004 closes the page and 2002 reloads the details; other ids are ignored. The
     * subscription is sticky, so EventBus also delivers the last sticky EventBusMessage posted
     * before this page registered.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
        if (null == msg) return;
        switch (msg.getMsgId()) {
            case 3004:
                finish();
                break;
            case 2002:
                loadBookDetail();
                break;
        }
    }

    /**
     * One handler serves every tap target listed in the annotation; ButterKnife routes the clicks
     * here once the activity is bound.
     */
    @OnClick({R.id.lin_book_info, R.id.iv_head_back, R.id.iv_head_collection, R.id.tv_read,
            R.id.detail_center_catalog, R.id.tv_add_shelf, R.id.emptyLayout_book_detail,
            R.id.iv_share, R.id.tv_change, R.id.tv_write_comments, R.id.tv_write_hot_comments
             , R.id.iv_bookpic, R.id.tv_all_comments})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_center_catalog:
                // The catalogue needs the details, so a tap before they arrive does nothing.
                if (bookData == null) break;
                // The catalogue receives the id, the current shelf state, an update flag that is
                // false only when getIsEnd() is 1, and the raw tag string unsplit.
                Intent intent = new Intent(mContext, BookCategoryActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("is_shelve", isOnShelf);
                //if not complete , it may be updated
                if (bookData.getIsEnd() == 1) {
                    intent.putExtra("is_update", false);
                } else {
                    intent.putExtra("is_update", true);
                }
                intent.putExtra("tag_book_list", bookData.getTag());
                startActivity(intent);
                break;
            case R.id.tv_read:
            case R.id.iv_bookpic:
                // Reading needs loaded details and a network type other than NETWORK_NONE.
                // Otherwise only the no-network toast is shown.
                if (bookData != null && NetWorkUtils.getNetworkType() != NetWorkUtils.NETWORK_NONE) {
                    // Builds a CollBookBean from the details for the reader; isUpdate follows the
                    // same rule as the catalogue flag.
                    CollBookBean collBook = new CollBookBean();
                    collBook.set_id(bookData.getBookId());
                    collBook.setAuthor(bookData.getAuthor());
                    collBook.setCover(bookData.getCover());
                    collBook.setTitle(bookData.getTitle());
                    collBook.setShortIntro(bookData.getDesc());

                    if (bookData.getIsEnd() == 1) {
                        collBook.setIsUpdate(false);
                    } else {
                        collBook.setIsUpdate(true);
                    }

                    // isOnShelf and the tag string are passed along, so the reader starts with the
                    // shelf state this page currently shows.
                    ReadActivity.start(mContext, collBook, isOnShelf, bookData.getTag());
                } else {
                    ToastUtil.show("当前无网络");
                }
                break;
            case R.id.iv_head_back:
                finish();
                break;
            case R.id.iv_head_collection:
                // The header icon logs an analytics event before toggling; the footer button at
                // tv_add_shelf toggles without it.
                MobclickAgent.onEvent(mContext, "bookdetail_collection");
                toggleShelf();
                break;
            case R.id.tv_add_shelf:
                toggleShelf();
                break;
            case R.id.emptyLayout_book_detail:
                // Tapping the error layout retries the whole detail load.
                loadBookDetail();
                break;
            case R.id.iv_share:
                if (bookData != null) {
                    MobclickAgent.onEvent(mContext, "bookdetail_share_to_friend");

                    // Share card: the cover as thumbnail, title and description from the details,
                    // and a link carrying the book id.
                    UMImage image = new UMImage(this, bookData.getCover());
                    UMWeb web = new UMWeb("http://books.example/newDetails.html?bid=" + bookData.getBookId());
                    web.setTitle(bookData.getTitle());//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(bookData.getDesc());//描述
                    ShareUtils.share(this, web);
                }
                break;
            case R.id.tv_change:
                //更换相关推荐
                MobclickAgent.onEvent(mContext, "bookdetail_change");
                // Requests the page of related books that relatedPage points at; the previous
                // successful load already advanced it.
                loadRelatedBooks();
                break;

            case R.id.tv_write_comments:
            case R.id.tv_write_hot_comments:
                // The dialog gets bookId from the intent, so it opens even before the details have
                // loaded.
                new AddCommentDialog(mContext, AddCommentDialog.TYPE_BOOK, bookId).show();
                break;
            case R.id.lin_book_info:
                toggleIntroExpanded();
                break;
        }
    }

    private void loadBookDetail() {
        // Every load first sets the empty layout to HIDE_LAYOUT, including a retry started by
        // tapping the layout itself.
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // The request runs on an io thread and its result is delivered on the main thread, where
        // the views are touched.
        RetrofitHelper.getBookService()
                .getBookDetailEntity(SystemUtils.getUid(), bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(Object o) {
                        BookDetailEntity response = (BookDetailEntity) o;
                        handleBookDetail(response);
                    }

                    // Stores the response data before the destroyed check. It then fills the
                    // header, state line, shelf button and cover, reveals the content and starts
                    // the dependent loads; a null data block shows the error layout and closes the
                    // page.
                    public void handleBookDetail(BookDetailEntity response) {
                        // super.onSuccess runs first with the response, so the base subscriber's
                        // handling happens before the views are filled.
                        super.onSuccess(response);
                        bookData = response.getData();
                        // A response that arrives after the page was destroyed must not touch its
                        // views.
                        if (BookDetailsActivity.this.isDestroyed()){
                            return;
                        }
                        if (bookData != null) {
                            mTitleTv.setText(bookData.getTitle());
                            mAuthorTv.setText(bookData.getAuthor());
                            mShortInfoTv.setText(bookData.getDesc());
                            collectNum = bookData.getCollectNum();
                            // The collect count shows as the number with a plus sign, for example
                            // 120 becomes 120+.
                            tvCollection.setText(String.format("%s+", collectNum));
                            String bookWordInfo;
                            // Counts of 10000 words or more are shown divided by 10000 with the
                            // ten-thousand unit suffix; 9999 takes the second branch and prints
                            // the plain count.
                            if (bookData.getWords() >= 10000) {
                                bookWordInfo = String.format("%s万字", bookData.getWords() / 10000);
                            } else {
                                bookWordInfo = String.format("%s字", bookData.getWords());
                            }
                            // A getIsEnd() of 0 takes the ongoing branch. An empty update date
                            // shows the serial status plus the latest chapter order and its age.
                            // Any other date, null included since "".equals(null) is false, is
                            // shown as a weekly update day. Any other getIsEnd() value shows the
                            // book as finished with its chapter count.
                            if (bookData.getIsEnd() == 0) {
                                if ("".equals(bookData.getUpdateDate())) {
                                    bookWordInfo += "  连载中";
                                    mBookStateTv.setText(bookWordInfo);
                                    // When getRecent() is null, the chapter line keeps its
                                    // previous text.
                                    if (bookData.getRecent() != null) {
                                        mCategoryNumTv.setText(String.format("连载至%s章 · %s", bookData.getRecent().getOrder(),
                                                DateUtils.getTimeDescription(bookData.getRecent().getCreateTime(),
                                                        System.currentTimeMillis())));

                                    }
                                } else {
                                    mBookStateTv.setText(String.format("%s  每周%s更新", bookWordInfo, bookData.getUpdateDate()));
                                    if (bookData.getRecent() != null) {
                                        mCategoryNumTv.setText(String.format("每周%s更新 · %s", bookData.getUpdateDate(),
                                                DateUtils.getTimeDescription(bookData.getRecent().getCreateTime(),
                                                        System.currentTimeMillis())));
                                    }
                                }

                            } else {
                                bookWordInfo += "  已完结";
                                mBookStateTv.setText(bookWordInfo);
                                mCategoryNumTv.setText(String.format("共%s章 · 已完结", bookData.getChapterNum()));
                            }
                            // Only a value of exactly 1 counts as shelved.
                            isOnShelf = bookData.getIsShelve() == 1;
                            // syncShelfState redraws the same three views after a successful
                            // toggle, so the two places must stay in step.
                            if (isOnShelf) {
                                tvAddShelf.setText(R.string.string_bookcollection);
                                tvAddShelf.setTextColor(getResources().getColor(R.color.seek_bar_night));
                                ivHeadCollection.setImageResource(R.drawable.iscollection);
                            } else {
                                tvAddShelf.setText(R.string.string_bookintoshelf);
                                tvAddShelf.setTextColor(getResources().getColor(R.color.wordcolorgrey));
                                ivHeadCollection.setImageResource(R.drawable.collect);
                            }
                            List<String> tags = new ArrayList<>();
                            if (bookData.getTag() != null) {
                                for (String s : bookData.getTag().split(";")) {
                                    if (!StringUtils.isEmpty(s)) {
                                        tags.add(s);
                                    }
                                }
                            }
                            // Glide loads the cover asynchronously into the view.
                            Glide.with(mContext).load(bookData.getCover()).into(mCoverImg);
                            // Content and footer become visible only once data is present; the
                            // error branches hide them again.
                            scroll.setVisibility(View.VISIBLE);
                            detailFootTab.setVisibility(View.VISIBLE);
                            // Dependent loads start only here, after bookData is set, because
                            // loadComments and loadRelatedBooks read its book id.
                            loadComments();
                            // Related books are fetched only for a non-empty author; relatedPage
                            // is reset first so that a reload starts from page one.
                            if (!StringUtils.isEmpty(bookData.getAuthor())) {
                                relatedPage = 1;
                                loadRelatedBooks();
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            scroll.setVisibility(View.GONE);
                            detailFootTab.setVisibility(View.GONE);
                            Toast.makeText(mContext, "书本错误", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        if (!isIntroLong){
                            checkIntroLines();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the base subscriber's error handling runs first; then the
                        // page shows the error layout, hides its content and closes itself.
                        super.onError(e);
                        if (BookDetailsActivity.this.isDestroyed()){
                            return;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        scroll.setVisibility(View.GONE);
                        detailFootTab.setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    //load related books
    private void loadRelatedBooks() {
        // Sends the book id, author, type and current page; the author list and the type list come
        // back in one response.
        RetrofitHelper.getBookService().getRelatedBooks(SystemUtils.getUid(), bookData.getBookId(),
                bookData.getAuthor(), bookData.getType(), relatedPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        BookRelatedEntity bookRelatedEntity = (BookRelatedEntity) o;
                        handleRelatedBooks(bookRelatedEntity);
                    }

                    public void handleRelatedBooks(BookRelatedEntity bookRelatedEntity) {
                        // Late responses for a destroyed page are dropped.
                        if (isDestroyed()){
                            return;
                        }
                        if (bookRelatedEntity != null && bookRelatedEntity.getData() != null) {
                            relatedAuthorBooks = bookRelatedEntity.getData().getAuthorBookList();
                            relatedTypeBooks = bookRelatedEntity.getData().getTypeBookList();
                            // Author books are drawn only from page 1, so paging with tv_change
                            // swaps only the same-type grid.
                            if (relatedAuthorBooks != null && relatedAuthorBooks.size() > 0 && relatedPage == 1) {
                                setupBookRecycler(mAuthorRecycler, relatedAuthorBooks);
                                mAuthorOtherTv.setVisibility(View.VISIBLE);
                                mAuthorRecycler.setVisibility(View.VISIBLE);
                            }
                            if (relatedTypeBooks != null && relatedTypeBooks.size() > 0) {
                                setupBookRecycler(mLikeRecycler, relatedTypeBooks);
                                tvLikeOther.setVisibility(View.VISIBLE);
                                tvChange.setVisibility(View.VISIBLE);
                                mLikeRecycler.setVisibility(View.VISIBLE);
                                // The page advances only after a non-empty type list. Example:
                                // pages 1 and 2 load, then page 3 is empty, so relatedPage resets
                                // to 1 and page 1 is requested again. An empty page 1 stops here
                                // because the reset only applies above page 1, so no request loop
                                // forms.
                                relatedPage++;
                            } else if (relatedPage > 1) {
                                // past the last page: start again from the first one
                                relatedPage = 1;
                                loadRelatedBooks();
                            }
                        }
                    }

                    // Errors are ignored: both grids keep what they showed, and relatedPage is
                    // unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * The op value is read before toggleShelf flips isOnShelf, so it carries the state the book
     * had when tapped: 1 when it was on the shelf, 0 when it was not. The response handler runs
     * later and reads the already flipped flag; when the server refuses, the flag goes back to
     * the state op carries.
     */
    private void syncShelfState() {
        int op = isOnShelf ? 1 : 0;
        RetrofitHelper.getBookService()
                .updateShelfStatus(SystemUtils.getUid(), bookData.getBookId(), op)
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(mContext, mCompositeDisposable, false) {
                    @Override
                    public void onSuccess(Object o) {
                        ReadTimeEntity entity = (ReadTimeEntity) o;
                        handleShelfResult(entity);
                    }

                    // Only a busCode of "0" counts as success. It then posts message 2008, redraws
                    // the button and icon from the already flipped isOnShelf, and moves collectNum
                    // by one.
                    public void handleShelfResult(ReadTimeEntity entity) {
                        if (BookDetailsActivity.this.isDestroyed()){
                            return;
                        }
                        if (entity != null && "0".equals(entity.getBusCode())) {
                            EventBus.getDefault().post(new EventBusMessage(2008));
                            if (isOnShelf) {
                                tvAddShelf.setText(R.string.string_bookcollection);
                                tvAddShelf.setTextColor(getResources().getColor(R.color.seek_bar_night));
                                ivHeadCollection.setImageResource(R.drawable.iscollection);
                                // Example: with collectNum 120, adding the book makes it 121, and
                                // the label is rewritten with the collectors suffix instead of the
                                // plus sign used on load.
                                collectNum++;
                            } else {
                                tvAddShelf.setText(R.string.string_bookintoshelf);
                                tvAddShelf.setTextColor(getResources().getColor(R.color.wordcolorgrey));
                                ivHeadCollection.setImageResource(R.drawable.collect);
                                collectNum--;
                            }
                            tvCollection.setText(String.format("%s人收藏", collectNum));
                        } else {
                            // The button and count are only redrawn on success, so after a refusal
                            // they still show the pre-tap state that the flag returns to.
                            isOnShelf = op == 1;
                            ToastUtil.show("失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network or parsing failure rolls the flag back the same way, after the
                        // base subscriber's own error handling.
                        isOnShelf = op == 1;
                    }
                });
    }


    /**
     * Order matters here. syncShelfState must run before the flag flips so the request carries the
     * old state. The flip must happen before the response arrives so the handler draws the new
     * state. The toast is shown before the server answers. Before the details arrive the shelf
     * state is unknown, so a tap does nothing.
     */
    private void toggleShelf() {
        if (bookData == null) return;
        if (isOnShelf) {
            ToastUtil.show("已移出书架");
            syncShelfState();
            isOnShelf = false;
        } else {
            ToastUtil.show("已加入书架");
            syncShelfState();
            isOnShelf = true;
        }
    }

    //detect how many lines of intro
    public void checkIntroLines() {
        // post defers the measurement until the TextView has been laid out; before layout,
        // getLineCount does not reflect the text.
        mShortInfoTv.post(new Runnable() {
            @Override
            public void run() {
                // Guards against the bound views being null when the deferred task runs.
                if (mShortInfoTv == null || textUp == null){
                    return;
                }
                introLineCount = mShortInfoTv.getLineCount();
                // Example: a 3-line intro hides the toggle and shows in full; a 6-line intro is
                // cut to 4 lines with an ellipsis and shows the toggle.
                if (introLineCount <= MAX_INTRO_LINES) {
                    textUp.setVisibility(View.GONE);
                    mShortInfoTv.setEllipsize(null);
                } else {
                    textUp.setVisibility(View.VISIBLE);
                    mShortInfoTv.setMaxLines(MAX_INTRO_LINES);
                    mShortInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                    isIntroLong = true;
                }
            }
        });
    }

    /**
     * expand or collapse intro
     */
    public void toggleIntroExpanded() {
        // Acts only when checkIntroLines found the intro long and showed the toggle.
        if (textUp.getVisibility() == View.VISIBLE) {
            Drawable rightDrawable = null;

            // A line count of exactly MAX_INTRO_LINES is read as the collapsed state and expands;
            // any other count collapses. An intro of exactly 4 lines never reaches this point
            // because its toggle stays hidden.
            if (mShortInfoTv.getLineCount() != MAX_INTRO_LINES) {
                mShortInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                mShortInfoTv.setMaxLines(MAX_INTRO_LINES);
                textUp.setBackgroundResource(R.drawable.tangle);
                rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_down);
            } else {
                mShortInfoTv.setEllipsize(null);
                // 50 lines serves as the expanded limit, so an intro longer than that still stops
                // there.
                mShortInfoTv.setMaxLines(50);
                textUp.setBackgroundResource(R.color.nothing);
                rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_up);
            }
            if (rightDrawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to 8 by 6 dp; without bounds the arrow would not appear.
                rightDrawable.setBounds(0, 0, DensityUtil.dp2px(8.0F), DensityUtil.dp2px(6.0F));
            }
            textUp.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    /**
     * Each call builds a fresh three-column layout manager and adapter, so the previous page's
     * grid is replaced rather than appended to.
     */
    private void setupBookRecycler(RecyclerView recyclerView, List<BookItemBean> data) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        BookItemAdapter adapter = new BookItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);
        // A tap opens another details page for the tapped book under the same book_id extra that
        // initData reads; the lambda uses the list passed in, not the field.
        adapter.setOnItemClickListener((view, position) -> {
            openActivity(BookDetailsActivity.class, "book_id", data.get(position).getBookId());
        });
    }

    /**
     * load the list of comments
     */
    private void loadComments() {
        // observeOn comes before map, so HttpResultFunc runs on the main thread; only the network
        // call itself runs on the io thread.
        RetrofitHelper.getCommentService()
                .getCommentList(SystemUtils.getUid(), bookData.getBookId(), "book", 2, "needhot")
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(Object o) {
                        CommentListEntity data = (CommentListEntity) o;
                        handleComments(data);
                    }

                    public void handleComments(CommentListEntity data) {
                        super.onSuccess(data);
                        if (data != null && data.getCommentList() != null) {
                            if (data.getCommentList().size() > 0) {
                                // Hot entries are collected into hotComments and then removed from
                                // allComments, so the remaining entries feed the lower list.
                                allComments = data.getCommentList();
                                hotComments = new ArrayList<>();
                                for (CommentsBean c : allComments) {
                                    if ("hot".equals(c.getListType())) {
                                        hotComments.add(c);
                                    }
                                }
                                allComments.removeAll(hotComments);
                                // When hot comments exist, the hot block shows and the top
                                // write-comment entry is hidden; the last hot entry has its line
                                // flag cleared.
                                if (hotComments.size() > 0) {
                                    rlDetailHotComment.setVisibility(View.VISIBLE);
                                    mWriteComments.setVisibility(View.GONE);
                                    hotComments.get(hotComments.size() - 1).setLine(false);
                                    setupCommentRecycler(recyclerHotComments, hotComments);
                                }

                                // count is taken after the hot entries are removed; more than
                                // three remaining entries show the all-comments link.
                                int count = allComments.size();
                                if (count > 3) {
                                    mAllComments.setVisibility(View.VISIBLE);
                                }
                                // Trims the list to its first three entries and clears the line
                                // flag on whichever entry ends up last. Example with 5: the flag
                                // is cleared on index 4, which is removed, then on index 3, also
                                // removed, then on index 2; the size is now 3 and the loop breaks.
                                // With 0 entries the loop never runs and an empty list is shown.
                                for (int i = 0; i < count; i++) {
                                    allComments.get(allComments.size() - 1).setLine(false);
                                    if (allComments.size() > 3) {
                                        allComments.remove(allComments.size() - 1);
                                    } else {
                                        break;
                                    }
                                }
                                setupCommentRecycler(recyclerThirdComments, allComments);
                                mRefreshComments.setVisibility(View.VISIBLE);
                                ivNoCommentd.setVisibility(View.GONE);
                            } else {
                                mAllComments.setVisibility(View.GONE);
                                mRefreshComments.setVisibility(View.GONE);
                                ivNoCommentd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAllComments.setVisibility(View.GONE);
                            mRefreshComments.setVisibility(View.GONE);
                            ivNoCommentd.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Shared by the hot and regular lists. Each call creates a vertical list, applies the base
     * class's setupRecyclerView, and attaches a new CommentsAdapter holding the given list.
     */
    private void setupCommentRecycler(RecyclerView recyclerView, List<CommentsBean> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setupRecyclerView(recyclerView);
        CommentsAdapter adapter = new CommentsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);
        // Sets the header on mRefreshComments, the container both lists share, each time a list is
        // set up.
        mRefreshComments.setRefreshHeader(new ClassicsHeader(mContext));
        // A tap opens CommentsActivity for that comment's code, with a fixed title type.
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, CommentsActivity.class);
            intent.putExtra("top_title_type", "评论详情");
            intent.putExtra("other_message", data.get(position).getCommentCode());
            startActivity(intent);
        });
    }
}
