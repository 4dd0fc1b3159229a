/*
 * Shows a list of strings as labels whose layout and styling depend on a type fixed at
 * construction. The type picks the row layout. bindData sets the text, adding a 1-based number for
 * book labels or a colour for coloured ones. Clicking a label rebinds every row.
 */
package com.dramelin.free.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;

public class LabelsAdapter extends BaseListAdapter<String> {

    /**
     * Type codes compared against labelType; only TYPE_BOOK is public, so outside callers pass the
     * other codes as raw numbers.
     */
    private final  int TYPE_PLAIN = 1;
    private final int TYPE_COLORED = 2;
    public static final int TYPE_BOOK = 4;
    private final int TYPE_TEXT_VIEW = 3;
    private int labelType ;

    public LabelsAdapter(int labelType) {
        this.labelType = labelType;
    }

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        return  new ViewHolder();
    }

    @Override
    protected void onItemClick(View v, int position) {
        // After the base click handling, every row is rebound rather than just the clicked one.
        super.onItemClick(v, position);
        notifyDataSetChanged();
    }

    public class ViewHolder extends ViewHolderImpl<String>{

        @BindView(R.id.tv_label)
        TextView mLabelTv;

        @Override
        protected int getLayoutId() {
            // Type 3 and type 4 have their own layouts; 1, 2 and any other value use item_labels.
            if(labelType == TYPE_TEXT_VIEW){
                return R.layout.item_tv_labels;
            }
            if(labelType == TYPE_BOOK){
                return R.layout.item_book_labels;
            }
            return R.layout.item_labels;
        }

        @Override
        public void bindViews() {
            ButterKnife.bind(this,getItemView());
        }

        @Override
        public void bindData(String data, int position) {
            mLabelTv.setText(data);
            if(labelType == TYPE_BOOK){
                try {
                    // Position is 0-based, so the first row with data "Fantasy" reads "1 Fantasy".
                    String sequence = Integer.toString(position+1);
                    mLabelTv.setText(sequence+" "+data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only coloured labels set a text colour; the others keep the colour from their
            // layout.
            if(labelType == TYPE_COLORED){
                mLabelTv.setTextColor(getContext().getResources().getColor(R.color.wordcolor));
            }
        }
    }
}
