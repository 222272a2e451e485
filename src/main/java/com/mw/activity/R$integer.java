/*
 * Holds one resource ID, 2131492864, which is 0x7F0C0000 in hex.
 */
package com.mw.activity;

public final class R$integer {
  public static final int google_play_services_version = 2131492864;
}
