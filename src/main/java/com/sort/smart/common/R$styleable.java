/*
 * Groups attribute IDs from R$attr into arrays for TypedArray lookups. A view passes Round or
 * StarView to obtainStyledAttributes, then reads each value through the matching index constant.
 * Each index equals that attribute's position in its array: Round_radius is 6, and Round[6] holds
 * 2130969534, the radius ID.
 */
package com.sort.smart.common;

public final class R$styleable {
  /**
   * Holds the eleven Round attribute IDs in the same order as the Round_ index constants below,
   * from bottom_radius at 0 to top_radius at 10. Reordering the array without changing those
   * indexes makes reads return the wrong attribute.
   */
  public static final int[] Round = new int[] { 
      2130968738, 2130969287, 2130969288, 2130969289, 2130969294, 2130969297, 2130969534, 2130969550, 2130969551, 2130969552, 
      2130969816 };
  
  public static final int Round_bottom_radius = 0;
  
  public static final int Round_left_bottom_radius = 1;
  
  public static final int Round_left_radius = 2;
  
  public static final int Round_left_top_radius = 3;
  
  public static final int Round_lineColor = 4;
  
  public static final int Round_lineWidth = 5;
  
  public static final int Round_radius = 6;
  
  public static final int Round_right_bottom_radius = 7;
  
  public static final int Round_right_radius = 8;
  
  public static final int Round_right_top_radius = 9;
  
  public static final int Round_top_radius = 10;
  
  /**
   * Holds the starNo, starNum, starSize and starYes IDs at positions 0 to 3, matching the
   * StarView_ index constants.
   */
  public static final int[] StarView = new int[] { 2130969625, 2130969626, 2130969627, 2130969628 };
  
  public static final int StarView_starNo = 0;
  
  public static final int StarView_starNum = 1;
  
  public static final int StarView_starSize = 2;
  
  public static final int StarView_starYes = 3;
}
