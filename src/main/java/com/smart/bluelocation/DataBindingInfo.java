/*
 * Declares an empty class that has no fields or methods.
 */
package com.smart.bluelocation;

public class DataBindingInfo {
}
