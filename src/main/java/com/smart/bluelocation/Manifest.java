/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.smart.bluelocation;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.raltelin.xxlocation.permission.JPUSH_MESSAGE";
  }
}
