/*
 * Color resource IDs base_green and bg_white, resolved to colour values through Android's
 * Resources or ContextCompat.getColor.
 */
package com.sort.smart.common;

public final class R$color {
  public static final int base_green = 2131099771;
  
  public static final int bg_white = 2131099774;
}
