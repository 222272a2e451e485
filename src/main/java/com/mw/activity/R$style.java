/*
 * Names eight style resource IDs as inlined int constants, numbered without gaps from 2131230741
 * (0x7F080015) to 2131230748.
 */
package com.mw.activity;

public final class R$style {
  public static final int Theme_AppInvite_Preview = 2131230743;
  /**
   * The base preview theme is one below Theme_AppInvite_Preview, 2131230742 against 2131230743.
   */
  public static final int Theme_AppInvite_Preview_Base = 2131230742;
  public static final int Theme_IAPTheme = 2131230741;
  public static final int Theme_Transparent = 2131230748;
  public static final int WalletFragmentDefaultButtonTextAppearance = 2131230746;
  public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131230745;
  public static final int WalletFragmentDefaultDetailsTextAppearance = 2131230744;
  public static final int WalletFragmentDefaultStyle = 2131230747;
}
