/*
 * Shows a given list of books as one section row that holds a vertical inner list. bindViewHolder
 * passes the constructor's list to setupBookList, which creates a new layout manager and adapter
 * on every bind. A tap on a book opens its details screen with that book's id.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.CommonUtils;

import java.util.List;

/**
 * Title: HomeInterestSection<br>
 * <p>
 * Description: 首页推荐阅读人气推荐Section, 使用RecyclerView实现
 */
public class HomeInterestSection extends StatelessSection {

    private List<BookItemBean> books;
    private Context context;

    public HomeInterestSection(Context context, List<BookItemBean> list) {
        super(R.layout.bookitemlist);
        this.context = context;
        // Stored by reference, so changes the caller makes before a bind appear at that bind.
        this.books = list;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        setupBookList(viewHolder.recyclerView, books);
    }

    private void setupBookList(RecyclerView bookList, final List<BookItemBean> items) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookList.setLayoutManager(layoutManager);
        bookList.setHasFixedSize(true);
        // Nested scrolling is off so the books move with the outer page instead of scrolling on
        // their own.
        bookList.setNestedScrollingEnabled(false);
        final BookTypeAdapter adapter = new BookTypeAdapter();
        bookList.setAdapter(adapter);
        adapter.setItems(items);
        // The position indexes items, which is the same list given to the adapter.
        adapter.setOnItemClickListener((view, position) -> {
            CommonUtils.startActivity(context,
                    BookDetailsActivity.class,
                    "book_id",
                    items.get(position).getBookId());
        });
    }


    @Override
    public int getItemCount() {
        // One row. The books themselves are items of the inner list.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
    }
}
