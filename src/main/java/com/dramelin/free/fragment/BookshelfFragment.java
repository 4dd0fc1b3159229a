/*
 * Shows the shelf as a three-column grid, built from the last server shelf, then the local books
 * stored in BookRepository, then an add-book tile. loadBooks draws at once from what is held and
 * redraws when the server answers; showBooks rebuilds the list and the local-book map each time. A
 * long press enters edit mode, where ticked positions are collected. deleteSelected removes local
 * books from the repository and takes server books off the shelf with one request per id, then
 * reloads. Local books come from a path saved in preferences or from a sticky 7003 event, and
 * events 2002, 2005 and 2008 trigger a reload.
 */
package com.dramelin.free.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelin.free.MainActivity;
import com.dramelin.free.R;
import com.dramelin.free.activity.ImportBookActivity;
import com.dramelin.free.activity.ReadActivity;
import com.dramelin.free.adapter.BookItemOriginalAdapter;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.MyCollectionEntity;
import com.dramelin.free.bean.ReadTimeEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.utils.local.BookRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书架: 服务器书架 + 本地导入的书, 最后是添加书籍
 */
public class BookshelfFragment extends BaseFragment {

    /**
     * Page size for the single shelf request; only page 1 of this size is asked for.
     */
    private static final int SHELF_SIZE = 100;

    private BookItemOriginalAdapter adapter;
    private View editBar;
    /**
     * True between a long press and exitEditMode; clicks open nothing while it is set.
     */
    private boolean editMode;

    /** 当前显示的列表(含最后的添加书籍), 位置与 adapter 一致 */
    private final List<BookItemBean> books = new ArrayList<>();
    /** 上次服务器返回的书架, 没网时继续显示 */
    private final List<BookItemBean> serverBooks = new ArrayList<>();
    /** 本地书, 以文件路径为 id */
    private final Map<String, CollBookBean> localBooks = new HashMap<>();
    /**
     * Holds the positions in books of the ticked items. It is handed to the adapter once, in
     * onViewCreated.
     */
    private final List<Integer> selected = new ArrayList<>();

