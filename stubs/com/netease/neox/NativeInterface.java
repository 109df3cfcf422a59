/*
 * Stand-in for the game engine's native bridge; the engine itself is not rebuilt here. Where the
 * real bridge hands the finished text to native code, this one prints the call on standard output
 * and keeps the last text and flag, so that a run can read what the engine received.
 */
package com.netease.neox;

public class NativeInterface {
  public static String s_lastText = null;
  public static boolean s_lastConfirm = false;

  public static void NativeOnInputFinish(String text, boolean confirm) {
    s_lastText = text;
    s_lastConfirm = confirm;
    System.out.println("NativeOnInputFinish(\"" + text + "\", " + confirm + ")");
  }
}
