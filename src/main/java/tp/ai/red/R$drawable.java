/*
 * Drawable constants; compile-time ints that callers inline.
 */
package tp.ai.red;

public final class R$drawable {
  public static final int card_ad_rect=0x7f0801d2;

  public static final int card_green_rect=0x7f0801d3;

  public static final int color_border_green=0x7f0801d5;
}