    public static BookshelfFragment newInstance(boolean isRecreate) {
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editBar = view.findViewById(R.id.ll_bookshelf_edit);
        RecyclerView rv = view.findViewById(R.id.rv_bookshelf);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new BookItemOriginalAdapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The listener is set on every bind. getAdapterPosition is read at press time, so
                // the position stays right after the list changes.
                holder.itemView.setOnLongClickListener(v -> onBookLongClick(holder.getAdapterPosition()));
            }
        };
        adapter.setSelected(selected);
        adapter.setOnItemClickListener((v, position) -> onBookClick(position));
        rv.setAdapter(adapter);
        view.findViewById(R.id.tv_bookshelf_done).setOnClickListener(v -> exitEditMode());
        view.findViewById(R.id.tv_bookshelf_delete).setOnClickListener(v -> deleteSelected());
        // A .txt opened with the app: MainActivity stored its path.
        String external = SharedPreUtils.getInstance().getString("external_file_path");
        if (!external.isEmpty()) {
            addLocalBook(external);
            SharedPreUtils.getInstance().putString("external_file_path", "");
        }
        // Runs after the optional import so the new local book appears in the first draw.
        loadBooks();
    }

    @Override
    public void onDestroyView() {
        // Leaving edit mode here restores MainActivity's radio group before the views go away.
        if (editMode) exitEditMode();
        // With these nulled, showBooks and the event handlers skip drawing while no view exists.
        adapter = null;
        editBar = null;
        super.onDestroyView();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void exitEditMode() {
        editMode = false;
        selected.clear();
        if (adapter != null) adapter.setEditMode(false);
        if (editBar != null) editBar.setVisibility(View.GONE);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showRadioGroup();
    }

    private boolean onBookLongClick(int position) {
        BookItemBean item = itemAt(position);
        // Returns false, leaving the press unhandled, when already editing, off the list, or on
        // the add tile.
        if (editMode || item == null || isAddTile(item)) return false;
        editMode = true;
        selected.clear();
        // The pressed book starts ticked.
        selected.add(position);
        adapter.setEditMode(true);
        editBar.setVisibility(View.VISIBLE);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideRadioGroup();
        return true;
    }

    /** Runs before the adapter ticks/unticks the row, which it does by itself in edit mode. */
    private void onBookClick(int position) {
        BookItemBean item = itemAt(position);
        if (item == null || editMode) return;
        if (isAddTile(item)) {
            startActivity(new Intent(mContext, ImportBookActivity.class));
            return;
        }
        // Local books are keyed by file path, so a hit opens the reader directly with no network
        // call.
        CollBookBean local = localBooks.get(item.getBookId());
        if (local != null) {
            ReadActivity.start(mContext, local, true, "");
            return;
        }
        // Server books fetch their full details first, and the call is tied to
        // mCompositeDisposable.
        RetrofitHelper.getBookDetail(SystemUtils.getUid(), item.getBookId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CollBookBean>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(CollBookBean collBook) {
                        // The answer may arrive after the fragment is detached; in that case
                        // nothing is opened.
                        if (!isAdded()) return;
                        // When the details lack an id, the shelf item's id, title and cover fill
                        // in so the reader still gets a usable book.
                        if (collBook.get_id() == null) {
                            collBook.set_id(item.getBookId());
                            collBook.setTitle(item.getTitle());
                            collBook.setCover(item.getCover());
                        }
                        ReadActivity.start(mContext, collBook, true, "");
                    }
                });
    }

    private void loadBooks() {
        // Local books show at once; the server's shelf replaces the cached part when it answers.
        showBooks();
        RetrofitHelper.getBookService()
                .getShelfBooks(SystemUtils.getUid(), 1, SHELF_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MyCollectionEntity>(mContext, mCompositeDisposable, false) {
                    // Only success touches serverBooks, so after a failure the previously cached
                    // shelf stays on screen.
                    @Override
                    public void onSuccess(MyCollectionEntity entity) {
                        // The list is cleared before filling, so a null entity or list leaves an
                        // empty server part rather than stale books.
                        serverBooks.clear();
                        if (entity != null && entity.getBookList() != null) {
                            serverBooks.addAll(entity.getBookList());
                        }
                        showBooks();
                    }
                });
    }

    private void showBooks() {
        // Before onViewCreated or after onDestroyView there is nothing to draw into.
        if (adapter == null) return;
        books.clear();
        books.addAll(serverBooks);
        // Rebuilt from the repository each time, so deletions and imports show on the next draw.
        localBooks.clear();
        for (CollBookBean coll : BookRepository.getInstance().getCollBooks()) {
            if (coll.isLocal()) {
                localBooks.put(coll.get_id(), coll);
                books.add(newItem(coll.get_id(), coll.getTitle(), coll.getCover()));
            }
        }
        // The add tile is always last and is told apart by its cover value alone (see isAddTile).
        books.add(newItem("", "", BookItemOriginalAdapter.ADD_BOOK_COVER));
        // A new list is passed so that later changes to books are not made through a reference the
        // adapter holds.
        adapter.setItems(new ArrayList<>(books));
    }

    private void deleteSelected() {
        List<String> serverIds = new ArrayList<>();
        List<BookItemBean> removed = new ArrayList<>();
        // Positions are resolved against books as it stands now, before any redraw.
        for (Integer pos : selected) {
            BookItemBean item = itemAt(pos);
            if (item == null || isAddTile(item)) continue;
            removed.add(item);
            // Local books are deleted from the repository right away; the others are collected for
            // server requests.
            if (localBooks.containsKey(item.getBookId())) {
                BookRepository.getInstance().deleteCollBook(item.getBookId());
            } else {
                serverIds.add(item.getBookId());
            }
        }
        if (removed.isEmpty()) {
            ToastUtil.show("请选择要删除的书籍");
            return;
        }
        // Drops the removed server items, matched by equals, so the redraw hides them before the
        // server confirms.
        serverBooks.removeAll(removed);
        // exitEditMode clears selected, so it must run after the loop above.
        exitEditMode();
        showBooks();
        // When only local books were removed, no request and no reload are needed.
        if (serverIds.isEmpty()) return;
        // status 1: the book was on the shelf, i.e. take it off (as in BookDetailsActivity).
        Observable.fromIterable(serverIds)
                .flatMapSingle(id -> RetrofitHelper.getBookService().updateShelfStatus(SystemUtils.getUid(), id, 1))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BaseResponse<ReadTimeEntity>>>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(List<BaseResponse<ReadTimeEntity>> results) {
                        loadBooks();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reloading on error as well brings back any book the server did not
                        // remove.
                        loadBooks();
                    }
                });
    }

    /** 7003: a .txt picked in ImportBookActivity becomes a local book; the reader splits its chapters. */
    private void addLocalBook(String path) {
        File file = new File(path);
        // Paths that are missing or name a directory are refused with a toast.
        if (!file.isFile()) {
            ToastUtil.show("文件不存在");
            return;
        }
        // The absolute path is the book id, so importing the same file twice finds the stored book
        // and saves nothing new.
        String id = file.getAbsolutePath();
        if (BookRepository.getInstance().getCollBook(id) == null) {
            String name = file.getName();
            CollBookBean book = new CollBookBean();
            book.set_id(id);
            // Strips a .txt ending in any letter case: "Story.TXT" becomes "Story", while
            // "notes.md" keeps its full name.
            book.setTitle(name.toLowerCase().endsWith(".txt") ? name.substring(0, name.length() - 4) : name);
            book.setIsLocal(true);
            BookRepository.getInstance().saveCollBook(book);
        }
        // The toast also shows when the book was already on the shelf.
        ToastUtil.show("已加入书架");
    }

    /**
     * Runs on the main thread. With sticky delivery, the most recent event of this type can arrive
     * when the subscriber registers, not only when it is posted.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
        if (msg == null) return;
        switch (msg.getMsgId()) {
            case 7003:
                // Taken once: a later registration must not add it again.
                EventBus.getDefault().removeStickyEvent(msg);
                // The payload becomes a path through String.valueOf; null data adds nothing but
                // still reloads.
                if (msg.getData() != null) addLocalBook(String.valueOf(msg.getData()));
                // The book is saved even when no view exists; the shelf reloads only when the view
                // exists.
                if (adapter != null) loadBooks();
                break;
            case 2002:
            case 2005:
            case 2008:
                // These ids all just reload the shelf; 2002 is also what AddCommentDialog posts
                // after a comment.
                if (adapter != null) loadBooks();
                break;
            default:
                break;
        }
    }

    private BookItemBean itemAt(int position) {
        // Out-of-range positions, such as -1 from getAdapterPosition during layout changes, give
        // null.
        return position >= 0 && position < books.size() ? books.get(position) : null;
    }

    private static boolean isAddTile(BookItemBean item) {
        // Compares the cover only, so any item whose cover equals ADD_BOOK_COVER is treated as the
        // tile.
        return BookItemOriginalAdapter.ADD_BOOK_COVER.equals(item.getCover());
    }

    private static BookItemBean newItem(String bookId, String title, String cover) {
        BookItemBean item = new BookItemBean();
        item.setBookId(bookId);
        item.setTitle(title);
        item.setCover(cover);
        return item;
    }
}
