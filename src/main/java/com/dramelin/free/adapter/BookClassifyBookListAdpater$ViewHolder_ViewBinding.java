/*
 * Wires the five views of a BookClassifyBookListAdpater row (rank badge, cover, title,
 * description, author line) into its ViewHolder and clears them on unbind.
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

public class BookClassifyBookListAdpater$ViewHolder_ViewBinding implements Unbinder {
  private BookClassifyBookListAdpater.ViewHolder target;

  @UiThread
  public BookClassifyBookListAdpater$ViewHolder_ViewBinding(
      BookClassifyBookListAdpater.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another class, so a
    // layout missing any of these views fails at bind time.
    target.ivTopThree = Utils.findRequiredViewAsType(source, R.id.iv_top_three, "field 'ivTopThree'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvDesc'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookClassifyBookListAdpater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws at the check above instead of
    // clearing twice.
    this.target = null;

    target.ivTopThree = null;
    target.mCover = null;
    target.mTitleTv = null;
    target.tvDesc = null;
    target.mAuthorTv = null;
  }
}
