/*
 * Creates the InputView as the activity starts and reports the display cutout's left and right
 * safe insets through a fresh CutOutInfo on each call.
 */
package com.netease.dtws0mobilecfs;

import android.app.Activity;
import android.os.Bundle;
import android.view.DisplayCutout;

/**
 * The app's activity and its start. It creates the InputView that the game engine takes from
 * m_inputView and drives.
 */
public class Client extends Activity {
  public InputView m_inputView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    m_inputView = new InputView(this);
  }

  public CutOutInfo isNotchScreen() {
    CutOutInfo cutOutInfo = new CutOutInfo();
    // getCutout() gives null when the display has no cutout, so both insets then keep their 0
    // defaults.
    DisplayCutout cutout = getWindowManager().getDefaultDisplay().getCutout();
    if (cutout != null) {
      cutOutInfo.mSafeAreaLeft = cutout.getSafeInsetLeft();
      cutOutInfo.mSafeAreaRight = cutout.getSafeInsetRight();
    }
    return cutOutInfo;
  }
}
