/*
 * Wires the cover image and name text of a BookItemAdapter row into its ViewHolder and clears them
 * on unbind.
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

public class BookItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookItemAdapter.ViewHolder target;

  @UiThread
  public BookItemAdapter$ViewHolder_ViewBinding(BookItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when either id is missing from source or the view is not of the given class.
    target.bookItemImage = Utils.findRequiredViewAsType(source, R.id.book_item_image, "field 'bookItemImage'", ImageView.class);
    target.bookItemName = Utils.findRequiredViewAsType(source, R.id.book_item_name, "field 'bookItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.bookItemImage = null;
    target.bookItemName = null;
  }
}
