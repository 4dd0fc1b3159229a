/*
 * Shows one row of entry icons in a grid with one column per item and turns a tap into navigation.
 * bindViewHolder passes the item list to setupIconList, which builds the grid, the adapter and the
 * click handler. The handler takes a title from the tapped view's label, or from getIconName by
 * position when the label is blank. It then dispatches on the item's type string. typeNameNum from
 * the constructor is forwarded unchanged to the screens it opens.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.ClassifyListActivity;
import com.dramelin.free.activity.RankingListActivity;
import com.dramelin.free.adapter.HomeIconItemAdapter;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.IconItemBean;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: HomeIconSection<br>
 * <p>
 * Description: 首页图标栏入口Section, 使用RecyclerView实现，目前，有图标分类，排行，短篇，出版
 */
public class HomeIconSection extends StatelessSection {

    private List<IconItemBean> iconItems = new ArrayList<>();
    private Context context;
    /**
     * Only passed on, as the "type_name_num" extra or as a jump argument.
     */
    private int typeNameNum;

    public HomeIconSection(Context context, List<IconItemBean> list, int typeNameNum) {
        super( R.layout.item_home_icon);
        this.context = context;
        iconItems = list;
        this.typeNameNum = typeNameNum;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        setupIconList(viewHolder.iconList, iconItems);
    }

    private void setupIconList(RecyclerView iconList, final List<IconItemBean> items) {
        // A null or empty list leaves the inner list without a layout manager or adapter.
        if (items != null && items.size() > 0) {
            // The span count equals the item count, so all icons share one row. With 4 items each
            // takes a quarter of the width.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, items.size());
            iconList.setLayoutManager(layoutManager);
            iconList.setHasFixedSize(true);
            // Nested scrolling is off so the outer list does the scrolling.
            iconList.setNestedScrollingEnabled(false);
            final HomeIconItemAdapter adapter = new HomeIconItemAdapter();
            iconList.setAdapter(adapter);
            adapter.setItems(items);
            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The label view may be missing or empty. In that case the title falls back to
                    // the fixed name for the position.
                    TextView iconName = (TextView) v.findViewById(R.id.tv_icon_name);
                    String iconTopTitle = "";
                    try {
                        if (iconName != null && iconName.getText().length() > 0) {
                            iconTopTitle = iconName.getText().toString();
                        } else {
                            iconTopTitle = getIconName(position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even if the try block threw, and replaces an empty title with the
                        // positional name. Positions above 3 still end up with an empty title.
                        if (iconTopTitle != null && iconTopTitle.length() == 0) {
                            iconTopTitle = getIconName(position);
                        }
                    }
                    // Ignores a click position that falls outside the list.
                    if (items != null && items.size() > position) {
                        String iconType = items.get(position).getType();
                        String iconUrl = items.get(position).getRelated();
                        // A null type makes the string switch throw. Types not listed below do
                        // nothing.
                        switch (iconType) {
                            // "lib" and "rank" open their screens with the title and typeNameNum.
                            // "cate" and "tag" jump to a book list keyed by the item's related
                            // value, passing the title or typeNameNum respectively.
                            case "lib":
                                CommonUtils.startActivity(context, ClassifyListActivity.class, "title_name", iconTopTitle, "type_name_num", typeNameNum);
                                break;
                            case "rank":
                                CommonUtils.startActivity(context, RankingListActivity.class, "title_name", iconTopTitle, "type_name_num", typeNameNum);
                                break;
                            case "cate":
                                JumpUtils.jump(context, JumpUtils.TYPE_BOOK_LIST, "type_book_list", iconUrl, iconTopTitle);
                                break;
                            case "tag":
                                JumpUtils.jump(context, JumpUtils.TYPE_BOOK_LIST, "tag_book_list", iconUrl, typeNameNum);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps positions 0 to 3 to fixed labels and returns an empty string for any other position.
     */
    private String getIconName(int position) {
        String iconTopTitle = "";
        if (0 == position) {
            iconTopTitle = "分类";
        } else if (1 == position) {
            iconTopTitle = "排行";
        } else if (2 == position) {
            iconTopTitle = "短篇";
        } else if (3 == position) {
            iconTopTitle = "出版";
        }
        return iconTopTitle;
    }

    @Override
    public int getItemCount() {
        // One row that contains the whole icon grid.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView iconList;

        ItemViewHolder(View view) {
            super(view);
            iconList = (RecyclerView) view.findViewById(R.id.rv_homepage_icon);
        }
    }
}
