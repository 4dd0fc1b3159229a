/*
 * RecyclerView adapter that hands each row to an IViewHolder. onCreateViewHolder gets one from the
 * subclass for each view type, has it inflate and look up its views, wraps it in a BaseViewHolder
 * and adds a click handler. onBindViewHolder passes it the item at that position. The data lives
 * in mList, which setItems replaces as a whole.
 */
package com.dramelin.free.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。子类只需给出 createViewHolder(viewType)。
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder<T> holder = createViewHolder(viewType);
        View view = holder.createItemView(parent);
        holder.initView();
        BaseViewHolder<T> baseHolder = new BaseViewHolder<>(view, holder);
        // The position is read when the click happens, not when the holder is created, because the
        // holder is recycled for other rows. NO_POSITION means the row is being removed or the
        // data has just changed, so the click is dropped.
        view.setOnClickListener(v -> {
            int pos = baseHolder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick(v, pos);
            }
        });
        return baseHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder<T>) holder).viewHolder.onBind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * 替换全部数据并刷新。复制一份, 调用方之后改自己的列表不影响这里。
     */
    public void setItems(List<T> items) {
        mList = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Subclasses can override this to handle clicks themselves. By default it forwards to the
     * listener, and only when one is set.
     */
    protected void onItemClick(View v, int position) {
        if (mClickListener != null) {
            mClickListener.onItemClick(v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }
}
