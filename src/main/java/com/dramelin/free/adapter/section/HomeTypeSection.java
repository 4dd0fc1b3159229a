/*
 * Turns a theme's books into tag tiles and shows them as a two-column grid under the theme's
 * title. The constructor converts each BookItemBean to a BookTypeBean once, so later changes to
 * the theme never reach the grid. bindViewHolder sets the title and calls setupTypeList. Tapping a
 * tile logs an analytics event, then opens BookTagActivity with the tile's name and type.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookTagActivity;
import com.dramelin.free.adapter.HomeTagAdapter;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookTypeBean;
import com.dramelin.free.bean.ThemeListBean;
import com.dramelin.free.widget.GridSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: HomeTypeSection<br>
 * <p>
 * Description: 首页类型Section, 使用RecyclerView实现
 */
public class HomeTypeSection extends StatelessSection {

    private Context context;
    /**
     * Built once in the constructor, in the same order as the theme's book list.
     */
    private List<BookTypeBean> types;
    private String title;
    private boolean decorationAdded = false;

    public HomeTypeSection(Context context, ThemeListBean themeListBean) {
        super(R.layout.item_type_book);
        this.context = context;
        types = new ArrayList<>();
        title = themeListBean.getTheme();
        // Copies fields in list order. The book id becomes the tile's type and the book title
        // becomes its type name, so a book with id A and title B gives a tile of type A named B.
        for (int i = 0; i < themeListBean.getBookList().size(); i++) {
            BookItemBean itemBean = themeListBean.getBookList().get(i);
            BookTypeBean bean = new BookTypeBean();
            bean.setImg(itemBean.getImg());
            bean.setType(itemBean.getBookId());
            bean.setTypeName(itemBean.getTitle());
            types.add(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        if (viewHolder != null) {
            viewHolder.titleView.setText(title);
        }
        // Runs on every bind and gives the grid a new layout manager and adapter each time.
        setupTypeList(viewHolder.typeList, types);
    }

    /**
     * 设置分类列表
     *
     * @param typeList RecyclerView
     * @param items   二宫格展示的tag
     */
    private void setupTypeList(RecyclerView typeList, final List<BookTypeBean> items) {
        // 添加网格布局,设定为2列
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        typeList.setLayoutManager(layoutManager);
        typeList.setHasFixedSize(true);
        typeList.setNestedScrollingEnabled(false);
        // 添加divider ,每个item之间的分割线
        if (!decorationAdded) {
            // Added only once per section, so rebinding does not stack spacing on the grid.
            typeList.addItemDecoration(
                    new GridSpacingItemDecoration(10, 2));
            decorationAdded = true;
        }
        final HomeTagAdapter homeTagAdapter = new HomeTagAdapter();
        typeList.setAdapter(homeTagAdapter);
        homeTagAdapter.setItems(items);
        homeTagAdapter.setOnItemClickListener((view, position) -> {
            // The event is logged before the launch and carries the tile's name.
            MobclickAgent.onEvent(context, "choice_excellent", items.get(position).getTypeName());
            Intent bookTagIntent = new Intent(context, BookTagActivity.class);
            bookTagIntent.putExtra("type_name", items.get(position).getTypeName());
            // The "type_book_list" extra carries the book id that the constructor copied into the
            // type field.
            bookTagIntent.putExtra("type_book_list", items.get(position).getType());
            context.startActivity(bookTagIntent);
        });
    }

    @Override
    public int getItemCount() {
        // One row that holds the title and the whole tag grid.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView typeList;
        TextView titleView;

        ItemViewHolder(View view) {
            super(view);
            typeList = (RecyclerView) view.findViewById(R.id.recycler_book_theme);
            titleView = (TextView) view.findViewById(R.id.tv_book_theme_title);
        }
    }
}
