/*
 * Shows one themed row of books whose inner list layout depends on the style code: a horizontal
 * strip, a vertical list, or a three-column grid. bindViewHolder sets the title, makes it smaller
 * when it equals DEFAULT_THEME_TITLE, then picks a setup method by style. Each setup method builds
 * a new layout manager and adapter on every bind. Taps open the book details screen by book id.
 * The vertical and grid styles first log an analytics event with the book's title.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.adapter.BookItemAdapter;
import com.dramelin.free.adapter.BookRecommendAdapter;
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.ThemeListBean;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.DensityUtil;
import com.dramelin.free.widget.GridSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Title: HomeThemeSection<br>
 * <p>
 * Description: 首页推荐主题Section, 使用RecyclerView实现
 */
public class HomeThemeSection extends StatelessSection {

    /**
     * 横向滑动样式(样式1)
     */
    public static final int STYLE_HORIZONTAL = 1;
    /**
     * 垂向列表样式(样式2)
     */
    public static final int STYLE_VERTICAL = 2;
    /**
     * 网格列表样式(样式3)
     */
    public static final int STYLE_GRID = 3;
    /**
     * 网格列表样式(样式4)
     */
    public static final int STYLE_GRID_ALT = 4;

    /**
     * Compared with the theme title to decide whether the smaller text size is used.
     */
    private static final String DEFAULT_THEME_TITLE = "根据你选择的阅读口味推荐";

    /**
     * Makes sure repeated binds add the grid spacing decoration only once per section.
     */
    private boolean decorationAdded = false;
    private Context context;
    private int style;
    private ThemeListBean theme;

    public HomeThemeSection(Context context, int style, ThemeListBean theme) {
        super(R.layout.item_theme_book);
        this.context = context;
        this.style = style;
        this.theme = theme;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.title.setText(theme.getTheme());
        final boolean isRecommend = DEFAULT_THEME_TITLE.equals(theme.getTheme());
        if (isRecommend) {
            // Size 14 is set only for the default recommendation title. Other titles leave the
            // text size as it is.
            viewHolder.title.setTextSize(14);
        }
        switch (style) {
            case STYLE_HORIZONTAL:
                // The divider is hidden for both list styles. The grid styles leave its visibility
                // unchanged.
                viewHolder.divider.setVisibility(View.GONE);
                setupHorizontalList(viewHolder.bookList, theme.getBookList());
                break;
            case STYLE_VERTICAL:
                viewHolder.divider.setVisibility(View.GONE);
                setupVerticalList(viewHolder.bookList, theme.getBookList());
                break;
            case STYLE_GRID:
                setupGridList(viewHolder.bookList, theme.getBookList());
                break;
            // Style 4 is laid out exactly like style 3.
            case STYLE_GRID_ALT:
                setupGridList(viewHolder.bookList, theme.getBookList());
                break;
            // An unknown style shows only the title. The inner list gets no layout manager or
            // adapter here.
            default:
                break;
        }
    }

    /**
     * 设置水平排列的书籍列表(样式1)
     *
     * @param themeBook    RecylerView
     * @param bookItemList DataList数据集合
     */
    private void setupHorizontalList(RecyclerView themeBook, final List<BookItemBean> bookItemList) {
        // Unlike the other two styles, this list keeps its own horizontal scrolling, because
        // nested scrolling and fixed size are not changed here.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeBook.setLayoutManager(layoutManager);
        // 16 dp of top padding, converted to pixels, with zero on the other sides.
        themeBook.setPadding(0, DensityUtil.dp2px(16), 0, 0);

        final BookRecommendAdapter adapter = new BookRecommendAdapter();
        themeBook.setAdapter(adapter);
        adapter.setItems(bookItemList);
        adapter.setOnItemClickListener((view, position) -> CommonUtils.startActivity(context,
                BookDetailsActivity.class,
                "book_id",
                bookItemList.get(position).getBookId()));
    }

    /**
     * 设置垂直排列的书籍列表(样式2)
     *
     * @param themeBook    RecylerView
     * @param bookItemList DataList数据集合
     */
    private void setupVerticalList(RecyclerView themeBook, final List<BookItemBean> bookItemList) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        themeBook.setLayoutManager(layoutManager);
        themeBook.setHasFixedSize(true);
        themeBook.setNestedScrollingEnabled(false);

        final BookTypeAdapter adapter = new BookTypeAdapter();
        themeBook.setAdapter(adapter);
        adapter.setItems(bookItemList);
        adapter.setOnItemClickListener((view, position) -> {
            // The event is logged before the screen opens and carries the tapped book's title.
            MobclickAgent.onEvent(context, "popular_selected_novel", bookItemList.get(position).getTitle());
            CommonUtils.startActivity(context,
                    BookDetailsActivity.class,
                    "book_id",
                    bookItemList.get(position).getBookId());
        });
    }

    /**
     * 设置网格方式排列的书籍列表(样式3、样式4)
     *
     * @param themeBook    RecylerView
     * @param bookItemList DataList数据集合
     */
    private void setupGridList(RecyclerView themeBook, List<BookItemBean> bookItemList) {
        // 添加网格布局,设定为3列
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        themeBook.setLayoutManager(layoutManager);
        themeBook.setHasFixedSize(true);
        themeBook.setNestedScrollingEnabled(false);
        // 添加divider ,每个item之间的分割线
        if (!decorationAdded) {
            // Added only once, so rebinding the same RecyclerView does not stack spacing.
            themeBook.addItemDecoration(
                    new GridSpacingItemDecoration(24, 3));
            decorationAdded = true;
        }
        // 16 dp of padding on the left, top and right, and none at the bottom.
        themeBook.setPadding(DensityUtil.dp2px(16), DensityUtil.dp2px(16), DensityUtil.dp2px(16), 0);

        final BookItemAdapter adapter = new BookItemAdapter();
        themeBook.setAdapter(adapter);
        adapter.setItems(bookItemList);
        adapter.setOnItemClickListener((view, position) -> {
            // Records the tapped book's title under a different event name than the vertical
            // style, then opens its details.
            MobclickAgent.onEvent(context, "popular_recommend_novel", bookItemList.get(position).getTitle());
            CommonUtils.startActivity(context, BookDetailsActivity.class, "book_id", bookItemList.get(position).getBookId());
        });
    }

    @Override
    public int getItemCount() {
        // One row that holds the title and the whole inner list.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;
        RecyclerView bookList;
        View divider;

        ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_book_theme_title);
            arrow = (ImageView) view.findViewById(R.id.img_item_theme_arrow);
            bookList = (RecyclerView) view.findViewById(R.id.recycler_book_theme);
            divider = view.findViewById(R.id.line);
        }
    }
}
