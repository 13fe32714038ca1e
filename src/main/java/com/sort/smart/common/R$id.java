/*
 * View ID starView, used with findViewById to locate that view once its layout is inflated.
 */
package com.sort.smart.common;

public final class R$id {
  public static final int starView = 2131363077;
}
