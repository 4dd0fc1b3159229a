/*
 * Shows one directory as a clickable list and lets the user walk the file tree. The setters store
 * the directory, filter or comparator and then call reload. reload lists the children, sorts them
 * into mFiles and refreshes the adapter. Rows are mFiles plus a ".." row at position 0 whenever
 * the directory has a parent, and getRowFile maps positions for both the adapter and onRowClick. A
 * directory click passes through setCurrentDirectory before the listener runs, so the listener
 * sees the new list already loaded.
 */
package com.dramelin.free.FileSelector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 简单的文件浏览列表：第一行 ".." 回到上级目录，之后是当前目录下通过过滤的目录和文件。
 * 点目录进入并回调 onDirectoryChanged，点文件回调 onFileSelected。
 */
public class FileSelectorView extends ListView {

    /**
     * onFileSelected fires for plain files. onDirectoryChanged fires only after the view has
     * already switched into the clicked directory or its parent.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(File file);

        void onDirectoryChanged(File newDirectory);
    }

    /** 目录在前，按名称升序 */
    public static class FileAscSortComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            // Type decides first, so name order only applies between two directories or between
            // two files.
            int byType = compareType(f1, f2);
            return byType != 0 ? byType : compareName(f1, f2);
        }
    }

    /** 目录在前，按名称降序 */
    public static class FileDesSortComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            int byType = compareType(f1, f2);
            // Only the name comparison is reversed, by swapping its arguments, so directories
            // still come before files.
            return byType != 0 ? byType : compareName(f2, f1);
        }
    }

    private static int compareType(File f1, File f2) {
        boolean d1 = f1.isDirectory();
        boolean d2 = f2.isDirectory();
        if (d1 == d2) {
            return 0;
        }
        // A directory sorts before a file; two directories or two files tie and fall through to
        // the name comparison.
        return d1 ? -1 : 1;
    }

    private static int compareName(File f1, File f2) {
        // Compares case-insensitively first, then case-sensitively as a tie-break, so distinct
        // names never compare equal: "apple" comes before "Banana", and "Readme" before "readme"
        // because 'R' is less than 'r'.
        int c = f1.getName().toLowerCase(Locale.ROOT).compareTo(f2.getName().toLowerCase(Locale.ROOT));
        return c != 0 ? c : f1.getName().compareTo(f2.getName());
    }

    private static final String PARENT_NAME = "..";
    /**
     * ARGB fill colors for the row icons: one for directories (including ".."), one for files.
     */
    private static final int DIR_COLOR = 0xFFF5B041;
    private static final int FILE_COLOR = 0xFF5DADE2;

    private final List<File> mFiles = new ArrayList<>();
    private final FileListAdapter mAdapter = new FileListAdapter();
    private File mCurrentDirectory;
    /**
     * Null at a filesystem root or before any directory is set; that null is what removes the ".."
     * row.
     */
    private File mParentDirectory;
    private FileFilter mFileFilter;
    private Comparator<File> mComparator = new FileAscSortComparator();
    private OnFileSelectedListener mListener;

    private float mTextSize = 16f;
    private int mIconSize;
    private int mTextColor = Color.DKGRAY;

    public FileSelectorView(Context context) {
        this(context, null);
    }

    public FileSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FileSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon size needs display metrics, so it is set here rather than in the field
        // initializer; 24dp at density 2.0 gives 48px.
        mIconSize = dp(24);
        setAdapter(mAdapter);
        setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
    }

    public void setCurrentDirectory(File directory) {
        if (directory == null) {
            return;
        }
        mCurrentDirectory = directory;
        reload();
    }

    public void setFileFilter(FileFilter filter) {
        mFileFilter = filter;
        // A filter set before any directory only re-clears the empty list; it takes effect on the
        // next setCurrentDirectory.
        reload();
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        mListener = listener;
    }

    public void setFileSortComparator(Comparator<File> comparator) {
        mComparator = comparator;
        // A null comparator leaves the entries in whatever order listFiles returns them.
        reload();
    }

    /** 文字大小，单位 sp */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        // Style changes need no reload, because getView reapplies size, color and icon on every
        // bind.
        mAdapter.notifyDataSetChanged();
    }

    /** 图标边长，单位 px */
    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
        mAdapter.notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    private void reload() {
        mFiles.clear();
        mParentDirectory = null;
        if (mCurrentDirectory != null) {
            mParentDirectory = mCurrentDirectory.getParentFile();
            File[] children = mFileFilter != null
                    ? mCurrentDirectory.listFiles(mFileFilter)
                    : mCurrentDirectory.listFiles();
            if (children != null) {
                mFiles.addAll(Arrays.asList(children));
            }
            if (mComparator != null) {
                Collections.sort(mFiles, mComparator);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean hasParentRow() {
        return mParentDirectory != null;
    }

    private void onRowClick(int position) {
        File target = getRowFile(position);
        if (target == null) {
            return;
        }
        // The ".." row is recognised by its position, not by isDirectory, so it always navigates
        // up.
        if (isParentRow(position) || target.isDirectory()) {
            setCurrentDirectory(target);
            setSelection(0);
            if (mListener != null) {
                mListener.onDirectoryChanged(target);
            }
        } else if (mListener != null) {
            mListener.onFileSelected(target);
        }
    }

    private boolean isParentRow(int position) {
        return hasParentRow() && position == 0;
    }

    private File getRowFile(int position) {
        if (isParentRow(position)) {
            return mParentDirectory;
        }
        // With a ".." row every file shifts down by one: position 3 maps to mFiles index 2.
        // Out-of-range positions give null.
        int index = hasParentRow() ? position - 1 : position;
        return index >= 0 && index < mFiles.size() ? mFiles.get(index) : null;
    }

    private int dp(float value) {
        // The cast truncates: 12dp at density 1.5 gives 18px, and 10dp at 1.75 gives 17 from 17.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private GradientDrawable icon(boolean directory) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(mIconSize / 6f);
        drawable.setColor(directory ? DIR_COLOR : FILE_COLOR);
        // Bounds must be set, because setCompoundDrawables uses them as given, unlike the
        // WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, mIconSize, mIconSize);
        return drawable;
    }

    private class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size() + (hasParentRow() ? 1 : 0);
        }

        @Override
        public File getItem(int position) {
            return getRowFile(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row;
            // Recycled rows were already built here, so they skip the one-time layout setup below.
            if (convertView instanceof TextView) {
                row = (TextView) convertView;
            } else {
                row = new TextView(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setSingleLine(true);
                int padding = dp(12);
                row.setPadding(padding, padding, padding, padding);
                row.setCompoundDrawablePadding(dp(10));
            }
            File file = getRowFile(position);
            boolean parentRow = isParentRow(position);
            boolean directory = parentRow || (file != null && file.isDirectory());
            // Text, size, color and icon are set on every bind, so a recycled row never keeps
            // another file's state.
            row.setText(parentRow ? PARENT_NAME : (file != null ? file.getName() : ""));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            row.setTextColor(mTextColor);
            row.setCompoundDrawables(icon(directory), null, null, null);
            return row;
        }
    }
}
