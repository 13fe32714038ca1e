package t.push;

public final class R$drawable {
  /**
   * Generated resource id, used as the small notification icon; it must match the packaged
   * resources.
   */
  public static final int icon_fk=0x7f080202;
}
