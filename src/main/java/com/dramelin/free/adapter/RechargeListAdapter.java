/*
 * Supplies a ListView with title/value pairs taken from EasyBean items in the adapter's own copy
 * of the list. refreshItems replaces the copy and redraws. getView inflates item_recharge only
 * when no recycled view is passed in, then sets both texts.
 */
package com.dramelin.free.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.bean.EasyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 书券记录里每一项的明细(ListView): 名称 + 数值
 */
public class RechargeListAdapter extends BaseAdapter {

    private List<EasyBean> items = new ArrayList<>();

    public void refreshItems(List<EasyBean> list) {
        // Copying keeps the count stable if the caller later edits its list; null gives an empty
        // list.
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EasyBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        }
        EasyBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_recharge_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_recharge_value)).setText(bean.getValue());
        return convertView;
    }
}
