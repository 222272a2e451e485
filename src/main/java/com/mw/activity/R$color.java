/*
 * Names 42 colour resource IDs as compile-time int constants. Most sit in one unbroken run from
 * 2131296269 to 2131296304, while six names, four of them the bare forms of the sign-in text
 * colours, sit apart at 2131296326 to 2131296331, so a bare name and its suffixed variants are not
 * numbered together. Within each of the four sign-in suffix groups the numbers follow default,
 * pressed, disabled, focused, while the lines run alphabetically.
 */
package com.mw.activity;

public final class R$color {
  /**
   * Declared first but numbered 2131296277, which places it between the plus and google sign-in
   * groups.
   */
  public static final int common_action_bar_splitter = 2131296277;
  /**
   * Worked example: this bare name is 2131296326 while its _default variant below is 2131296278,
   * 48 apart, so one ID cannot be derived from the other by a fixed offset.
   */
  public static final int common_google_signin_btn_text_dark = 2131296326;
  public static final int common_google_signin_btn_text_dark_default = 2131296278;
  public static final int common_google_signin_btn_text_dark_disabled = 2131296280;
  public static final int common_google_signin_btn_text_dark_focused = 2131296281;
  public static final int common_google_signin_btn_text_dark_pressed = 2131296279;
  public static final int common_google_signin_btn_text_light = 2131296327;
  public static final int common_google_signin_btn_text_light_default = 2131296282;
  public static final int common_google_signin_btn_text_light_disabled = 2131296284;
  public static final int common_google_signin_btn_text_light_focused = 2131296285;
  public static final int common_google_signin_btn_text_light_pressed = 2131296283;
  public static final int common_plus_signin_btn_text_dark = 2131296328;
  /**
   * Lowest value in the class, 2131296269 or 0x7F09000D; the four dark plus variants take
   * 2131296269 to 2131296272 in the order default, pressed, disabled, focused.
   */
  public static final int common_plus_signin_btn_text_dark_default = 2131296269;
  public static final int common_plus_signin_btn_text_dark_disabled = 2131296271;
  public static final int common_plus_signin_btn_text_dark_focused = 2131296272;
  public static final int common_plus_signin_btn_text_dark_pressed = 2131296270;
  public static final int common_plus_signin_btn_text_light = 2131296329;
  public static final int common_plus_signin_btn_text_light_default = 2131296273;
  public static final int common_plus_signin_btn_text_light_disabled = 2131296275;
  public static final int common_plus_signin_btn_text_light_focused = 2131296276;
  public static final int common_plus_signin_btn_text_light_pressed = 2131296274;
  public static final int place_autocomplete_prediction_primary_text = 2131296288;
  public static final int place_autocomplete_prediction_primary_text_highlight = 2131296289;
  public static final int place_autocomplete_prediction_secondary_text = 2131296290;
  public static final int place_autocomplete_search_hint = 2131296287;
  public static final int place_autocomplete_search_text = 2131296286;
  public static final int place_autocomplete_separator = 2131296291;
  public static final int wallet_bright_foreground_disabled_holo_light = 2131296297;
  public static final int wallet_bright_foreground_holo_dark = 2131296292;
  public static final int wallet_bright_foreground_holo_light = 2131296298;
  public static final int wallet_dim_foreground_disabled_holo_dark = 2131296294;
  public static final int wallet_dim_foreground_holo_dark = 2131296293;
  public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131296296;
  public static final int wallet_dim_foreground_inverse_holo_dark = 2131296295;
  public static final int wallet_highlighted_text_holo_dark = 2131296302;
  public static final int wallet_highlighted_text_holo_light = 2131296301;
  public static final int wallet_hint_foreground_holo_dark = 2131296300;
  public static final int wallet_hint_foreground_holo_light = 2131296299;
  public static final int wallet_holo_blue_light = 2131296303;
  /**
   * Highest value in the main run, 2131296304; the next number used in this class is 2131296326.
   */
  public static final int wallet_link_text_light = 2131296304;
  public static final int wallet_primary_text_holo_light = 2131296330;
  public static final int wallet_secondary_text_holo_dark = 2131296331;
}
