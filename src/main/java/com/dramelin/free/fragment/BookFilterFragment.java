/*
 * Shows local book files as a vertical list and hands a tapped file's path back through EventBus.
 * initData starts MediaStoreHelper.loadBookFiles with a callback that stores the result in files,
 * while initView builds the RecyclerView and its adapter. Whichever of the two finishes second
 * feeds the adapter: the callback pushes only when the adapter exists, and setupList pushes
 * whatever files already holds. A tap posts the absolute path as a sticky EventBusMessage with
 * code 7003 and closes the hosting activity.
 */
package com.dramelin.free.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.Unbinder;

import com.dramelin.free.R;
import com.dramelin.free.adapter.BookFilterAdapter;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.utils.media.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc 本地导入书籍
 */

public class BookFilterFragment extends BaseFragment {

    protected Unbinder unbinder;

    @BindView(R.id.rv_book_filter)
    RecyclerView rvBookFilter;

    /**
     * 本地书籍文件列表
     */
    private List<File> files;
    private BookFilterAdapter adapter;


    public static BookFilterFragment newInstance() {
        Bundle args = new Bundle();

        BookFilterFragment fragment = new BookFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_filter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Starts as an empty list so setupList and the click handler never see null before the
        // loader answers.
        files = new ArrayList<>();
        // The callback replaces the list reference rather than filling it, and an empty result
        // leaves the adapter as it was.
        MediaStoreHelper.loadBookFiles(getActivity(), filesList -> {
            files = filesList;
            if (adapter != null && files.size() > 0)
                adapter.setItems(files);
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupList();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBookFilter.setLayoutManager(layoutManager);

        adapter = new BookFilterAdapter();
        rvBookFilter.setAdapter(adapter);

        if (files != null && files.size() > 0) {
            adapter.setItems(files);
        }

        // 点击事件
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position past the end of files, so a tap never indexes outside the
                // list.
                if (files != null && files.size() > position) {
                    String bookPath = files.get(position).getAbsolutePath();
                    // 传递EventBus消息
                    EventBus.getDefault().postSticky(new EventBusMessage(7003, bookPath));
                    getActivity().finish();
                }
            }
        });
    }
}
