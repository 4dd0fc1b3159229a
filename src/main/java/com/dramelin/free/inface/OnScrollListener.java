/*
 * Callback pair: one call when scrolling starts, one per scroll update.
 */
package com.dramelin.free.inface;

public interface OnScrollListener {
    void onScrollStart();
    void onScrolled(float value);
}
