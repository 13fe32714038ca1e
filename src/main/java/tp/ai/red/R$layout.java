/*
 * Layout constants, each name paired with an _admob variant; they are compile-time ints that
 * callers inline, so changing one needs those callers recompiled.
 */
package tp.ai.red;

public final class R$layout {
  public static final int layout_mrec_dialog=0x7f0d011a;

  public static final int layout_mrec_dialog_admob=0x7f0d011b;

  public static final int layout_mrec_lang=0x7f0d011c;

  public static final int layout_mrec_lang_admob=0x7f0d011d;

  public static final int layout_mrec_mini=0x7f0d011e;

  public static final int layout_mrec_mini_admob=0x7f0d011f;

  public static final int layout_mrec_mini_dark=0x7f0d0120;

  public static final int layout_mrec_mini_dark_admob=0x7f0d0121;
}
