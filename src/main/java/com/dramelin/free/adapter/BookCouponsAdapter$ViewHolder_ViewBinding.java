/*
 * Wires a BookCouponsAdapter row's inner ListView, date text and record layout into its
 * ViewHolder, and clears them on unbind.
 */
package com.dramelin.free.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class BookCouponsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookCouponsAdapter.ViewHolder target;

  @UiThread
  public BookCouponsAdapter$ViewHolder_ViewBinding(BookCouponsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if any of the three ids is missing from source or maps to a view of another class.
    target.lvRechargeMore = Utils.findRequiredViewAsType(source, R.id.lv_recharge_more, "field 'lvRechargeMore'", ListView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so its fields can still be nulled after this.target is cleared.
    BookCouponsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.lvRechargeMore = null;
    target.tvDate = null;
    target.rlRecord = null;
  }
}
