/*
 * Paginates and draws one chapter at a time for PageView. Subclasses supply the chapter list
 * through setChapters, and each chapter's text through hasChapterData and getChapterReader.
 * loadCurrentChapter either asks the listener to fetch missing text or breaks the text into
 * TxtPage lists sized to the view. drawPage then paints the current page, or a status tip, under a
 * header and footer. Pagination waits until both prepareDisplay and setChapters have run, in
 * either order, and closeBook stops further loading and drawing.
 */
package com.dramelin.free.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.dramelin.free.R;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookRecordBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.utils.local.BookRepository;
import com.dramelin.free.utils.local.ReadSettingManager;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 翻页引擎：持有目录、把当前章节按视图尺寸和字号排成页、画到 PageView 上。
 * 子类只负责目录从哪来、章节正文从哪读。
 */
public abstract class PageLoader {

    private static final String TAG = "PageLoader";

    public static final int STATUS_LOADING = 1;        // 正在加载（等正文）
    public static final int STATUS_FINISH = 2;         // 排版完成
    public static final int STATUS_ERROR = 3;          // 加载失败
    public static final int STATUS_EMPTY = 4;          // 正文为空
    public static final int STATUS_PARING = 5;         // 正在拆分本地书
    public static final int STATUS_PARSE_ERROR = 6;    // 本地书解析失败
    public static final int STATUS_CATEGORY_EMPTY = 7; // 目录为空

    /** 跳到上一章时定位到最后一页 */
    private static final int LAST_PAGE = -1;

    protected final Context mContext;
    protected PageView mPageView;
    protected CollBookBean mCollBook;
    protected List<TxtChapter> mChapterList = new ArrayList<>();
    protected OnPageChangeListener mPageChangeListener;
    protected String mTagBookList;
    /**
     * Set only by setChapters and not reset; loadCurrentChapter uses it to tell an empty list from
     * one not yet delivered.
     */
    protected boolean isChapterListPrepared;
    protected int mStatus = STATUS_LOADING;

    /**
     * Null while the current chapter is not paginated; loadCurrentChapter sets STATUS_FINISH only
     * together with a non-empty list.
     */
    private List<TxtPage> mCurPageList;
    private int mCurChapterPos;
    private int mCurPagePos;
    /**
     * The last chapter reported through onChapterChange. When the current position differs from
     * it, the load counts as a chapter change, which clears pending requests and mReload.
     */
    private int mNotifiedChapterPos = -1;
    /**
     * The chapter last passed to onChapterOpen.
     */
    private int mOpenedChapterPos = -1;
    /**
     * Cache names already passed to requestChapters, kept to avoid duplicate requests. It is
     * cleared on a new list, a chapter change, a pay change or an error.
     */
    private final Set<String> mRequesting = new HashSet<>();
    private boolean isClose;

    private boolean mNightMode;
    /**
     * Blocks moving forward into the next chapter, not paging inside the current one.
     */
    private boolean mChapterLocked;
    private boolean mNeedPay;
    /**
     * While true and the chapter has no text, loadCurrentChapter does not request it again.
     */
    private boolean mReload;

    private PageStyle mPageStyle;
    private int mTextColor;
    private int mBgColor;
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    private int mTextPara;
    private int mTitlePara;

    private int mBatteryLevel = 100;
    private String mTime;
    /**
     * Null before the first conversion, an ICU Transliterator once created, or Boolean.FALSE after
     * creation failed.
     */
    private Object mTransliterator;

    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mMarginWidth = dp(15);
        mMarginHeight = dp(28);
        mPageStyle = ReadSettingManager.getInstance().getPageStyle();
        mTipPaint.setTextSize(sp(12));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        setUpTextParams(ReadSettingManager.getInstance().getTextSize());
        applyColors();
        updateTime();

