/*
 * Maps each named attribute to an int resource ID held as a compile-time constant, so any class
 * that reads one carries its own copy of the number and keeps the old value until that class is
 * rebuilt. The 47 values fill 2130771980 through 2130772026 with no gaps or repeats, yet the lines
 * run alphabetically rather than by value. Every field is a plain int, so nothing stops an
 * attribute ID being passed where another kind of resource ID is expected.
 */
package com.mw.activity;

public final class R$attr {
  /**
   * Worked example: 2130771980 is 0x7F01000C, the lowest value here; adSizes below is the next
   * number, 0x7F01000D, and is a separate attribute despite the one-letter name difference.
   */
  public static final int adSize = 2130771980;
  public static final int adSizes = 2130771981;
  public static final int adUnitId = 2130771982;
  /**
   * Fourth in the file but numbered 2130772005, 25 above adSize, so declaration order says nothing
   * about ID order.
   */
  public static final int ambientEnabled = 2130772005;
  public static final int appTheme = 2130772006;
  public static final int backgroundColor = 2130772022;
  public static final int buttonSize = 2130771983;
  public static final int buyButtonAppearance = 2130772013;
  public static final int buyButtonHeight = 2130772010;
  public static final int buyButtonText = 2130772012;
  public static final int buyButtonWidth = 2130772011;
  public static final int cameraBearing = 2130771990;
  public static final int cameraTargetLat = 2130771991;
  public static final int cameraTargetLng = 2130771992;
  public static final int cameraTilt = 2130771993;
  public static final int cameraZoom = 2130771994;
  public static final int circleCrop = 2130771988;
  public static final int colorScheme = 2130771984;
  public static final int environment = 2130772007;
  public static final int fragmentMode = 2130772009;
  public static final int fragmentStyle = 2130772008;
  public static final int imageAspectRatio = 2130771987;
  public static final int imageAspectRatioAdjust = 2130771986;
  public static final int keywords = 2130772025;
  public static final int liteMode = 2130771995;
  public static final int mapType = 2130771989;
  public static final int maskedWalletDetailsBackground = 2130772016;
  public static final int maskedWalletDetailsButtonBackground = 2130772018;
  public static final int maskedWalletDetailsButtonTextAppearance = 2130772017;
  public static final int maskedWalletDetailsHeaderTextAppearance = 2130772015;
  public static final int maskedWalletDetailsLogoImageType = 2130772020;
  public static final int maskedWalletDetailsLogoTextColor = 2130772019;
  public static final int maskedWalletDetailsTextAppearance = 2130772014;
  public static final int primaryTextColor = 2130772023;
  /**
   * refreshInterval, not the last line, carries the largest value here, 2130772026 or 0x7F01003A.
   */
  public static final int refreshInterval = 2130772026;
  public static final int scopeUris = 2130771985;
  public static final int secondaryTextColor = 2130772024;
  public static final int uiCompass = 2130771996;
  public static final int uiMapToolbar = 2130772004;
  public static final int uiRotateGestures = 2130771997;
  public static final int uiScrollGestures = 2130771998;
  public static final int uiTiltGestures = 2130771999;
  public static final int uiZoomControls = 2130772000;
  public static final int uiZoomGestures = 2130772001;
  public static final int useViewLifecycle = 2130772002;
  public static final int windowTransitionStyle = 2130772021;
  public static final int zOrderOnTop = 2130772003;
}
