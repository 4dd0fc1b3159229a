/*
 * Fills a RecyclerView grid with label items. Keyword tags open a tag book list, and hot-search
 * book names open book details. Each method first builds its own trimmed list of non-blank items,
 * sets up the grid through setupGrid, and then binds a click listener that reads from that same
 * list. splitLabels breaks a tag string on ASCII and full-width semicolons and commas.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.BookTagActivity;
import com.dramelin.free.adapter.LabelsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热词标签，以及书籍 tag 字符串的拆分。
 */
public class LabelUtils {

    /**
     * 标签网格：spanCount 列，labelType 见 LabelsAdapter。点击标签打开该标签的书单，
     * from 作为 "from" extra 带过去（例如 "fromSearch"）。
     */
    public static void showTagLabels(Context context, RecyclerView recyclerView, List<String> labels,
                                     int spanCount, int labelType, String from) {
        // The listener captures this filtered list, so a click indexes the items the adapter
        // shows, not the caller's list.
        final List<String> tags = new ArrayList<>();
        if (labels != null) {
            for (String label : labels) {
                // Blank labels are dropped and the rest are trimmed; for example, [" a ", "", "
                // "] gives ["a"].
                if (!StringUtils.isEmpty(label) && label.trim().length() > 0) {
                    tags.add(label.trim());
                }
            }
        }
        LabelsAdapter adapter = setupGrid(context, recyclerView, spanCount, labelType);
        adapter.setItems(tags);
        adapter.setOnItemClickListener((view, position) -> {
            if (position < 0 || position >= tags.size()) {
                return;
            }
            String tag = tags.get(position);
            Intent intent = new Intent(context, BookTagActivity.class);
            intent.putExtra("tag_book_list", tag);
            // The tag serves both as the query extra and as the screen title.
            intent.putExtra("type_name", tag);
            intent.putExtra("from", from);
            CommonUtils.start(context, intent);
        });
    }

    /**
     * 热搜书名：names 与 bookIds 按下标对应（bookIds 来自热词的 relatedWord），
     * labelType 一般为 LabelsAdapter.TYPE_BOOK（带序号），spanCount 列。点击打开书籍详情。
     */
    public static void showBookLabels(Context context, RecyclerView recyclerView, List<String> names,
                                      List<String> bookIds, int labelType, int spanCount) {
        final List<String> titles = new ArrayList<>();
        // ids stays aligned with titles, because an id is added only together with its title;
        // dropping a blank name also drops its id.
        final List<String> ids = new ArrayList<>();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (StringUtils.isEmpty(name) || name.trim().length() == 0) {
                    continue;
                }
                titles.add(name.trim());
                // For example, names ["x", " ", "y"] with bookIds ["1", "2"] give titles ["x",
                // "y"] and ids ["1", ""], since index 2 has no id.
                ids.add(bookIds != null && i < bookIds.size() ? bookIds.get(i) : "");
            }
        }
        LabelsAdapter adapter = setupGrid(context, recyclerView, spanCount, labelType);
        adapter.setItems(titles);
        adapter.setOnItemClickListener((view, position) -> {
            // Entries without an id do not respond to clicks.
            if (position < 0 || position >= ids.size() || StringUtils.isEmpty(ids.get(position))) {
                return;
            }
            CommonUtils.startActivity(context, BookDetailsActivity.class, "book_id", ids.get(position).trim());
        });
    }

    /**
     * 把 "a;b,c" 这样的 tag 串拆进 out（先清空），最多 max 个非空项。
     */
    public static void splitLabels(List<String> out, String tags, int max) {
        out.clear();
        if (StringUtils.isEmpty(tags)) {
            return;
        }
        // For example, "a; b，,c" with max 2 gives ["a", "b"]. Empty pieces between adjacent
        // separators are skipped and do not count toward max.
        for (String tag : tags.split("[;,；，]")) {
            // A max of 0 or less leaves out empty.
            if (out.size() >= max) {
                break;
            }
            String s = tag.trim();
            if (s.length() > 0) {
                out.add(s);
            }
        }
    }

    private static LabelsAdapter setupGrid(Context context, RecyclerView recyclerView, int spanCount, int labelType) {
        // spanCount is raised to at least 1, because GridLayoutManager rejects fewer columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount)));
        recyclerView.setNestedScrollingEnabled(false);
        LabelsAdapter adapter = new LabelsAdapter(labelType);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