        // 上次读到的位置
        BookRecordBean record = collBook == null ? null
                : BookRepository.getInstance().getBookRecord(collBook.get_id());
        if (record != null) {
            // Only the chapter is clamped here; the page is clamped after pagination.
            mCurChapterPos = Math.max(0, record.getChapter());
            mCurPagePos = record.getPagePos();
        }
    }

    /*************************** 子类 ***************************/

    /** 把 collBook 的目录刷进来 */
    public abstract void refreshChapterList();

    protected abstract boolean hasChapterData(TxtChapter chapter);

    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    /** 某章被打开（正文已就绪） */
    protected void onChapterOpen(TxtChapter chapter) {
    }

    /** 目录就绪：通知目录、打开当前章 */
    protected void setChapters(List<BookChapterBean> beans) {
        // A fresh list replaces the old one instead of changing it, so lists handed to earlier
        // callbacks keep their contents.
        mChapterList = new ArrayList<>();
        if (beans != null) {
            for (BookChapterBean bean : beans) {
                // ReadActivity 存目录时按 bookId 分组，服务器给的章节没有 bookId
                if (bean.getBookId() == null && mCollBook != null) {
                    // This writes the book id onto the caller's bean objects themselves.
                    bean.setBookId(mCollBook.get_id());
                }
                TxtChapter chapter = new TxtChapter();
                chapter.bookId = bean.getBookId();
                chapter.link = bean.getLink();
                chapter.title = bean.getTitle();
                chapter.chapterId = bean.getChapterId();
                chapter.auth = bean.getAuth();
                chapter.isCharge = bean.getIsCharge();
                chapter.isBuy = bean.getIsBuy();
                chapter.start = bean.getStart();
                chapter.end = bean.getEnd();
                mChapterList.add(chapter);
            }
        }
        isChapterListPrepared = true;
        // 新目录（购买状态可能变了）：之前挂起的请求作废
        mRequesting.clear();
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        // Reopens the restored or current position against the new list, clamped to its size.
        openChapter();
    }

    /*************************** 对外 ***************************/

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        // A listener set after the list is ready still gets onCategoryFinish straight away.
        if (isChapterListPrepared && listener != null) {
            listener.onCategoryFinish(mChapterList);
        }
    }

    public void setTagBookList(String tagBookList) {
        mTagBookList = tagBookList;
    }

    /** 打开（或重新打开）当前章节，停在当前页 */
    public void openChapter() {
        loadCurrentChapter();
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPagePos;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void setPageStatus(int status) {
        mStatus = status;
        redraw();
    }

    public PageStyle getPageStyle() {
        return mPageStyle;
    }

    /**
     * Both getters return the live list, which setChapters and closeBook replace.
     */
    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public List<TxtChapter> getChapterList() {
        return mChapterList;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    /** 保存阅读进度，openChapter 时恢复 */
    public void saveRecord() {
        // Nothing is saved once closeBook has emptied the list, so this has to be called before
        // closing.
        if (mCollBook == null || mChapterList.isEmpty()) return;
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setChapter(mCurChapterPos);
        record.setPagePos(mCurPagePos);
        record.setTitle(mCollBook.getTitle());
        record.setCover(mCollBook.getCover());
        record.setTime(System.currentTimeMillis());
        BookRepository.getInstance().saveBookRecord(record);
    }

    /** 锁定时不能往后翻（当前章等待购买） */
    public void setChapterLocked(boolean locked) {
        mChapterLocked = locked;
    }

    public void setChapterBought(boolean bought) {
        // Updates only the in-memory chapter at the current position; nothing is reloaded.
        TxtChapter chapter = getCurChapter();
        if (chapter != null) chapter.isBuy = bought ? 1 : 0;
        if (bought) mNeedPay = false;
        redraw();
    }

    /** 不再需要付费（如已充值）：重新请求当前章 */
    public void setNeedPay(boolean needPay) {
        mNeedPay = needPay;
        if (!needPay) {
            mChapterLocked = false;
            mRequesting.clear();
            // Reloads only while the chapter is still waiting for text. With mRequesting cleared,
            // the current chapter is requested again.
            if (mStatus == STATUS_LOADING && isChapterListPrepared) {
                loadCurrentChapter();
                return;
            }
        }
        redraw();
    }

    /** 当前章的正文由调用方重新请求，再次打开时重新排版且不重复请求 */
    public void setReload(boolean reload) {
        mReload = reload;
        if (reload) {
            // Dropping the pages makes drawPage show the loading tip until the caller reopens the
            // chapter.
            mCurPageList = null;
            mStatus = STATUS_LOADING;
            redraw();
        }
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        applyColors();
        redraw();
    }

    public void setPageStyle(PageStyle style) {
        mPageStyle = style;
        ReadSettingManager.getInstance().setPageStyle(style);
        applyColors();
        redraw();
    }

    /** px，重新排版当前章 */
    public void setTextSize(int textSize) {
        // The new size is persisted first. The current chapter is then re-paginated at the same
        // page index, which loadCurrentChapter clamps to the new page count.
        ReadSettingManager.getInstance().setTextSize(textSize);
        setUpTextParams(textSize);
        if (isChapterListPrepared) {
            loadCurrentChapter();
        }
    }

    public int getTextSize() {
        return mTextSize;
    }

    public boolean skipPreChapter() {
        if (mCurChapterPos <= 0) return false;
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (mCurChapterPos + 1 >= mChapterList.size()) return false;
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    public void skipToChapter(int pos) {
        // Out-of-range positions are ignored; a valid jump always lands on the first page.
        if (pos < 0 || pos >= mChapterList.size()) return;
        mCurChapterPos = pos;
        mCurPagePos = 0;
        loadCurrentChapter();
    }

    public boolean skipToPage(int pos) {
        if (mStatus != STATUS_FINISH || mCurPageList == null) return false;
        // Example: with 5 pages, pos 10 becomes 4 and pos -3 becomes 0.
        mCurPagePos = Math.max(0, Math.min(pos, mCurPageList.size() - 1));
        notifyPageChange();
        redraw();
        return true;
    }

    public boolean skipToNextPage() {
        if (!isChapterListPrepared || isClose) return false;
        // Inside the chapter only the page index changes; crossing a chapter boundary goes through
        // loadCurrentChapter.
        if (mStatus == STATUS_FINISH && mCurPagePos < mCurPageList.size() - 1) {
            return skipToPage(mCurPagePos + 1);
        }
        // The lock and the end of the list stop the move into the next chapter.
        if (mChapterLocked || mCurChapterPos + 1 >= mChapterList.size()) return false;
        mCurChapterPos++;
        mCurPagePos = 0;
        loadCurrentChapter();
        return true;
    }

    public boolean skipToPrePage() {
        if (!isChapterListPrepared || isClose) return false;
        if (mStatus == STATUS_FINISH && mCurPagePos > 0) {
            return skipToPage(mCurPagePos - 1);
        }
        if (mCurChapterPos <= 0) return false;
        mCurChapterPos--;
        // LAST_PAGE opens the previous chapter on its last page. If that chapter's text is not
        // cached yet, the sentinel is kept until the chapter is paginated.
        mCurPagePos = LAST_PAGE;
        loadCurrentChapter();
        return true;
    }

    public void updateBattery(int level) {
        mBatteryLevel = Math.max(0, Math.min(100, level));
        redraw();
    }

    public void updateTime() {
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        redraw();
    }

    /** 当前章加载失败 */
    public void chapterError() {
        // Clearing the request set lets a retry request the chapter again.
        mRequesting.clear();
        mStatus = STATUS_ERROR;
        redraw();
    }

    public void closeBook() {
        // isClose turns loadCurrentChapter, redraw and the page skips into no-ops, and the empty
        // list makes saveRecord return early.
        isClose = true;
        mPageChangeListener = null;
        mChapterList = new ArrayList<>();
        mCurPageList = null;
    }

    /*************************** PageView ***************************/

    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // Example: a 1080 px wide view at density 3 has 45 px margins, leaving 990 px for text.
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        // Pagination needs both the size and the list, so whichever arrives second triggers it.
        if (isChapterListPrepared) {
            loadCurrentChapter();
        } else {
            redraw();
        }
    }

    /** 重试：加载失败时点一下边缘重新打开 */
    boolean retryIfError() {
        // Only the error state can be retried, and only once the list exists.
        if (mStatus != STATUS_ERROR || !isChapterListPrepared) return false;
        loadCurrentChapter();
        return true;
    }

    void drawPage(Canvas canvas) {
        canvas.drawColor(mBgColor);
        // Until a size arrives, only the background is painted.
        if (mDisplayWidth <= 0) return;
        drawHeaderAndFooter(canvas);
        if (mStatus == STATUS_FINISH && mCurPageList != null && !mCurPageList.isEmpty()) {
            // mCurPagePos is in range here, because loadCurrentChapter and skipToPage clamp it
            // whenever the status is STATUS_FINISH.
            drawContent(canvas, mCurPageList.get(mCurPagePos));
        } else {
            String tip = getStatusTip();
            float textWidth = mTextPaint.measureText(tip);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // fm.top is negative, so this baseline centers the tip's full top-to-bottom box
            // vertically.
            float y = (mDisplayHeight - (fm.bottom - fm.top)) / 2 - fm.top;
            canvas.drawText(tip, (mDisplayWidth - textWidth) / 2, y, mTextPaint);
        }
    }

    /*************************** 内部 ***************************/

    private TxtChapter getCurChapter() {
        return mCurChapterPos >= 0 && mCurChapterPos < mChapterList.size()
                ? mChapterList.get(mCurChapterPos) : null;
    }

    private void loadCurrentChapter() {
        if (isClose) return;
        // An empty list shows the empty-list tip only after setChapters; before that it shows
        // loading.
        if (mChapterList.isEmpty()) {
            mCurPageList = null;
            mStatus = isChapterListPrepared ? STATUS_CATEGORY_EMPTY : STATUS_LOADING;
            redraw();
            return;
        }
        // 还没量出尺寸时，等 prepareDisplay 再排版
        if (mVisibleWidth <= 0 || mVisibleHeight <= 0) return;

        // Reaching this point needs a measured view. Without one, the method returned just above
        // and left the status unchanged until prepareDisplay calls back.
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        // mNotifiedChapterPos advances only when a listener is set, so without one every load
        // counts as a chapter change.
        boolean chapterChanged = mCurChapterPos != mNotifiedChapterPos;
        if (chapterChanged) {
            mRequesting.clear();
            mReload = false;
        }
        mCurPageList = null;

        if (!hasChapterData(chapter)) {
            mStatus = STATUS_LOADING;
            // A paid chapter without text shows the purchase tip and locks forward chapter moves.
            mNeedPay = chapter.needPay();
            mChapterLocked = mNeedPay;
            if (!mReload) {
                // The next chapter is fetched alongside the current one only if it is free and not
                // yet cached.
                List<TxtChapter> request = new ArrayList<>();
                request.add(chapter);
                TxtChapter next = mCurChapterPos + 1 < mChapterList.size()
                        ? mChapterList.get(mCurChapterPos + 1) : null;
                if (next != null && !next.needPay() && !hasChapterData(next)) {
                    request.add(next);
                }
                requestChapters(request);
            }
        } else {
            try {
                mCurPageList = loadPages(chapter, getChapterReader(chapter));
                mStatus = mCurPageList.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
            } catch (Exception e) {
                Log.e(TAG, "read chapter failed: " + chapter, e);
                mStatus = STATUS_ERROR;
            }
            // Once text was read, any reload, pay and lock state for this chapter ends.
            mReload = false;
            mNeedPay = false;
            mChapterLocked = false;
        }

        if (mStatus == STATUS_FINISH) {
            // Example: arriving with LAST_PAGE on a 12-page chapter gives 11. A restored page 20
            // after the text grew larger is also cut to 11.
            if (mCurPagePos == LAST_PAGE || mCurPagePos >= mCurPageList.size()) {
                mCurPagePos = mCurPageList.size() - 1;
            }
            mCurPagePos = Math.max(0, mCurPagePos);
        }

        // Callbacks run in this order: onChapterChange if the chapter changed, onPageCountChange
        // (0 when not paginated), onPageChange, then the redraw.
        if (chapterChanged && mPageChangeListener != null) {
            mNotifiedChapterPos = mCurChapterPos;
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(mCurPageList == null ? 0 : mCurPageList.size());
        }
        notifyPageChange();
        redraw();

        if (mStatus == STATUS_FINISH) {
            // onChapterOpen fires once per arrival at a chapter. Re-paginating the same chapter
            // for a new text size or view size does not repeat it.
            if (mOpenedChapterPos != mCurChapterPos) {
                mOpenedChapterPos = mCurChapterPos;
                onChapterOpen(chapter);
            }
            preloadNextChapter();
        }
    }

    private void preloadNextChapter() {
        int next = mCurChapterPos + 1;
        if (next >= mChapterList.size()) return;
        TxtChapter chapter = mChapterList.get(next);
        // Paid chapters are not preloaded.
        if (!chapter.needPay() && !hasChapterData(chapter)) {
            requestChapters(Collections.singletonList(chapter));
        }
    }

    /** 正在请求的不再重复请求 */
    private void requestChapters(List<TxtChapter> chapters) {
        List<TxtChapter> request = new ArrayList<>();
        for (TxtChapter chapter : chapters) {
            // Set.add returns false for a name already present, which filters duplicates; a null
            // cache name is keyed as the string "null".
            if (mRequesting.add(String.valueOf(chapter.getCacheName()))) {
                request.add(chapter);
            }
        }
        if (!request.isEmpty() && mPageChangeListener != null) {
            mPageChangeListener.requestChapters(request);
        }
    }

    private void notifyPageChange() {
        if (mPageChangeListener != null) {
            // LAST_PAGE is reported as 0 while the chapter is still loading.
            mPageChangeListener.onPageChange(Math.max(0, mCurPagePos));
        }
    }

    private void redraw() {
        // Does nothing once the book is closed.
        if (mPageView != null && !isClose) {
            mPageView.drawCurPage();
        }
    }

    private String getStatusTip() {
        switch (mStatus) {
            case STATUS_LOADING:
                return mNeedPay ? "本章为付费章节，购买后继续阅读" : "正在拼命加载中...";
            case STATUS_ERROR:
                return "加载失败，点击屏幕边缘重试";
            case STATUS_EMPTY:
                return "本章内容为空";
            case STATUS_PARING:
                return "正在排版，请稍候...";
            case STATUS_PARSE_ERROR:
                return "文件解析错误";
            case STATUS_CATEGORY_EMPTY:
                return "目录列表为空";
            default:
                return "";
        }
    }

    /** 把一章的正文排成页：标题在第一页顶部，段首缩进两个全角空格 */
    private List<TxtPage> loadPages(TxtChapter chapter, BufferedReader br) throws Exception {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // remain is the pixel height left on the page being filled. Each line costs its text size
        // plus the line interval.
        int remain = mVisibleHeight;
        int titleLines = 0;
        boolean showTitle = true;
        boolean hasText = false;
        // The title is handled first as its own paragraph, without trimming or indentation.
        String paragraph = chapter.getTitle() == null ? "" : chapter.getTitle();
        boolean traditional = ReadSettingManager.getInstance().getConvertType()
                == ReadSettingManager.CONVERT_TRADITIONAL;
        try {
            // While showTitle is true, the condition short-circuits, so the first pass uses the
            // title without reading a line.
            while (showTitle || (paragraph = br.readLine()) != null) {
                // Conversion runs before trimming and indentation, and it applies to the title
                // too.
                if (traditional) paragraph = toTraditional(paragraph);
                if (!showTitle) {
                    paragraph = paragraph.replace("\uFEFF", "").trim();
                    if (paragraph.isEmpty()) continue;
                    // The trailing newline marks the last line of a paragraph, so drawContent can
                    // add paragraph spacing after it.
                    paragraph = "\u3000\u3000" + paragraph + "\n";
                }
                while (paragraph.length() > 0) {
                    TextPaint paint = showTitle ? mTitlePaint : mTextPaint;
                    // The line's height is charged before the check, so a line is placed only if
                    // its own height fits; the interval after it may run into the margin.
                    remain -= (int) paint.getTextSize();
                    // 每页至少放一行，视图很矮时也不会死循环
                    if (remain <= 0 && !lines.isEmpty()) {
                        // continue re-enters the loop with the same paragraph, so the line that
                        // did not fit starts the new page. Example: on a 600 px page of one long
                        // paragraph, with 40 px text and a 20 px interval, each line costs 60 px.
                        // Ten lines fit, and the eleventh drives remain to -40 and forces a new
                        // page.
                        addPage(pages, lines, titleLines);
                        lines = new ArrayList<>();
                        remain = mVisibleHeight;
                        titleLines = 0;
                        continue;
                    }
                    // breakText returns how many characters fit in the visible width; raising 0 to
                    // 1 keeps the loop moving.
                    int count = paint.breakText(paragraph, true, mVisibleWidth, null);
                    count = Math.max(1, count);
                    String sub = paragraph.substring(0, count);
                    if (!sub.equals("\n")) {
                        lines.add(sub);
                        if (showTitle) {
                            titleLines++;
                            remain -= mTitleInterval;
                        } else {
                            hasText = true;
                            remain -= mTextInterval;
                        }
                    } else {
                        // 单独剩下的换行符不占一行，只标记上一行是段尾
                        remain += (int) paint.getTextSize();
                        if (!lines.isEmpty()) {
                            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "\n");
                        }
                    }
                    paragraph = paragraph.substring(count);
                }
                if (showTitle) {
                    // Swaps the interval after the last title line for the larger title paragraph
                    // gap.
                    remain = remain - mTitlePara + mTitleInterval;
                    showTitle = false;
                } else if (!lines.isEmpty()) {
                    // Does the same swap for body paragraphs: the last line gets mTextPara instead
                    // of mTextInterval.
                    remain = remain - mTextPara + mTextInterval;
                }
            }
        } finally {
            // The reader is closed even when reading or conversion throws.
            br.close();
        }
        // 只有标题没有正文的章算空章
        if (!hasText) return new ArrayList<>();
        // Whatever is left after the last full page becomes the final, shorter page.
        if (!lines.isEmpty()) addPage(pages, lines, titleLines);
        return pages;
    }

    private static void addPage(List<TxtPage> pages, List<String> lines, int titleLines) {
        TxtPage page = new TxtPage();
        // Copies the lines so the page does not share the list still being filled.
        page.lines = new ArrayList<>(lines);
        page.titleLines = titleLines;
        pages.add(page);
    }

    private void drawContent(Canvas canvas, TxtPage page) {
        // The baseline steps mirror the spacing charged in loadPages. Changing one without the
        // other makes text run past the bottom margin or leave gaps.
        float top = mMarginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            if (i < page.titleLines) {
                top += mTitlePaint.getTextSize();
                // Title lines are centered in the visible width.
                float x = mMarginWidth + (mVisibleWidth - mTitlePaint.measureText(line)) / 2;
                canvas.drawText(line, x, top, mTitlePaint);
                top += i == page.titleLines - 1 ? mTitlePara : mTitleInterval;
            } else {
                top += mTextPaint.getTextSize();
                // The newline marker is stripped before drawing; it only decides whether a
                // paragraph gap follows.
                canvas.drawText(line.replace("\n", ""), mMarginWidth, top, mTextPaint);
                top += line.endsWith("\n") ? mTextPara : mTextInterval;
            }
        }
    }

    /** 顶部章节名；底部左侧页码，右侧时间和电量 */
    private void drawHeaderAndFooter(Canvas canvas) {
        Paint.FontMetrics fm = mTipPaint.getFontMetrics();
        // tipGap centers the tip text in the top margin, and the footer uses the same gap from the
        // bottom.
        float tipGap = (mMarginHeight - (fm.bottom - fm.top)) / 2;
        TxtChapter chapter = getCurChapter();
        if (chapter != null && chapter.getTitle() != null) {
            String title = ellipsize(chapter.getTitle());
            canvas.drawText(title, mMarginWidth, tipGap - fm.top, mTipPaint);
        }

        float baseline = mDisplayHeight - tipGap - fm.bottom;
        if (mStatus == STATUS_FINISH && mCurPageList != null) {
            // The page number is 1-based and shown only for a paginated chapter.
            canvas.drawText((mCurPagePos + 1) + "/" + mCurPageList.size(), mMarginWidth, baseline, mTipPaint);
        }

        // 电池：外框 + 电池头 + 按电量填充
        int unit = dp(1);
        float right = mDisplayWidth - mMarginWidth;
        // Example: with 36 px tip text at 3 px per dp, the body is 28.8 by 57.6 px and the head is
        // 6 px wide at the right margin. At 50% battery the fill ends 6 + (57.6 - 12) / 2 = 28.8
        // px past the body's left edge.
        float bodyHeight = mTipPaint.getTextSize() * 0.8f;
        float bodyWidth = bodyHeight * 2f;
        float bodyBottom = baseline;
        float bodyTop = bodyBottom - bodyHeight;
        RectF head = new RectF(right - unit * 2, bodyTop + bodyHeight / 4, right, bodyBottom - bodyHeight / 4);
        RectF body = new RectF(head.left - bodyWidth, bodyTop, head.left, bodyBottom);
        mBatteryPaint.setColor(mTipPaint.getColor());
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(head, mBatteryPaint);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(unit);
        canvas.drawRect(body, mBatteryPaint);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        float innerRight = body.left + unit * 2 + (body.width() - unit * 4) * mBatteryLevel / 100f;
        canvas.drawRect(body.left + unit * 2, body.top + unit * 2, innerRight, body.bottom - unit * 2, mBatteryPaint);

        if (mTime != null) {
            // The time sits 6dp left of the battery body.
            float timeX = body.left - dp(6) - mTipPaint.measureText(mTime);
            canvas.drawText(mTime, timeX, baseline, mTipPaint);
        }
    }

    private String ellipsize(String title) {
        float max = mDisplayWidth - mMarginWidth * 2;
        if (mTipPaint.measureText(title) <= max) return title;
        // Keeps as many characters as fit in the width left after the ellipsis.
        int count = mTipPaint.breakText(title, true, max - mTipPaint.measureText("…"), null);
        return title.substring(0, count) + "…";
    }

    private void setUpTextParams(int textSize) {
        mTextSize = textSize;
        // Example: 48 px text at density 3 gives 60 px titles, 24 and 30 px line intervals, and
        // paragraph gaps of 48 and 60 px.
        mTitleSize = mTextSize + sp(4);
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        mTextPara = mTextSize;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyColors() {
        // Night mode uses fixed colors and ignores the page style.
        if (mNightMode) {
            mTextColor = ContextCompat.getColor(mContext, R.color.nb_read_font_night);
            mBgColor = ContextCompat.getColor(mContext, R.color.reader_bg_night);
        } else {
            mTextColor = ContextCompat.getColor(mContext, mPageStyle.getFontColor());
            mBgColor = ContextCompat.getColor(mContext, mPageStyle.getBgColor());
        }
        // The tip paint keeps the text's RGB with alpha 0x99, about 60% opacity.
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        // 页眉页脚用半透明的正文色
        mTipPaint.setColor((mTextColor & 0x00FFFFFF) | 0x99000000);
    }

    /** 简体转繁体（设置里选了繁体时），系统没有转换规则就原样返回 */
    private String toTraditional(String text) {
        // The ICU transliterator API exists only from Android N, so older devices get the text
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || text.isEmpty()) {
            return text;
        }
        try {
            if (mTransliterator == null) {
                mTransliterator = android.icu.text.Transliterator.getInstance("Hans-Hant");
            }
            // After a failure the field holds Boolean.FALSE, so this check fails and creation is
            // not tried again.
            if (mTransliterator instanceof android.icu.text.Transliterator) {
                return ((android.icu.text.Transliterator) mTransliterator).transliterate(text);
            }
        } catch (Throwable t) {
            Log.w(TAG, "no Hans-Hant transliterator", t);
            mTransliterator = Boolean.FALSE; // 只试一次
        }
        return text;
    }

    private int dp(float value) {
        // Results are truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * requestChapters receives at most the current chapter and the next free one per load, minus
     * names already requested since the last clear.
     */
    public interface OnPageChangeListener {
        /** 章节切换 */
        void onChapterChange(int pos);

        /** 这些章节的正文还没缓存，需要请求 */
        void requestChapters(List<TxtChapter> chapters);

        /** 目录加载完成 */
        void onCategoryFinish(List<TxtChapter> chapters);

        /** 当前章的页数 */
        void onPageCountChange(int count);

        /** 当前页 */
        void onPageChange(int pos);
    }
}
