/*
 * Checks InputView through Robolectric: each test starts a fresh Client, calls the setters and
 * show as the engine would, then reads the dialog window, the EditText of the chosen layout and
 * what NativeInterface last recorded. The helpers reach the inflated layouts through
 * m_dialog_views and the dialog through ShadowDialog.getLatestDialog(). The main looper is paused,
 * so delayed focus and keyboard work runs only when later() advances virtual time.
 */
package com.netease.dtws0mobilecfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.dtws0mobilecfs.InputView.InputViewType;
import com.netease.neox.NativeInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Client started as Android starts it; the test plays the engine and the player. */
@RunWith(RobolectricTestRunner.class)
public class InputViewTest {
  private Client m_client;
  private InputView m_inputView;

  @Before
  public void startClient() {
    // The static fields outlive a single test, so they are cleared before Client starts;
    // finishIsReportedOncePerShowing relies on null meaning that no finish was reported.
    NativeInterface.s_lastText = null;
    m_client = Robolectric.buildActivity(Client.class).setup().get();
    m_inputView = m_client.m_inputView;
  }

  /**
   * m_dialog_views is indexed by the same InputViewType values that setInputViewType takes.
   */
  private View layout(int type) {
    return m_inputView.m_dialog_views[type];
  }

  private EditText field(int type) {
    return layout(type).findViewById(R.id.edit_text);
  }

  /**
   * These helpers read whichever dialog the last show(true) opened, since getLatestDialog gives
   * the most recently shown one.
   */
  private View dialogDecor() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  private WindowManager.LayoutParams window() {
    return ShadowDialog.getLatestDialog().getWindow().getAttributes();
  }

  private boolean keyboardShown() {
    return shadowOf((InputMethodManager) m_client.getSystemService(Context.INPUT_METHOD_SERVICE))
        .isSoftInputVisible();
  }

  /**
   * Runs every task that falls due within ms of virtual time, with no real waiting.
   */
  private void later(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Simulates the dialog window gaining focus, then runs the tasks posted in response before the
   * keyboard state is checked.
   */
  private void giveDialogWindowFocus() {
    ((ShadowViewRootImpl) Shadow.extract(dialogDecor().getViewRootImpl()))
        .callWindowFocusChanged(true);
    later(0);
  }

  /** The text with the caret at its end, the hint, input type, size (px) and colour. */
  private void assertShows(EditText editText, String text, String hint, int type, float size,
      int color) {
    assertEquals(text, editText.getText().toString());
    // A selection start equal to the length means the caret sits at the end of the text.
    assertEquals(text.length(), editText.getSelectionStart());
    assertEquals(hint, editText.getHint().toString());
    assertEquals(type, editText.getInputType());
    // getTextSize is in pixels and is compared with zero tolerance, so setFontSize(30) must give
    // exactly 30f.
    assertEquals(size, editText.getTextSize(), 0f);
    assertEquals(color, editText.getCurrentTextColor());
  }

  private void click(int id) {
    layout(InputViewType.TYPE_NORMAL).findViewById(id).performClick();
  }

  @Test
  public void startPadsNormalLayoutBy150PlusSafeInset() {
    // With no cutout, both sides get only the base padding of 150.
    assertEquals(150, layout(InputViewType.TYPE_NORMAL).getPaddingLeft());
    assertEquals(150, layout(InputViewType.TYPE_NORMAL).getPaddingRight());

    // A cutout with left inset 40 and right inset 60; startClient builds a new Client and
    // InputView, so the padding becomes 150+40=190 and 150+60=210.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
        new DisplayCutout(Insets.of(40, 0, 60, 0), null, null, null, null));
    startClient();
    assertEquals(190, layout(InputViewType.TYPE_NORMAL).getPaddingLeft());
    assertEquals(210, layout(InputViewType.TYPE_NORMAL).getPaddingRight());
  }

  @Test
  public void showAppliesWhatTheEngineSetBefore() {
    m_inputView.setText("abc");
    m_inputView.setHint("name");
    m_inputView.setType(InputType.TYPE_CLASS_NUMBER);
    m_inputView.setFontSize(30);
    m_inputView.setFontColor(Color.RED);
    // Every setter runs before show(true), so this checks that showing applies the stored values.
    m_inputView.show(true);

    EditText editText = field(InputViewType.TYPE_NORMAL);
    assertEquals(dialogDecor(), editText.getRootView());
    assertShows(editText, "abc", "name", InputType.TYPE_CLASS_NUMBER, 30f, Color.RED);

    // Focus is requested after a delay: still absent at 99 ms, present at 100 ms.
    later(99);
    assertFalse(editText.hasFocus());
    later(1);
    assertTrue(editText.hasFocus());
    giveDialogWindowFocus();
    assertTrue(keyboardShown());
  }

