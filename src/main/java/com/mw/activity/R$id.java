/*
 * Names 91 view and option IDs as compile-time int constants, so classes that read them hold
 * copies of the numbers. Values start at 2131427328 (0x7F0B0000) and reach 2131427652 (0x7F0B0144)
 * but are sparse, and the lines are alphabetical, so a shared name prefix does not mean
 * neighbouring numbers. Because each ID is a plain int, an ID from one prefix group is accepted
 * where another's is meant, and such a mix-up shows only at run time.
 */
package com.mw.activity;

public final class R$id {
  public static final int adjust_height = 2131427353;
  public static final int adjust_width = 2131427354;
  public static final int android_pay = 2131427385;
  public static final int android_pay_dark = 2131427376;
  public static final int android_pay_light = 2131427377;
  public static final int android_pay_light_with_border = 2131427378;
  public static final int apps_progress = 2131427506;
  public static final int apps_web_view = 2131427505;
  public static final int auto = 2131427350;
  public static final int book_now = 2131427369;
  public static final int buyButton = 2131427365;
  public static final int buy_now = 2131427370;
  public static final int buy_with = 2131427371;
  public static final int buy_with_google = 2131427372;
  /**
   * Lowest value here, 2131427328; its low 16 bits are all zero.
   */
  public static final int cast_notification_id = 2131427328;
  public static final int classic = 2131427379;
  public static final int dark = 2131427351;
  public static final int donate_with = 2131427373;
  public static final int donate_with_google = 2131427374;
  public static final int fbfr_ldbdlayout = 2131427533;
  public static final int fbfr_listview = 2131427534;
  /**
   * The progress ID is one above its progress layout, 2131427538 against 2131427537; ldbd_progress
   * and ldbd_progresslayout keep the same relation at 2131427592 and 2131427591.
   */
  public static final int fbfr_progress = 2131427538;
  public static final int fbfr_progresslayout = 2131427537;
  /**
   * fdbr_prev is 2131427535, one below fdbr_next, although next is declared first.
   */
  public static final int fdbr_next = 2131427536;
  public static final int fdbr_prev = 2131427535;
  public static final int fdbr_score = 2131427541;
  public static final int fdfr_im = 2131427539;
  public static final int fdfr_name = 2131427540;
  public static final int fdfr_poke = 2131427542;
  public static final int google_wallet_classic = 2131427380;
  public static final int google_wallet_grayscale = 2131427381;
  public static final int google_wallet_monochrome = 2131427382;
  public static final int grayscale = 2131427383;
  /**
   * The hof_ IDs run from 2131427566 to 2131427570, just after ldbd_hof at 564 and msgView at 565;
   * hof_item_im is 568 and hof_item_cc 569, the reverse of their line order.
   */
  public static final int hof_gallery = 2131427566;
  public static final int hof_infoView = 2131427567;
  public static final int hof_item_cc = 2131427569;
  public static final int hof_item_im = 2131427568;
  public static final int hof_item_tv = 2131427570;
  public static final int holo_dark = 2131427359;
  public static final int holo_light = 2131427360;
  public static final int hybrid = 2131427356;
  public static final int icon_only = 2131427348;
  public static final int ldbd_bottomranklayout = 2131427587;
  public static final int ldbd_cc = 2131427577;
  public static final int ldbd_chnge_player = 2131427589;
  public static final int ldbd_gridview = 2131427583;
  public static final int ldbd_hof = 2131427564;
  /**
   * ldbd_info_view is 2131427630, 38 above ldbd_progress at 2131427592 and one above
   * username_edit, so the ldbd_ prefix does not keep its IDs together.
   */
  public static final int ldbd_info_view = 2131427630;
  public static final int ldbd_ldbdlayout = 2131427580;
  public static final int ldbd_listview = 2131427586;
  public static final int ldbd_progress = 2131427592;
  public static final int ldbd_progresslayout = 2131427591;
  /**
   * Every number from 2131427576 to 2131427592 is used, starting with ldbd_rank, by the ldbd_ IDs
   * declared here plus today_score and scorehd.
   */
  public static final int ldbd_rank = 2131427576;
  public static final int ldbd_rank_view = 2131427588;
  public static final int ldbd_score = 2131427579;
  public static final int ldbd_scrollview = 2131427581;
  public static final int ldbd_scrollviewlayout = 2131427582;
  public static final int ldbd_un = 2131427578;
  public static final int ldbd_world_local_toggle = 2131427590;
  public static final int light = 2131427352;
  public static final int logo_only = 2131427375;
  public static final int match_parent = 2131427367;
  public static final int monochrome = 2131427384;
  public static final int msgView = 2131427565;
  public static final int none = 2131427355;
  public static final int normal = 2131427334;
  public static final int place_autocomplete_clear_button = 2131427607;
  public static final int place_autocomplete_powered_by_google = 2131427609;
  public static final int place_autocomplete_prediction_primary_text = 2131427611;
  public static final int place_autocomplete_prediction_secondary_text = 2131427612;
  public static final int place_autocomplete_progress = 2131427610;
  public static final int place_autocomplete_search_button = 2131427605;
  public static final int place_autocomplete_search_input = 2131427606;
  public static final int place_autocomplete_separator = 2131427608;
  public static final int production = 2131427361;
  public static final int sandbox = 2131427362;
  public static final int satellite = 2131427357;
  public static final int scorehd = 2131427585;
  public static final int selectionDetails = 2131427366;
  public static final int sh_em_icon = 2131427652;
  public static final int sh_fb_icon = 2131427650;
  public static final int sh_tw_icon = 2131427651;
  public static final int slide = 2131427386;
  public static final int standard = 2131427341;
  public static final int strict_sandbox = 2131427363;
  public static final int terrain = 2131427358;
  public static final int test = 2131427364;
  public static final int today_score = 2131427584;
  public static final int username_edit = 2131427629;
  public static final int wide = 2131427349;
  /**
   * Last line but not the highest: wrap_content is 2131427368, while sh_em_icon holds the maximum,
   * 2131427652.
   */
  public static final int wrap_content = 2131427368;
}
