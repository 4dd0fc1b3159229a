/*
 * Lists a user's prize records, each row showing a formatted time and a description. The holder
 * fills its two text views through ButterKnife and copies them from a RecordListBean on every
 * bind. A click runs the base handling and then rebinds all rows.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.MyPrizeRecordEntity;
import com.dramelin.free.utils.DateUtils;

public class MyPrizeRecordAdapter extends BaseListAdapter<MyPrizeRecordEntity.RecordListBean> {
    @Override
    protected IViewHolder<MyPrizeRecordEntity.RecordListBean> createViewHolder(int viewType) {
        return  new ViewHolder();
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        // notifyDataSetChanged rebinds every row, not just the clicked one.
        notifyDataSetChanged();
    }

    public class ViewHolder extends ViewHolderImpl<MyPrizeRecordEntity.RecordListBean>{
        @BindView(R.id.tv_my_prize_time)
        TextView mMyPrizeTimeTv;
        @BindView(R.id.tv_my_prize_des)
        TextView mMyPrizeDes;
        @Override
        protected int getLayoutId() {
            return R.layout.item_my_prize_record;
        }

        @Override
        public void bindViews() {
            ButterKnife.bind(this,getItemView());
        }

        @Override
        public void bindData(MyPrizeRecordEntity.RecordListBean data, int position) {
            // A null record leaves both texts as they were from the row's previous binding.
            if (data != null) {
                // The raw timestamp goes to DateUtils.formatTime unchecked, while the invite list
                // skips times of zero or below.
                mMyPrizeTimeTv.setText(DateUtils.formatTime(data.getTimestamp()));
                mMyPrizeDes.setText(data.getDesc());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes straight through to the base adapter.
        super.onBindViewHolder(holder, position);
    }

}
