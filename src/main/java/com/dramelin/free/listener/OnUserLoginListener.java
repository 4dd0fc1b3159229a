/*
 * Single callback that reports a login outcome as an error string.
 */
package com.dramelin.free.listener;

public interface OnUserLoginListener {
    void onUserLogin(String error);
}
