/*
 * Data binding id holder that declares only _all, with value 0.
 */
package com.smart.bluelocation;

public class BR {
  public static final int _all = 0;
}
