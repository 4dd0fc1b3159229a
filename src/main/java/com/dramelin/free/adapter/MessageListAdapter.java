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
import com.dramelin.free.bean.MessageBean;
import com.dramelin.free.utils.StringUtils;
import com.bumptech.glide.Glide;

/**
 * Message rows, each with a title, a detail line and an image.
 */
public class MessageListAdapter extends BaseListAdapter<MessageBean> {
    @Override
    protected IViewHolder<MessageBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }
    public class ViewHolder extends ViewHolderImpl<MessageBean> {

        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_detail)
        TextView tvMessageDetail;
        @BindView(R.id.iv_consume_icom)
        ImageView ivConsumeIcom;


        @Override
        protected int getLayoutId() {
            return R.layout.item_message_list;
        }

        @Override
        public void bindViews() { ButterKnife.bind(this, getItemView()); }

        @Override
        public void bindData(MessageBean data, int position) {
            // Title and detail are separated by "##".
            String[] message = data.getMsg().split("##");
            // Example: "Top-up##Coupon added" gives title "Top-up" and detail "Coupon added". Both
            // "Top-up" and "Top-up##" give one part, so the detail is cleared. Parts after the
            // second are dropped.
            tvMessageTitle.setText(StringUtils.convert(message[0]));
            if (message.length> 1) {
                tvMessageDetail.setText(StringUtils.convert(message[1]));
            } else {
                tvMessageDetail.setText("");
            }
            // Only an exactly empty image string skips the load; it clears the image instead.
            if(!"".equals(data.getMsgImg())) {
                Glide.with(LekuApplication.getAppContext()).load(StringUtils.convert(data.getMsgImg())).into(ivConsumeIcom);
            } else {
                Glide.with(LekuApplication.getAppContext()).clear(ivConsumeIcom);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
