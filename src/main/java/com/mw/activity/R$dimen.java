/*
 * Names ten dimension resource IDs as inlined int constants, numbered without gaps from 2131361811
 * (0x7F0A0013) to 2131361820.
 */
package com.mw.activity;

public final class R$dimen {
  /**
   * Lowest value here; the two progress entries follow at 812 and 813, ahead of the prediction
   * sizes, unlike the alphabetical line order.
   */
  public static final int place_autocomplete_button_padding = 2131361811;
  public static final int place_autocomplete_powered_by_google_height = 2131361819;
  public static final int place_autocomplete_powered_by_google_start = 2131361820;
  public static final int place_autocomplete_prediction_height = 2131361814;
  public static final int place_autocomplete_prediction_horizontal_margin = 2131361815;
  public static final int place_autocomplete_prediction_primary_text = 2131361816;
  public static final int place_autocomplete_prediction_secondary_text = 2131361817;
  public static final int place_autocomplete_progress_horizontal_margin = 2131361813;
  public static final int place_autocomplete_progress_size = 2131361812;
  public static final int place_autocomplete_separator_start = 2131361818;
}
