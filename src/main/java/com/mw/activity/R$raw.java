/*
 * Holds one raw resource ID, 2131099653, or 0x7F060005 in hex.
 */
package com.mw.activity;

public final class R$raw {
  public static final int gtm_analytics = 2131099653;
}
