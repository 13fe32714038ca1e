/*
 * Assigned in a static initializer, so not a compile-time constant; reads go through the field at
 * run time.
 */
package tp.ai.red;

public final class R$string {
  public static final int ad_not_ready;

  static {
    ad_not_ready = 2131951646;
  }
}
