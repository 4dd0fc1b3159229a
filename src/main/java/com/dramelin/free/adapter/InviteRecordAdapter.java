/*
 * Lists the friends a user has invited, showing each one's name, avatar, reward state and
 * invitation date. Each row's ViewHolder fills its view fields through ButterKnife. bindData
 * copies values from one UserListBean into them, skipping a name or avatar that is null or empty
 * and a time that is not positive. A null item leaves the row as it was last bound.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.InviteFriendRecordEntity;
import com.dramelin.free.utils.DateUtils;
import com.bumptech.glide.Glide;

public class InviteRecordAdapter extends BaseListAdapter<InviteFriendRecordEntity.DataBean.UserListBean> {


    @Override
    protected IViewHolder<InviteFriendRecordEntity.DataBean.UserListBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<InviteFriendRecordEntity.DataBean.UserListBean> {

        @BindView(R.id.tv_invite_name)
        TextView tvNickName;
        @BindView(R.id.tv_invite_detail)
        TextView tvCouponDetail;
        @BindView(R.id.tv_invite_date)
        TextView tvInviteDate;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        /**
         * These fields keep the values from the most recent bindData call; only bindData reads
         * them.
         */
        String name;
        String avatarUrl;
        long time;
        int status;
        String couponText;

        @Override
        protected int getLayoutId() {
            return R.layout.item_invite_record;
        }

        @Override
        public void bindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void bindData(InviteFriendRecordEntity.DataBean.UserListBean data, int position) {
            if (data != null) {
                name = data.getName();
                // A null or empty name leaves whatever text the view already holds.
                if (name != null && name.length() > 0) {
                    tvNickName.setText(name);
                }
                avatarUrl = data.getHeader();
                // With no avatar URL no load starts, so the image view keeps its current picture.
                if (avatarUrl != null && avatarUrl.length() > 0) {
                    Glide.with(LekuApplication.getAppContext()).load(avatarUrl).into(ivIcon);
                }
                status = data.getStatus();
                // Status 1 selects the claimed text, which puts the coupon value into the format,
                // so a coupon of 5 gives 已领取：5书券; every other status shows the pending text with
                // no value.
                if (status == 1) {
                    // The reward has been claimed.
                    couponText = String.format("已领取：%s书券", data.getCoupon());
                    tvCouponDetail.setText(couponText);
                } else {
                    tvCouponDetail.setText("书券待领取");
                }
                time = data.getTime();
                // A time of zero or below is treated as absent and the date text is not touched;
                // otherwise DateUtils formats it, and an empty result is likewise ignored.
                if (time > 0) {
                    String dateText = DateUtils.formatTime(time);
                    if (dateText.length() > 0) {
                        tvInviteDate.setText(dateText);
                    }
                }
            }
        }
    }

    /**
     * Both overrides pass straight through to BaseListAdapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
