/*
 * Names 43 string resource IDs as compile-time int constants that are copied into any class
 * reading them. The values fill 2131165201 (0x7F070011) to 2131165243 with no gaps or repeats,
 * though the lines are alphabetical and the numbers are not. Wherever a title sits beside a text
 * or message string here, the title is exactly one lower.
 */
package com.mw.activity;

public final class R$string {
  /**
   * accept and decline take adjacent numbers, 2131165203 and 2131165204.
   */
  public static final int accept = 2131165203;
  public static final int auth_google_play_services_client_facebook_display_name = 2131165208;
  public static final int auth_google_play_services_client_google_display_name = 2131165207;
  public static final int cast_notification_connected_message = 2131165238;
  public static final int cast_notification_connecting_message = 2131165237;
  public static final int cast_notification_disconnect = 2131165239;
  public static final int common_google_play_services_api_unavailable_text = 2131165230;
  public static final int common_google_play_services_enable_button = 2131165216;
  public static final int common_google_play_services_enable_text = 2131165215;
  public static final int common_google_play_services_enable_title = 2131165214;
  /**
   * The install strings run 2131165210 to 2131165213 as title, phone text, tablet text, then the
   * button, so the button is numbered last although it is declared first.
   */
  public static final int common_google_play_services_install_button = 2131165213;
  public static final int common_google_play_services_install_text_phone = 2131165211;
  public static final int common_google_play_services_install_text_tablet = 2131165212;
  public static final int common_google_play_services_install_title = 2131165210;
  public static final int common_google_play_services_invalid_account_text = 2131165225;
  public static final int common_google_play_services_invalid_account_title = 2131165224;
  public static final int common_google_play_services_network_error_text = 2131165223;
  public static final int common_google_play_services_network_error_title = 2131165222;
  public static final int common_google_play_services_notification_ticker = 2131165209;
  public static final int common_google_play_services_restricted_profile_text = 2131165234;
  public static final int common_google_play_services_restricted_profile_title = 2131165233;
  public static final int common_google_play_services_sign_in_failed_text = 2131165232;
  public static final int common_google_play_services_sign_in_failed_title = 2131165231;
  public static final int common_google_play_services_unknown_issue = 2131165240;
  public static final int common_google_play_services_unsupported_text = 2131165227;
  public static final int common_google_play_services_unsupported_title = 2131165226;
  /**
   * update_button is 2131165228, apart from update_title and update_text at 217 and 218, which
   * wear_update_text at 219 follows.
   */
  public static final int common_google_play_services_update_button = 2131165228;
  public static final int common_google_play_services_update_text = 2131165218;
  public static final int common_google_play_services_update_title = 2131165217;
  public static final int common_google_play_services_updating_text = 2131165221;
  public static final int common_google_play_services_updating_title = 2131165220;
  public static final int common_google_play_services_wear_update_text = 2131165219;
  public static final int common_open_on_phone = 2131165229;
  public static final int common_signin_button_text = 2131165235;
  public static final int common_signin_button_text_long = 2131165236;
  /**
   * create_calendar_message is 2131165206, one above its title at 2131165205; store_picture keeps
   * the same rule with 2131165201 and 2131165202.
   */
  public static final int create_calendar_message = 2131165206;
  public static final int create_calendar_title = 2131165205;
  public static final int decline = 2131165204;
  public static final int place_autocomplete_clear_button = 2131165242;
  public static final int place_autocomplete_search_hint = 2131165241;
  public static final int store_picture_message = 2131165202;
  /**
   * Lowest value in the class, 2131165201.
   */
  public static final int store_picture_title = 2131165201;
  /**
   * Highest value in the class, 2131165243 or 0x7F07003B.
   */
  public static final int wallet_buy_button_place_holder = 2131165243;
}
