/*
 * Names five animation resource IDs as int constants that are copied into each class that reads
 * them.
 */
package com.mw.activity;

public final class R$anim {
  public static final int activity_fade_in = 2130968576;
  public static final int activity_fade_out = 2130968577;
  public static final int fadein = 2130968578;
  public static final int fadeout = 2130968579;
  public static final int test_scale = 2130968590;
}
