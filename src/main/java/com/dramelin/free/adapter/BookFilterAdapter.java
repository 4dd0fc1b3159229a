/*
 * Lists files by name, one row per File. The name view is looked up by id in bindViews, and
 * bindData writes File.getName() into it.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;

import java.io.File;

public class BookFilterAdapter extends BaseListAdapter<File> {

	@Override
	protected IViewHolder<File> createViewHolder(int viewType) {
		return new ViewHolder();
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
	}

	public class ViewHolder extends ViewHolderImpl<File> {

		private TextView nameTv;

		@Override
		public void bindViews() {
			nameTv = findById(R.id.tv_file_name);
		}

		@Override
		public void bindData(File item, int pos) {
			// A null item leaves the row's previous name showing.
			if(item != null){
				nameTv.setText(item.getName());
			}
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.item_book_filter;
		}
	}
}
