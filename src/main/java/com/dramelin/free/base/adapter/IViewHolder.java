/*
 * createItemView and initView run once per holder; onBind runs each time the row is reused.
 */
package com.dramelin.free.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项的视图持有者: 建视图 -> 找控件 -> 绑数据
 */
public interface IViewHolder<T> {

    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int pos);
}
