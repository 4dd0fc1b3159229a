/*
 * Wires the five views of a BookItemOriginalAdapter tile (shadow, cover, corner icon, choice mark,
 * name) into its ViewHolder and clears them on unbind.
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

public class BookItemOriginalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookItemOriginalAdapter.ViewHolder target;

  @UiThread
  public BookItemOriginalAdapter$ViewHolder_ViewBinding(
      BookItemOriginalAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from source or the view has another class.
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    target.bookItemImage = Utils.findRequiredViewAsType(source, R.id.book_item_image, "field 'bookItemImage'", ImageView.class);
    target.bookItemRighttop = Utils.findRequiredViewAsType(source, R.id.book_item_righttop, "field 'bookItemRighttop'", ImageView.class);
    // The nochoice id fills the noChoice field, which the adapter switches between circle and
    // choice images in edit mode.
    target.noChoice = Utils.findRequiredViewAsType(source, R.id.nochoice, "field 'noChoice'", ImageView.class);
    target.bookItemName = Utils.findRequiredViewAsType(source, R.id.book_item_name, "field 'bookItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookItemOriginalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the check above.
    this.target = null;

    target.ivShadow = null;
    target.bookItemImage = null;
    target.bookItemRighttop = null;
    target.noChoice = null;
    target.bookItemName = null;
  }
}
