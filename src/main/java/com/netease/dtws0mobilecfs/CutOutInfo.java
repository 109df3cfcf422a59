/*
 * A plain holder that Client.isNotchScreen() creates anew on each call and fills in place.
 */
package com.netease.dtws0mobilecfs;

/**
 * The display cutout's safe insets on the left and right, in pixels, as Client.isNotchScreen()
 * finds them; 0 where the screen has no notch.
 */
public class CutOutInfo {
  public int mSafeAreaLeft = 0;
  public int mSafeAreaRight = 0;
}
