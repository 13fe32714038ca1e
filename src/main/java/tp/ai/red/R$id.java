/*
 * Id constants, one for each named view. Every field is a static final int with an initializer and
 * so a compile-time constant: code that uses one inlines its value, and a change here reaches only
 * code recompiled against this class.
 */
package tp.ai.red;

public final class R$id {
  public static final int ad_flag=0x7f0a0054;

  public static final int bar_ad_from=0x7f0a01f4;

  public static final int bar_ad_logo=0x7f0a01f5;

  public static final int bar_desc=0x7f0a01f6;

  public static final int bar_download=0x7f0a01f7;

  public static final int bar_icon=0x7f0a01f8;

  public static final int bar_title=0x7f0a01fb;

  public static final int btn_close=0x7f0a0213;

  public static final int constraintLayout=0x7f0a024f;

  public static final int info_bar=0x7f0a0309;

  public static final int info_bar_content=0x7f0a030a;

  public static final int native_ad_content_image_area=0x7f0a043c;

  public static final int native_ad_content_image_area_root=0x7f0a043d;

  public static final int native_info_root=0x7f0a0442;

  public static final int native_root=0x7f0a0444;

  public static final int root=0x7f0a04b2;
}
