/*
 * Holds the name of the app's MIPUSH_RECEIVE permission as a string constant.
 */
package com.dramelin.free;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.dramelin.free.permission.MIPUSH_RECEIVE";
  }
}
