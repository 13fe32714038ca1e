/*
 * Mipmap constants; compile-time ints that callers inline.
 */
package tp.ai.red;

public final class R$mipmap {
  public static final int border4=0x7f10000a;

  public static final int border5=0x7f10000b;
}
