/*
 * Runs one input session end to end: Robolectric starts Client, the test configures and shows the
 * normal layout, then edits its field and clicks a button, so NativeInterface prints the text and
 * flag it received.
 */
package com.netease.dtws0mobilecfs;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (Robolectric) launches Client, then this plays the engine's part on the
 * InputView that Client made, and the player's: types the text given and presses OK, or Cancel
 * when told so. The engine stand-in prints what it received.
 * mvn -q test -Dtest=ClientExample -Dtext=TEXT [-Dcancel=true]
 */
@RunWith(RobolectricTestRunner.class)
public class ClientExample {
  @Test
  public void run() {
    Client client = Robolectric.buildActivity(Client.class).setup().get();

    // The engine's part.
    InputView inputView = client.m_inputView;
    inputView.setInputViewType(InputView.InputViewType.TYPE_NORMAL);
    inputView.setHint("Type here");
    inputView.setText("Hello");
    inputView.show(true);

    // The player's part: types over the starting text, then presses a button.
    View normal = inputView.m_dialog_views[InputView.InputViewType.TYPE_NORMAL];
    EditText editText = normal.findViewById(R.id.edit_text);
    // Replacing the range from 0 to length overwrites the starting "Hello"; without -Dtext the
    // field ends as "hello".
    editText.getText().replace(0, editText.length(), System.getProperty("text", "hello"));
    // Boolean.getBoolean reads the system property cancel, so only -Dcancel=true clicks Cancel and
    // anything else clicks OK.
    normal.findViewById(Boolean.getBoolean("cancel") ? R.id.cancel_button : R.id.ok_button)
        .performClick();
  }
}