  @Test
  public void showWithoutTextOrHintClearsThemAndUnsetFontKeepsTheField() {
    m_inputView.setText("abc");
    m_inputView.setHint("name");
    m_inputView.show(true);
    // The field is hidden first, so the next showing has to apply the null text and the empty
    // hint.
    m_inputView.show(false);
    m_inputView.setText(null);
    m_inputView.setHint("");
    m_inputView.show(true);
    // Null text and an empty hint both appear as "", and a font that was never set falls back to
    // the layout's defaults.
    assertShows(field(InputViewType.TYPE_NORMAL), "", "", InputType.TYPE_CLASS_TEXT,
        m_inputView.getDefaultFontSize(), m_inputView.getDefaultFontColor());
  }

  @Test
  public void inputViewTypePicksLayoutAndClampsOutOfRange() {
    m_inputView.setInputViewType(InputViewType.TYPE_NORMAL_VERTICAL);
    m_inputView.show(true);
    assertEquals(dialogDecor(), layout(InputViewType.TYPE_NORMAL_VERTICAL).getRootView());
    assertEquals(0, window().x);
    assertEquals(1080, window().y);
    m_inputView.show(false);

    // Out-of-range types clamp: -1 gives TYPE_NORMAL, placed at the same y of 1080, and TYPE_MAX
    // below gives TYPE_TRANSPARENT.
    m_inputView.setInputViewType(-1);
    m_inputView.show(true);
    assertEquals(dialogDecor(), layout(InputViewType.TYPE_NORMAL).getRootView());
    assertEquals(1080, window().y);
    m_inputView.show(false);

    m_inputView.setInputViewType(InputViewType.TYPE_MAX);
    // Set before show, the location becomes the transparent dialog window's x, y, width and height
    // directly.
    m_inputView.setLocation(10, 20, 300, 40);
    m_inputView.show(true);
    assertEquals(dialogDecor(), layout(InputViewType.TYPE_TRANSPARENT).getRootView());
    assertArrayEquals(new int[] { 10, 20, 300, 40 },
        new int[] { window().x, window().y, window().width, window().height });
  }

  @Test
  public void filterDropsChunksWithAnyCharacterOfAnotherKindAndLetsDeletesPass() {
    // kind, a chunk that is kept, a chunk that is dropped (null: every chunk is kept)
    Object[][] kinds = { { 0, "#1", null }, { 1, "75", "7a" }, { 2, "ab", "a1" },
        { 3, "a1", "a1#" }, { 4, "_@x.y", "x#" }, { 9, "#1", null } };
    for (Object[] kind : kinds) {
      m_inputView.setFilterPattern((Integer) kind[0]);
      m_inputView.show(true);
      Editable text = field(InputViewType.TYPE_NORMAL).getText();
      // append passes through the field's filters, so a dropped chunk leaves the text unchanged;
      // the field must start empty on each showing, since the text must equal the kept chunk
      // exactly.
      text.append((String) kind[1]);
      if (kind[2] != null) {
        text.append((String) kind[2]);
      }
      assertEquals("kind " + kind[0], kind[1], text.toString());
      // Deletes must pass the filter: for kind 1, "75" loses its first character and becomes "5".
      text.delete(0, 1);
      assertEquals("kind " + kind[0], ((String) kind[1]).substring(1), text.toString());
      m_inputView.show(false);
    }
  }

  @Test
  public void okAndDoneConfirmAndHideTheKeyboard() throws InterruptedException {
    m_inputView.show(true);
    // Waiting 100 ms lets the delayed focus request run before the window gains focus, so OK is
    // pressed in the state a user would see.
    later(100);
    giveDialogWindowFocus();
    field(InputViewType.TYPE_NORMAL).getText().append("hello");
    click(R.id.ok_button);
    assertEquals("hello", NativeInterface.s_lastText);
    assertTrue(NativeInterface.s_lastConfirm);
    assertFalse(m_inputView.isVisible());
    // Waits up to 100 × 10 ms of real time for the keyboard to report hidden before asserting.
    for (int i = 0; i < 100 && keyboardShown(); i++) {
      Thread.sleep(10);
    }
    assertFalse(keyboardShown());

    m_inputView.setInputViewType(InputViewType.TYPE_TRANSPARENT);
    m_inputView.show(true);
    field(InputViewType.TYPE_TRANSPARENT).getText().append("done");
    // IME_ACTION_DONE on the transparent field confirms the same way OK does.
    field(InputViewType.TYPE_TRANSPARENT).onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals("done", NativeInterface.s_lastText);
    assertTrue(NativeInterface.s_lastConfirm);
  }

