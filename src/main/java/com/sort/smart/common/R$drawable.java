/*
 * Drawable resource IDs for star_grey and star_light, resolved through Android's Resources or
 * ContextCompat.getDrawable.
 */
package com.sort.smart.common;

public final class R$drawable {
  public static final int star_grey = 2131231482;
  
  public static final int star_light = 2131231483;
}
