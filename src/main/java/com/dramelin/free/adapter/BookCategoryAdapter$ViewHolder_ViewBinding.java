/*
 * Wires the three views of a BookCategoryAdapter row into its ViewHolder fields and clears them
 * again; the constructor must run before unbind, and unbind may run only once.
 */
package com.dramelin.free.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class BookCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookCategoryAdapter.ViewHolder target;

  @UiThread
  public BookCategoryAdapter$ViewHolder_ViewBinding(BookCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the given
    // class, and names the field in its message.
    target.mChapterTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'mChapterTitleTv'", TextView.class);
    target.mCurrentImg = Utils.findRequiredViewAsType(source, R.id.img_current_tag, "field 'mCurrentImg'", ImageView.class);
    target.viewDivider = Utils.findRequiredViewAsType(source, R.id.view_divider, "field 'viewDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.mChapterTitleTv = null;
    target.mCurrentImg = null;
    target.viewDivider = null;
  }
}
