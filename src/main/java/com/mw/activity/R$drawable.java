/*
 * Names 115 drawable resource IDs as compile-time int constants, so a class that reads one keeps a
 * copy of the number until it is rebuilt. The values run from 2130837511 (0x7F020007) to
 * 2130838009 (0x7F0201F9) but are sparse, and the lines are sorted as strings, so a numeric suffix
 * in a name need not match numeric order. Only some families, such as the avatars, the pokerfaces
 * and the sign-in block, take consecutive numbers. As plain ints they carry no type, so an ID from
 * another resource class is accepted wherever one of these is expected.
 */
package com.mw.activity;

public final class R$drawable {
  /**
   * avatar_1 to avatar_9 are consecutive, so avatar_n equals avatar_1 plus n minus 1 for n from 1
   * to 9; for example avatar_5 is 2130837511 + 4 = 2130837515. The next value after avatar_9 is
   * bg_snapshot at 2130837528, so that formula does not hold past 9.
   */
  public static final int avatar_1 = 2130837511;
  public static final int avatar_2 = 2130837512;
  public static final int avatar_3 = 2130837513;
  public static final int avatar_4 = 2130837514;
  public static final int avatar_5 = 2130837515;
  public static final int avatar_6 = 2130837516;
  public static final int avatar_7 = 2130837517;
  public static final int avatar_8 = 2130837518;
  public static final int avatar_9 = 2130837519;
  public static final int bg_snapshot = 2130837528;
  public static final int btn_fblike = 2130837537;
  public static final int cashicon = 2130837559;
  /**
   * The five cast notification IDs are consecutive, 2130837560 to 2130837564, with connecting and
   * on numbered after frames 0 to 2.
   */
  public static final int cast_ic_notification_0 = 2130837560;
  public static final int cast_ic_notification_1 = 2130837561;
  public static final int cast_ic_notification_2 = 2130837562;
  public static final int cast_ic_notification_connecting = 2130837563;
  public static final int cast_ic_notification_on = 2130837564;
  public static final int close = 2130837578;
  /**
   * From here through common_plus_signin_btn_text_light_pressed the values run without gaps from
   * 2130837600 to 2130837641; inside each sign-in group the bare name comes first, then disabled,
   * focused, normal and pressed.
   */
  public static final int common_full_open_on_phone = 2130837600;
  public static final int common_google_signin_btn_icon_dark = 2130837601;
  public static final int common_google_signin_btn_icon_dark_disabled = 2130837602;
  public static final int common_google_signin_btn_icon_dark_focused = 2130837603;
  public static final int common_google_signin_btn_icon_dark_normal = 2130837604;
  public static final int common_google_signin_btn_icon_dark_pressed = 2130837605;
  public static final int common_google_signin_btn_icon_light = 2130837606;
  public static final int common_google_signin_btn_icon_light_disabled = 2130837607;
  public static final int common_google_signin_btn_icon_light_focused = 2130837608;
  public static final int common_google_signin_btn_icon_light_normal = 2130837609;
  public static final int common_google_signin_btn_icon_light_pressed = 2130837610;
  public static final int common_google_signin_btn_text_dark = 2130837611;
  public static final int common_google_signin_btn_text_dark_disabled = 2130837612;
  public static final int common_google_signin_btn_text_dark_focused = 2130837613;
  public static final int common_google_signin_btn_text_dark_normal = 2130837614;
  public static final int common_google_signin_btn_text_dark_pressed = 2130837615;
  public static final int common_google_signin_btn_text_light = 2130837616;
  public static final int common_google_signin_btn_text_light_disabled = 2130837617;
  public static final int common_google_signin_btn_text_light_focused = 2130837618;
  public static final int common_google_signin_btn_text_light_normal = 2130837619;
  public static final int common_google_signin_btn_text_light_pressed = 2130837620;
  public static final int common_ic_googleplayservices = 2130837621;
  public static final int common_plus_signin_btn_icon_dark = 2130837622;
  public static final int common_plus_signin_btn_icon_dark_disabled = 2130837623;
  public static final int common_plus_signin_btn_icon_dark_focused = 2130837624;
  public static final int common_plus_signin_btn_icon_dark_normal = 2130837625;
  public static final int common_plus_signin_btn_icon_dark_pressed = 2130837626;
  public static final int common_plus_signin_btn_icon_light = 2130837627;
  public static final int common_plus_signin_btn_icon_light_disabled = 2130837628;
  public static final int common_plus_signin_btn_icon_light_focused = 2130837629;
  public static final int common_plus_signin_btn_icon_light_normal = 2130837630;
  public static final int common_plus_signin_btn_icon_light_pressed = 2130837631;
  public static final int common_plus_signin_btn_text_dark = 2130837632;
  public static final int common_plus_signin_btn_text_dark_disabled = 2130837633;
  public static final int common_plus_signin_btn_text_dark_focused = 2130837634;
  public static final int common_plus_signin_btn_text_dark_normal = 2130837635;
  public static final int common_plus_signin_btn_text_dark_pressed = 2130837636;
  public static final int common_plus_signin_btn_text_light = 2130837637;
  public static final int common_plus_signin_btn_text_light_disabled = 2130837638;
  public static final int common_plus_signin_btn_text_light_focused = 2130837639;
  public static final int common_plus_signin_btn_text_light_normal = 2130837640;
  public static final int common_plus_signin_btn_text_light_pressed = 2130837641;
  public static final int default_icon = 2130837642;
  public static final int email_icon48x48 = 2130837649;
  public static final int facebook_icon = 2130837650;
  public static final int facebook_icon_48x48 = 2130837651;
  public static final int fb32 = 2130837652;
  public static final int fbtmp = 2130837656;
  public static final int fdbrbg = 2130837657;
  public static final int fdbrbgsel = 2130837658;
  public static final int frame = 2130837659;
  public static final int generic_bg = 2130837679;
  /**
   * String ordering puts gift10 first: gift10 to gift14 and gift18 take 2130837680 to 2130837685,
   * and gift1 to gift8 follow at 2130837686 to 2130837693, so gift1 is numbered above gift18 and
   * the suffix cannot be used to index these IDs.
   */
  public static final int gift10_tomato_splatter = 2130837680;
  public static final int gift11_watch = 2130837681;
  public static final int gift12_whisky = 2130837682;
  public static final int gift13_wine = 2130837683;
  public static final int gift14_beer_glass = 2130837684;
  public static final int gift18_rose = 2130837685;
  public static final int gift1_coconut_water = 2130837686;
  public static final int gift2_donkey = 2130837687;
  public static final int gift3_grenade = 2130837688;
  public static final int gift4_perfume = 2130837689;
  public static final int gift5_portion = 2130837690;
  public static final int gift6_singer = 2130837691;
  public static final int gift7_smiley_crying = 2130837692;
  public static final int gift8_sunglass = 2130837693;
  public static final int high_scorers = 2130837705;
  public static final int hof_bg = 2130837706;
  public static final int hof_select = 2130837707;
  public static final int ic_plusone_medium_off_client = 2130837738;
  public static final int ic_plusone_small_off_client = 2130837739;
  public static final int ic_plusone_standard_off_client = 2130837740;
  public static final int ic_plusone_tall_off_client = 2130837741;
  public static final int icon = 2130837742;
  public static final int mask = 2130837754;
  public static final int myfbfrnds = 2130837793;
  /**
   * next is 2130837795 and its two button backgrounds follow at 796 and 797; the three prev
   * entries repeat that pattern at 2130837819 to 2130837821.
   */
  public static final int next = 2130837795;
  public static final int nextbutbg = 2130837796;
  public static final int nextbutbght = 2130837797;
  public static final int places_ic_clear = 2130837803;
  public static final int places_ic_search = 2130837804;
  /**
   * pokerface_1 to pokerface_9 are consecutive, 2130837808 to 2130837816, so pokerface_n equals
   * pokerface_1 plus n minus 1; pokerface_9 is 2130837808 + 8 = 2130837816.
   */
  public static final int pokerface_1 = 2130837808;
  public static final int pokerface_2 = 2130837809;
  public static final int pokerface_3 = 2130837810;
  public static final int pokerface_4 = 2130837811;
  public static final int pokerface_5 = 2130837812;
  public static final int pokerface_6 = 2130837813;
  public static final int pokerface_7 = 2130837814;
  public static final int pokerface_8 = 2130837815;
  public static final int pokerface_9 = 2130837816;
  public static final int powered_by_google_dark = 2130837817;
  public static final int powered_by_google_light = 2130837818;
  public static final int prev = 2130837819;
  public static final int prevbutbg = 2130837820;
  public static final int prevbutbght = 2130837821;
  public static final int score_header = 2130837831;
  /**
   * Highest value in this class, 2130838009 or 0x7F0201F9, far above the 2130837831 of the
   * preceding line.
   */
  public static final int twitter_icon_48x48 = 2130838009;
}
