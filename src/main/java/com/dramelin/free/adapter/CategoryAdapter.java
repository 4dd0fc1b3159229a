/*
 * Feeds a ListView of chapter titles from the adapter's own copy of the chapter list. setChapter
 * marks one position, setNightMode switches the text colour, and each setter calls
 * notifyDataSetChanged so the visible rows are redrawn. getView reuses convertView as the TextView
 * when one is passed in.
 */
package com.dramelin.free.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页侧边目录（ListView）。当前章高亮，夜间换字色。
 */
public class CategoryAdapter extends BaseAdapter {

    private List<TxtChapter> mItems = new ArrayList<>();
    /**
     * -1 means no row is highlighted, because no list position equals it.
     */
    private int mCurrentPos = -1;
    private boolean mNightMode;

    public void refreshItems(List<TxtChapter> items) {
        // The list is copied, so later edits to the caller's list do not change what the adapter
        // counts; null becomes an empty list.
        mItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's internal copy, not the list the caller passed in.
     */
    public List<TxtChapter> getItems() {
        return mItems;
    }

    /** 高亮第 pos 行 */
    public void setChapter(int pos) {
        mCurrentPos = pos;
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public TxtChapter getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated root is cast straight to TextView, so item_category has to consist of a
        // single TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        tv.setText(getItem(position).getTitle());
        int color;
        // The current row uses its highlight colour in both modes; only the other rows change
        // colour with night mode.
        if (position == mCurrentPos) {
            color = R.color.reader_category_current;
        } else {
            color = mNightMode ? R.color.nb_read_font_night : R.color.reader_category_text;
        }
        tv.setTextColor(ContextCompat.getColor(parent.getContext(), color));
        return tv;
    }
}
