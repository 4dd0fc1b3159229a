package com.dramelin.free.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.IconItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Home icon entries, each an image above a name.
 */
public class HomeIconItemAdapter extends BaseListAdapter<IconItemBean> {
    @Override
    protected IViewHolder<IconItemBean> createViewHolder(int viewType) {
        return  new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<IconItemBean>{

        @BindView(R.id.iv_icon)
        ImageView iconImageView;

        @BindView(R.id.tv_icon_name)
        TextView iconName;

        @Override
        protected int getLayoutId() {
            return R.layout.item_icon;
        }

        @Override
        public void bindViews() {
            ButterKnife.bind(this,getItemView());
        }

        @Override
        public void bindData(IconItemBean bean, int position) {
            if (bean != null) {
                // A row hidden for a null item shows again when it is bound to a real one.
                iconImageView.setVisibility(View.VISIBLE);
                iconName.setVisibility(View.VISIBLE);
                // A null or empty image URL skips the load and clears the view to the placeholder,
                // so a recycled row does not keep the previous item's icon.
                if (bean.getImg() != null && bean.getImg().length() > 0) {
                    RequestOptions options = new RequestOptions().placeholder(R.color.grayword).error(R.color.grayword);
                    // A load that throws here, even with OutOfMemoryError, is printed and
                    // swallowed, so the title below is still set.
                    try {
                        Glide.with(LekuApplication.getAppContext()).load(bean.getImg()).apply(options).into(iconImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    Glide.with(LekuApplication.getAppContext()).clear(iconImageView);
                    iconImageView.setImageResource(R.color.grayword);
                }
                // A null or empty title leaves the text the view already has.
                if (bean.getTitle() != null && bean.getTitle().length() > 0) {
                    iconName.setText(bean.getTitle());
                }
            } else {
                // No item: hide the icon and its name.
                if (iconImageView != null && iconName != null) {
                    // Both views are hidden only when both fields are bound.
                    iconImageView.setVisibility(View.GONE);
                    iconName.setVisibility(View.GONE);
                }
            }
        }
    }
}
