/*
 * Filters log calls against one global threshold before handing them to LogUtils with the caller's
 * tag. Each level carries a number from 1 to 6. v, d, i and w print only when the threshold's
 * number is at or below their own. Both e overloads print whatever the threshold, even at none.
 */
package org.torroza.sourcekit.util;

import com.blankj.utilcode.util.LogUtils;

public abstract class SourceKitLogger {

  //支持Log等级说明
  public enum LOG_LEVEL {
    verbose(1),
    debug(2),
    info(3),
    warning(4),
    error(5),
    none(6);

    private int value;

    LOG_LEVEL(int pValue){
      value = pValue;
    }

    public int getValue() {
      return value;
    }
  }


  public static String TAG = "SourceKitLogger";

  /**
   * Starts at verbose, so every level prints until setLogLevel raises it; as a plain static field,
   * this one value is shared by all callers.
   */
  public static LOG_LEVEL logLevel = LOG_LEVEL.verbose;

  public static void setLogLevel(LOG_LEVEL pLogLevel) {
    // This message goes straight to LogUtils under TAG, so it is printed no matter which level is
    // being left or chosen.
    LogUtils.i(TAG, "Changing logging level from :" + logLevel + ". To:" + pLogLevel);
    logLevel = pLogLevel;
  }

  public static void v(String pTag, String pContent) {
    if(logLevel.getValue() <= LOG_LEVEL.verbose.getValue()) {
      LogUtils.vTag(pTag, pContent);
    }
  }

  public static void d(String pTag, String pContent) {
    // Example: with logLevel set to info (3), the check 3 <= 2 fails and the debug message is
    // dropped.
    if(logLevel.getValue() <= LOG_LEVEL.debug.getValue()) {
      LogUtils.dTag(pTag, pContent);
    }
  }

  public static void i(String pTag,String pContent) {
    if(logLevel.getValue() <= LOG_LEVEL.info.getValue()) {
      LogUtils.iTag(pTag, pContent);
    }
  }

  public static void w(String pTag,String pContent) {
    if(logLevel.getValue() <= LOG_LEVEL.warning.getValue()) {
      LogUtils.wTag(pTag, pContent);
    }
  }

  public static void e(String pTag,String pContent) {
    LogUtils.eTag(pTag, pContent);
  }

  //支持带异常打印
  public static void e(String pTag,String pContent, Throwable pThrowable) {
    LogUtils.eTag(pTag, pContent, pThrowable);
  }
}
