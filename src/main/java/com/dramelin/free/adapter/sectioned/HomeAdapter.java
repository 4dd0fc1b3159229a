/*
 * Joins StatelessSection objects into one RecyclerView list. Each section gets its own view type
 * in addSection. Positions are mapped by walking the sections in order and subtracting item
 * counts: sectionIndex finds the section that owns a position, and positionInSection gives the
 * index inside it. A span size is stored for each section so a grid can look it up per position.
 */
package com.dramelin.free.adapter.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分段列表: 各段依次排列, 位置按段的条目数换算成段内位置。
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getSectionType 的取值。这里的段都没有头尾, 条目都是 VIEW_TYPE_ITEM。
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    private final List<StatelessSection> sections = new ArrayList<>();
    /**
     * Parallel lists: index i of sections, spanSizes and viewTypes all describe the same section,
     * and addSection and clearSections keep them aligned.
     */
    private final List<Integer> spanSizes = new ArrayList<>();
    private final List<Integer> viewTypes = new ArrayList<>();
    /**
     * 每个段有自己的 viewType, clearSections 后也不复用旧编号,
     * 这样缓存里旧段的 ViewHolder 不会交给布局不同的新段。
     */
    private int nextViewType = 0;

    public void addSection(StatelessSection section, int spanSize) {
        sections.add(section);
        spanSizes.add(spanSize);
        // For example, two sections get types 0 and 1; after clearSections, the next two get 2 and
        // 3.
        viewTypes.add(nextViewType++);
    }

    public void clearSections() {
        sections.clear();
        spanSizes.clear();
        viewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    /**
     * 位置所在段的下标, 越界返回 -1
     */
    private int sectionIndex(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            // For example, with counts 3 and 4, positions 0–2 map to section 0, positions 3–6 map
            // to section 1, and position 7 gives -1.
            int end = start + sections.get(i).getItemCount();
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    private int positionInSection(int position, int index) {
        for (int i = 0; i < index; i++) {
            // For example, position 5 in section 1, after a first section of 3 items, becomes 5 −
            // 3 = 2.
            position -= sections.get(i).getItemCount();
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // position must fall inside some section, as it does for positions RecyclerView passes
        // below getItemCount.
        return viewTypes.get(sectionIndex(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type was assigned to exactly one section, so its index in viewTypes is that
        // section's index.
        StatelessSection section = sections.get(viewTypes.indexOf(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(section.getItemLayoutId(), parent, false);
        return section.createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionIndex(position);
        sections.get(index).bindViewHolder(holder, positionInSection(position, index));
    }

    public int getSectionType(int position) {
        // Any in-range position counts as an item, because sections here have no headers or
        // footers.
        return sectionIndex(position) < 0 ? -1 : VIEW_TYPE_ITEM;
    }

    /**
     * 位置所在段在网格里占的列数, 越界时占 1 列
     */
    public int getSectionSpanSize(int position) {
        int index = sectionIndex(position);
        return index < 0 ? 1 : spanSizes.get(index);
    }
}
