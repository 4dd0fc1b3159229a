/*
 * Shows one themed block of books: a title, a lead book drawn in one of two styles, and the
 * remaining books in a two-column grid. bindViewHolder reads the theme's book list on every bind.
 * The first book goes to setupTopList in the featured style, or into the background image and
 * keyword in the background style. All books after it go to setupCenterList. A tap on any book
 * opens its details screen by book id. decorationAdded stops grid spacing from being added more
 * than once.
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
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.adapter.HandpickCenterAdapter;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.ThemeListBean;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.ImageUtils;
import com.dramelin.free.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: HomeRecommendSection<br>
 * <p>
 * Description: 首页精选推荐Section, 使用RecyclerView实现
 */
public class HomeRecommendSection extends StatelessSection {

    /**
     * 特辑样式(样式4)
     */
    public static final int STYLE_FEATURED = 4;
    /**
     * 背景特辑样式(样式5)
     */
    public static final int STYLE_BACKGROUND = 5;

    /**
     * Set after the first spacing decoration is added, so later binds skip adding another. The
     * flag belongs to the section, not to the view.
     */
    private boolean decorationAdded = false;
    private Context context;
    /**
     * Compared with STYLE_FEATURED and STYLE_BACKGROUND. Any other value skips the lead book but
     * still fills the grid.
     */
    private int style;
    private ThemeListBean theme;

    public HomeRecommendSection(Context context, int style, ThemeListBean theme) {
        super(R.layout.item_handpick_recommend);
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

        final List<BookItemBean> items = theme.getBookList();
        viewHolder.title.setText(theme.getTheme());
        // With an empty list only the title is set, and neither inner list is touched.
        if (items.size() > 0) {
            final BookItemBean book = items.get(0);
            List<BookItemBean> topItems = new ArrayList<>();
            if (style == STYLE_FEATURED) {
                topItems = new ArrayList<>();
                topItems.add(book);
                setupTopList(viewHolder.topRecycler, topItems);
            } else if (style == STYLE_BACKGROUND) {
                // The background style hides the top list. It shows the lead book as the
                // background image, with its keyword as the introduction text.
                viewHolder.topRecycler.setVisibility(View.GONE);

                viewHolder.introduction.setText(book.getKeyword());
                viewHolder.introduction.setVisibility(View.VISIBLE);

                ImageUtils.loadImage(book.getImg(),viewHolder.background);
                viewHolder.background.setVisibility(View.VISIBLE);
                // The list is read when the click happens, so it opens whatever is then the first
                // book.
                viewHolder.background.setOnClickListener(view -> CommonUtils.startActivity(context,
                        BookDetailsActivity.class,
                        "book_id",
                        items.get(0).getBookId()));
            }
            // topItems is refilled with every book except the first. For example, 5 books give a
            // grid of 4, and 1 book gives an empty grid.
            topItems.clear();
            topItems.addAll(items);
            topItems.remove(0);

            setupCenterList(viewHolder.centerRecycler, topItems);
        }
    }

    /**
     * 设置顶部书籍列表(只展示1个)
     *
     * @param topRecyclerView  RecyclerView
     * @param topItems 第一个数据
     */
    private void setupTopList(RecyclerView topRecyclerView, final List<BookItemBean> topItems) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topRecyclerView.setLayoutManager(layoutManager);
        topRecyclerView.setHasFixedSize(true);
        topRecyclerView.setNestedScrollingEnabled(false);

        final BookTypeAdapter adapter = new BookTypeAdapter();
        topRecyclerView.setAdapter(adapter);
        // Calls setLine(1) on the last item, which here is the only item. This changes the
        // BookItemBean object itself.
        topItems.get(topItems.size() - 1).setLine(1);
        adapter.setItems(topItems);
        // The position is ignored, so a tap always opens the theme's first book, the one shown in
        // this one-item list.
        adapter.setOnItemClickListener((view, position) -> CommonUtils.startActivity(context,
                BookDetailsActivity.class,
                "book_id",
                theme.getBookList().get(0).getBookId()));
    }

    /**
     * 设置其他书籍列表(每排2个)
     *
     * @param centerRecyclerView RecyclerView
     * @param centerItems 其他数据
     */
    private void setupCenterList(RecyclerView centerRecyclerView, final List<BookItemBean> centerItems) {
        // 添加网格布局,设定为2列
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        centerRecyclerView.setLayoutManager(layoutManager);
        centerRecyclerView.setHasFixedSize(true);
        centerRecyclerView.setNestedScrollingEnabled(false);
        // 添加divider ,每个item之间的分割线
        if (!decorationAdded) {
            // Added only once per section instance, so rebinding does not stack extra spacing on
            // the grid.
            centerRecyclerView.addItemDecoration(
                    new GridSpacingItemDecoration(20, 2));
            decorationAdded = true;
        }
        final HandpickCenterAdapter adapter = new HandpickCenterAdapter();
        centerRecyclerView.setAdapter(adapter);
        adapter.setItems(centerItems);
        // The position indexes centerItems, which leaves out the lead book. Index 0 is therefore
        // the theme's second book.
        adapter.setOnItemClickListener((view, position) -> CommonUtils.startActivity(context,
                BookDetailsActivity.class,
                "book_id",
                centerItems.get(position).getBookId()));
    }

    @Override
    public int getItemCount() {
        // One row that holds the title, the lead book and the grid.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView introduction;
        ImageView background;
        RecyclerView centerRecycler;
        RecyclerView topRecycler;

        ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_top_title);
            introduction = (TextView) view.findViewById(R.id.tv_Introduction);
            background = (ImageView) view.findViewById(R.id.iv_background);
            centerRecycler = (RecyclerView) view.findViewById(R.id.recycler_center);
            topRecycler = (RecyclerView) view.findViewById(R.id.recycler_top);
        }
    }
}
