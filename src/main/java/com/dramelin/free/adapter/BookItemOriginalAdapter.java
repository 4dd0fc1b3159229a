/*
 * Shows a bookshelf grid of BookItemBean tiles, where a tile whose cover equals ADD_BOOK_COVER is
 * drawn as an add-book tile. On each bind the holder records that tile's position, and
 * onBindViewHolder copies it into addBookPosition. In edit mode, book tiles show a circle mark.
 * Clicks toggle adapter positions in the selected list, skipping the add-book tile, and selected
 * tiles get the choice mark. setEditMode and each click redraw all rows so the marks follow the
 * state.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.BaseViewHolder;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创书城样式adapter
 */
public class BookItemOriginalAdapter extends BaseListAdapter<BookItemBean>{

    public static final String ADD_BOOK_COVER = "pic_add_book";
    /**
     * Copied from the last bound holder that showed the add-book tile. It stays -1 until one has.
     */
    public int addBookPosition = RecyclerView.NO_POSITION;
    protected boolean editMode = false;


    /**
     * Holds adapter positions, not book ids. setSelected swaps in the caller's list and
     * getSelected hands out this same list, so changes show on both sides.
     */
    private List<Integer> selected = new ArrayList<>();

    public void setEditMode(boolean isEdit){
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    public void setSelected(List<Integer> selected) {
        this.selected = selected;
    }


    public List<Integer> getSelected(){
        return this.selected;
    }

    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base adapter wraps each holder in a BaseViewHolder, and the cast holds because
        // createViewHolder only returns this ViewHolder.
        ViewHolder itemHolder = (ViewHolder) ((BaseViewHolder) holder).viewHolder;
        // Runs after super.onBindViewHolder, so it picks up the position set in bindData. Other
        // rows leave it as it is.
        if (itemHolder.position != RecyclerView.NO_POSITION) {
            addBookPosition = itemHolder.position;
        }
        // bindData has already set the circle, so this replaces it with the choice mark for
        // selected tiles in edit mode.
        if(selected.contains(position) && editMode){
            itemHolder.showChoice();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view,position);
        if(selected.contains(position)) {
            // The Integer cast makes this remove by value. With selected [5] and a click on 5,
            // remove(5) taken as an int would look for index 5 and throw. A selected tile is
            // removed even outside edit mode.
            selected.remove((Integer) position);
        }else {
            // Outside edit mode, or on the add-book tile, a click selects nothing.
            if(editMode && position != addBookPosition){
                selected.add(position);
            }
        }
        notifyDataSetChanged();
    }


    public class ViewHolder extends ViewHolderImpl<BookItemBean> {

        @BindView(R.id.book_item_name)
        TextView bookItemName;
        @BindView(R.id.book_item_image)
        ImageView bookItemImage;
        @BindView(R.id.nochoice)
        ImageView noChoice;
        @BindView(R.id.book_item_righttop)
        ImageView bookItemRighttop;
        @BindView(R.id.iv_shadow)
        ImageView ivShadow;

        /**
         * Set when this holder binds the add-book tile, and reset to -1 when it binds a book.
         */
        public int position = RecyclerView.NO_POSITION;

        @Override
        public void bindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void bindData(BookItemBean item, int pos) {
            bookItemName.setText(StringUtils.toSafeString(item.getTitle()));
            if(ADD_BOOK_COVER.equals(item.getCover())){
                bookItemImage.setImageResource(R.drawable.addbook);
                // Records pos so that the adapter can read it right after this bind.
                position = pos;
                noChoice.setVisibility(View.GONE);
                bookItemRighttop.setVisibility(View.GONE);
                ivShadow.setVisibility(View.GONE);
            }else {
                position = RecyclerView.NO_POSITION;
                ivShadow.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.grayword)
                        .error(R.color.grayword);
                // Loads through the application context, so the request is not tied to an
                // activity's lifecycle. The grey colour fills the image while loading and on
                // failure.
                Glide.with(LekuApplication.getAppContext()).load(StringUtils.toSafeString(item.getCover())).apply(options).into(bookItemImage);
                if(editMode) {
                    noChoice.setVisibility(View.VISIBLE);
                    noChoice.setImageResource(R.drawable.circle);
                }else {
                    noChoice.setVisibility(View.GONE);
                }
            }
        }

        public void showChoice(){
            noChoice.setImageResource(R.drawable.choice);
        }


        @Override
        protected int getLayoutId() {
            return R.layout.book_item_original;
        }
    }
}
