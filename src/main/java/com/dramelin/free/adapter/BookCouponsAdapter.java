/*
 * Lists coupon records, each row holding a date and a nested ListView of that record's coupons.
 * bindData hides rows that have no coupon list. For the others it hands the list to a new
 * RechargeListAdapter and sizes the ListView to the summed height of its rows, so every coupon
 * shows inside the outer row.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.DetailListBean;
import com.dramelin.free.bean.EasyBean;
import com.dramelin.free.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BookCouponsAdapter extends BaseListAdapter<DetailListBean> {
    @Override
    protected IViewHolder<DetailListBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    /**
     * This override and getItemCount below only delegate to the base class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    public class ViewHolder extends ViewHolderImpl<DetailListBean> {

        @BindView(R.id.lv_recharge_more)
        ListView lvRechargeMore;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.rl_record)
        RelativeLayout rlRecord;
        private List<EasyBean> coupons;

        @Override
        public void bindViews() {
            ButterKnife.bind(this, getItemView());
            coupons = new ArrayList<>();
        }

        @Override
        public void bindData(DetailListBean data, int pos) {
            // Date and coupon list are only filled in when getCouponList() is non-null, and the
            // record layout shown. Otherwise the whole record layout is hidden.
            if (data.getCouponList() != null) {
                rlRecord.setVisibility(View.VISIBLE);
                // Replaces the list made in bindViews with a reference to the bean's own list.
                coupons = data.getCouponList();
                tvDate.setText(DateUtils.formatDate(data.getTimestamp()));
                updateListHeight();
            } else {
                rlRecord.setVisibility(View.GONE);
            }
        }

        private void updateListHeight() {
            // A fresh adapter on each bind means the ListView never keeps rows from the record
            // this holder showed before.
            RechargeListAdapter rechargeAdapter = new RechargeListAdapter();
            lvRechargeMore.setAdapter(rechargeAdapter);
            // Items are loaded after setAdapter and before the loop, so getCount below reflects
            // this record's coupons.
            rechargeAdapter.refreshItems(coupons);
            // 测量每个item所占高度并累加
            int totalHeight = 0;
            for (int i = 0; i < rechargeAdapter.getCount(); i++) {
                // Each row is inflated anew with no convertView, and the ListView is passed as the
                // parent for its layout params.
                View listItem = rechargeAdapter.getView(i, null, lvRechargeMore);
                // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height with
                // no width or height limit.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // 重新设置高度
            ViewGroup.LayoutParams params = lvRechargeMore.getLayoutParams();
            // n rows have n−1 dividers between them. For example, 3 rows of 40px with a 2px
            // divider give 120 + 2×2 = 124px; no rows give 0px.
            params.height = totalHeight + lvRechargeMore.getDividerHeight() * Math.max(rechargeAdapter.getCount() - 1, 0);
            // Setting the params back triggers a new layout at the computed height.
            lvRechargeMore.setLayoutParams(params);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_token;
        }
    }

}