  @Test
  public void cancelBackAndShowFalseCancel() {
    m_inputView.show(true);
    field(InputViewType.TYPE_NORMAL).getText().append("no");
    click(R.id.cancel_button);
    assertEquals("no", NativeInterface.s_lastText);
    assertFalse(NativeInterface.s_lastConfirm);
    assertFalse(m_inputView.isVisible());

    // Setting the flag to true first proves that the next report itself writes false.
    NativeInterface.s_lastConfirm = true;
    m_inputView.show(true);
    m_inputView.show(false);
    // show(false) with nothing typed reports an empty string, not null, as a cancel.
    assertEquals("", NativeInterface.s_lastText);
    assertFalse(NativeInterface.s_lastConfirm);

    NativeInterface.s_lastConfirm = true;
    m_inputView.show(true);
    field(InputViewType.TYPE_NORMAL).getText().append("back");
    ShadowDialog.getLatestDialog().onBackPressed();
    // The looper is idled after Back, so any posted handling runs before the checks.
    later(0);
    assertEquals("back", NativeInterface.s_lastText);
    assertFalse(NativeInterface.s_lastConfirm);
    assertFalse(m_inputView.isVisible());
  }

  @Test
  public void finishIsReportedOncePerShowing() {
    m_inputView.show(true);
    click(R.id.ok_button);
    // After OK has reported once, neither Cancel nor show(false) in the same showing may report
    // again; the null below proves nothing was written.
    NativeInterface.s_lastText = null;
    click(R.id.cancel_button);
    m_inputView.show(false);
    assertNull(NativeInterface.s_lastText);
  }

  @Test
  public void settersReachTheVisibleField() {
    m_inputView.setInputViewType(InputViewType.TYPE_TRANSPARENT);
    m_inputView.show(true);
    // These setters run while the transparent dialog is visible, so they must update the live
    // field and window, not only stored values.
    m_inputView.setText("xyz");
    m_inputView.setHint("h");
    m_inputView.setType(InputType.TYPE_CLASS_PHONE);
    m_inputView.setFontSize(20);
    m_inputView.setFontColor(Color.BLUE);
    m_inputView.setLocation(5, 6, 70, 80);

    assertShows(field(InputViewType.TYPE_TRANSPARENT), "xyz", "h", InputType.TYPE_CLASS_PHONE, 20f,
        Color.BLUE);
    assertArrayEquals(new int[] { 5, 6, 70, 80 },
        new int[] { window().x, window().y, window().width, window().height });
  }

  @Test
  public void layoutPassPutsNormalBoxOnVisibleFrameBottomOnceKeyboardRequested() {
    m_inputView.setInputViewType(InputViewType.TYPE_NORMAL);
    m_inputView.show(true);
    View decor = m_client.getWindow().getDecorView();
    // Before the 100 ms keyboard request, a layout pass leaves the box at y 1080.
    later(0);
    decor.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals(1080, window().y);

    later(100);
    // After the request, a layout pass sets y = frame.bottom - measured height, so the box's
    // bottom meets the visible frame's bottom, and getLocation reports that y and height.
    decor.getViewTreeObserver().dispatchOnGlobalLayout();
    Rect frame = new Rect();
    decor.getWindowVisibleDisplayFrame(frame);
    int height = layout(InputViewType.TYPE_NORMAL).getMeasuredHeight();
    assertEquals(frame.bottom - height, window().y);
    assertEquals(frame.bottom - height, m_inputView.getLocation()[1]);
    assertEquals(height, m_inputView.getLocation()[3]);
  }

  @Test
  public void stateReadsBack() {
    // The defaults are expected to match the normal layout's field as inflated.
    EditText normal = field(InputViewType.TYPE_NORMAL);
    assertEquals(normal.getTextSize(), m_inputView.getDefaultFontSize(), 0f);
    assertEquals(normal.getCurrentTextColor(), m_inputView.getDefaultFontColor());
    assertEquals(InputType.TYPE_CLASS_TEXT, m_inputView.getDefaultInputType());
    assertFalse(m_inputView.isInputViewShowing());

    m_inputView.setInputViewType(InputViewType.TYPE_NORMAL);
    m_inputView.show(true);
    // Posted work runs before the showing state and measured size are read.
    later(0);
    assertTrue(m_inputView.isVisible());
    assertTrue(m_inputView.isInputViewShowing());
    View view = layout(InputViewType.TYPE_NORMAL);
    // getLocation returns {x, y, width, height}; the normal layout starts at 0, 1080 with its
    // measured size.
    assertArrayEquals(new int[] { 0, 1080, view.getMeasuredWidth(), view.getMeasuredHeight() },
        m_inputView.getLocation());
  }
}
