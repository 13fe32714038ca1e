package t.push;

public final class R$string {
  /**
   * Generated resource ids; they must match the compiled resource table.
   */
  public static final int push_btn=0x7f13026d;
  public static final int push_btn2=0x7f13026e;
  public static final int push_content_1=0x7f13026f;
  public static final int push_content_2=0x7f130270;
  public static final int push_content_3=0x7f130271;
  public static final int push_title_1=0x7f130276;
  public static final int push_title_2=0x7f130277;
  public static final int push_title_3=0x7f130278;
}
