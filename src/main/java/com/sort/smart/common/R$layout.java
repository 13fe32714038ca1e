/*
 * Layout resource ID lay_star, passed to LayoutInflater.inflate to build that layout's view tree.
 */
package com.sort.smart.common;

public final class R$layout {
  public static final int lay_star = 2131558679;
}
