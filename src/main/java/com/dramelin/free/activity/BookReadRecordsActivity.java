/*
 * Lists the locally saved reading records and opens the tapped one. onResume rereads all records
 * from BookRepository each time the screen shows, fills the adapter and toggles the empty hint. A
 * tap opens a local book straight in ReadActivity, and any other book in BookDetailsActivity by
 * its id. RecordHolder renders each record's title, 1-based chapter, saved time and cover.
 */
package com.dramelin.free.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookRecordBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.utils.local.BookRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近阅读: 阅读器保存的阅读记录, 最新的在前
 */
public class BookReadRecordsActivity extends BaseActivity {

    private RecordAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_read_records;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("最近阅读");
        tvEmpty = findViewById(R.id.tv_read_records_empty);
        RecyclerView rv = findViewById(R.id.rv_read_records);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecordAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The click looks up the record by position in the adapter's current items, so it follows
        // whatever list onResume last loaded.
        adapter.setOnItemClickListener((view, position) -> openRecord(adapter.getItem(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, since reading elsewhere moves a book to the top.
        List<BookRecordBean> records = BookRepository.getInstance().getBookRecords();
        adapter.setItems(records);
        // The hint shows for both a null and an empty result.
        tvEmpty.setVisibility(records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openRecord(BookRecordBean record) {
        if (record == null) return;
        // A local .txt has no details page on the server: it opens straight in the reader.
        CollBookBean local = BookRepository.getInstance().getCollBook(record.getBookId());
        if (local != null && local.isLocal()) {
            // Passes true for the flag that BookCategoryActivity fills from is_shelve, and an
            // empty tag list string.
            ReadActivity.start(mContext, local, true, "");
            return;
        }
        // Non-local books, and books with no stored CollBookBean, go to the details page by id
        // only.
        Intent intent = new Intent(mContext, BookDetailsActivity.class);
        intent.putExtra("book_id", record.getBookId());
        startActivity(intent);
    }

    static class RecordAdapter extends BaseListAdapter<BookRecordBean> {
        @Override
        protected IViewHolder<BookRecordBean> createViewHolder(int viewType) {
            return new RecordHolder();
        }
    }

    static class RecordHolder extends ViewHolderImpl<BookRecordBean> {
        /**
         * One formatter is shared by all holders. A zero or negative time shows nothing rather
         * than a formatted epoch.
         */
        private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvProgress;
        private TextView tvTime;

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_read_record;
        }

        @Override
        public void bindViews() {
            ivCover = findById(R.id.iv_record_cover);
            tvTitle = findById(R.id.tv_record_title);
            tvProgress = findById(R.id.tv_record_progress);
            tvTime = findById(R.id.tv_record_time);
        }

        @Override
        public void bindData(BookRecordBean data, int pos) {
            tvTitle.setText(data.getTitle() == null ? "" : data.getTitle());
            // chapter is a 0-based index
            tvProgress.setText("读到第" + (data.getChapter() + 1) + "章");
            tvTime.setText(data.getTime() > 0 ? FORMAT.format(new Date(data.getTime())) : "");
            Glide.with(getContext()).load(data.getCover() == null ? "" : data.getCover()).into(ivCover);
        }
    }
}
