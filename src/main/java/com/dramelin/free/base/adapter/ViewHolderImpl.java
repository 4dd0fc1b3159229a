/*
 * Stores the inflated view and its context for subclasses: createItemView saves both, initView
 * calls bindViews and onBind calls bindData.
 */
package com.dramelin.free.base.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * IViewHolder 的常用实现: 填充 getLayoutId(), 再交给 bindViews()/bindData()
 */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {

    private View view;
    private Context context;

    protected abstract int getLayoutId();

    public abstract void bindViews();

    public abstract void bindData(T data, int pos);

    @Override
    public View createItemView(ViewGroup parent) {
        context = parent.getContext();
        // Inflates without attaching, because RecyclerView attaches item views itself.
        view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return view;
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void onBind(T data, int pos) {
        bindData(data, pos);
    }

    protected View getItemView() {
        return view;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * An unchecked cast to the type the caller expects. A mismatch fails only at the caller's
     * assignment, with a ClassCastException. Valid only after createItemView.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findById(@IdRes int id) {
        return (V) view.findViewById(id);
    }
}
