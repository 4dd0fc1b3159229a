/*
 * Shows books as tiles of cover and title, binding the two views through ButterKnife and filling
 * them for each BookItemBean.
 */
package com.dramelin.free.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.ImageUtils;
import com.dramelin.free.utils.StringUtils;

public class BookItemAdapter extends BaseListAdapter<BookItemBean> {

	@Override
	protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
		return new ViewHolder();
	}

	public class ViewHolder extends ViewHolderImpl<BookItemBean> {

		@BindView(R.id.book_item_name)
		TextView bookItemName;
		@BindView(R.id.book_item_image)
		ImageView bookItemImage;

        @Override
        public void bindViews() {
            // The binding must run before bindData, which uses both fields.
            ButterKnife.bind(this, getItemView());
        }

		@Override
		public void bindData(BookItemBean item, int pos) {
			// The title passes through StringUtils.toSafeString before it is shown, and the cover
			// is handed to ImageUtils to load into the image view.
			bookItemName.setText(StringUtils.toSafeString(item.getTitle()));
			ImageUtils.loadImage(item.getCover(), bookItemImage);
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.book_item;
		}
	}
}
