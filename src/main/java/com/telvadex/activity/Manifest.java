/*
 * Holds one permission name as a string constant for other code.
 */
package com.telvadex.activity;

public final class Manifest {
  public static final class permission {
    public static final String activity = "getui.permission.GetuiService.com.zhongxin.activity";
  }
}
