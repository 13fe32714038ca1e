/*
 * Integer IDs for custom view attributes. The same values reappear in the R$styleable arrays,
 * where a view reads each attribute by its array index rather than by these IDs.
 */
package com.sort.smart.common;

public final class R$attr {
  public static final int bottom_radius = 2130968738;
  
  public static final int left_bottom_radius = 2130969287;
  
  public static final int left_radius = 2130969288;
  
  public static final int left_top_radius = 2130969289;
  
  public static final int lineColor = 2130969294;
  
  public static final int lineWidth = 2130969297;
  
  public static final int radius = 2130969534;
  
  public static final int right_bottom_radius = 2130969550;
  
  public static final int right_radius = 2130969551;
  
  public static final int right_top_radius = 2130969552;
  
  /**
   * starNo, starNum, starSize and starYes make up R$styleable.StarView. Every other constant here
   * appears in R$styleable.Round.
   */
  public static final int starNo = 2130969625;
  
  public static final int starNum = 2130969626;
  
  public static final int starSize = 2130969627;
  
  public static final int starYes = 2130969628;
  
  public static final int top_radius = 2130969816;
}
