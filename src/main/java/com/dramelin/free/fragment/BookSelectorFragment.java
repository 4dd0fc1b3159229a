/*
 * Lets the user browse folders with a FileSelectorView and pick a book file, whose absolute path
 * is posted as a sticky EventBusMessage with code 7003 before the hosting activity finishes.
 * initView starts the browser in the Download folder of external storage and sets a
 * FileContainsFieldsFilter built from the single entry ".txt". It also keeps the path label in
 * step with the browser through onDirectoryChanged. The remaining public methods take a View,
 * matching a click-handler signature, and change the browser's text style or sort order.
 */
package com.dramelin.free.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dramelin.free.FileSelector.FileContainsFieldsFilter;
import com.dramelin.free.FileSelector.FileSelectorView;
import com.dramelin.free.R;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.bean.EventBusMessage;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class BookSelectorFragment extends BaseFragment {

    @BindView(R.id.txt_cur_path)
    TextView tvCurPath;

    @BindView(R.id.file_selector_view)
    FileSelectorView mFileSelectorView;

    public static BookSelectorFragment newInstance() {
        Bundle args = new Bundle();

        BookSelectorFragment fragment = new BookSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_selector;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The label is set directly because the listener is attached only after
        // setCurrentDirectory, so it cannot report this first folder.
        File defaultDIR = new File(Environment.getExternalStorageDirectory(),
                "Download");
        tvCurPath.setText(defaultDIR.getAbsolutePath());
        mFileSelectorView.setCurrentDirectory(defaultDIR);
        mFileSelectorView.setFileFilter(new FileContainsFieldsFilter(
                Arrays.asList(".txt")));
        mFileSelectorView.setOnFileSelectedListener(new FileSelectorView.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {
                String bookPath = file.getAbsolutePath();
                // 传递EventBus消息
                EventBus.getDefault().postSticky(new EventBusMessage(7003, bookPath));
                getActivity().finish();
            }

            @Override
            public void onDirectoryChanged(File newDirectory) {
                tvCurPath.setText(newDirectory.getAbsolutePath());
            }
        });
    }

    /**
     * Sets text size 30, icon size 200 and red text on the browser; the view argument is not read.
     */
    public void applyTextStyle(View view) {
        mFileSelectorView.setTextSize(30.0F);
        mFileSelectorView.setIconSize(200);
        mFileSelectorView.setTextColor(Color.RED);
    }

    /**
     * Swaps the browser's comparator for one of the two defined in FileSelectorView; the view
     * argument is not read here or in sortDescending.
     */
    public void sortAscending(View view) {
        mFileSelectorView.setFileSortComparator(new FileSelectorView.FileAscSortComparator());
    }

    public void sortDescending(View view) {
        mFileSelectorView.setFileSortComparator(new FileSelectorView.FileDesSortComparator());
    }
}
