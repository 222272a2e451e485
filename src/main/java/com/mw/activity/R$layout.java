/*
 * Names fourteen layout resource IDs as inlined int constants; the values are sparse, from
 * 2130903057 (0x7F030011) for apps_web_view_layout up to 2130903159 for username_dialog.
 */
package com.mw.activity;

public final class R$layout {
  public static final int apps_web_view_layout = 2130903057;
  public static final int facebook_layout = 2130903071;
  public static final int fbfrnds_layout = 2130903072;
  public static final int fdbritem = 2130903073;
  /**
   * hof and hof_item take adjacent numbers, 2130903080 and 2130903081, as do ldbd_item and
   * leaderboard_layout at 2130903083 and 2130903084.
   */
  public static final int hof = 2130903080;
  public static final int hof_item = 2130903081;
  public static final int ldbd_item = 2130903083;
  public static final int leaderboard_layout = 2130903084;
  public static final int place_autocomplete_fragment = 2130903093;
  public static final int place_autocomplete_item_powered_by_google = 2130903094;
  public static final int place_autocomplete_item_prediction = 2130903095;
  public static final int place_autocomplete_progress = 2130903096;
  public static final int sharedialog = 2130903104;
  public static final int username_dialog = 2130903159;
}
