/*
 * Shows a text-entry dialog over the activity for native code and sends the result back through
 * NativeInterface.NativeOnInputFinish. Callers set text, hint, input type, filter kind, font and
 * location; each setter stores the value and, only while the dialog is showing, also pushes it to
 * the widget on the UI thread, while show(true) applies every stored value at once.
 * setInputViewType picks one of three prebuilt layouts and should run before each show, because
 * inputFinish resets the mode to none, after which show's positioning and the keyboard listener do
 * nothing. A layout listener on the activity window moves normal-mode dialogs above the soft
 * keyboard.
 */
package com.netease.dtws0mobilecfs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.neox.NativeInterface;

import java.util.Timer;
import java.util.TimerTask;

public class InputView {
  /**
   * Filter kinds taken by setFilterPattern; they are not Android InputType values, which go to
   * setType instead.
   */
  static final int TYPE_NORMAL = 0;
  static final int TYPE_NUMBER = 1;
  static final int TYPE_ALPHABET = 2;
  static final int TYPE_ALPHANUMERIC = 3;
  static final int TYPE_EMAILADDRESS = 4;
  static final int TYPE_NONE = 5;

  /**
   * Layout modes, each used as an index into m_dialog_views; TYPE_MAX gives the array size, and
   * TYPE_NONE marks that no input is in progress.
   */
  class InputViewType {
    static final int TYPE_NONE = -1;
    static final int TYPE_NORMAL = 0;
    static final int TYPE_NORMAL_VERTICAL = 1;
    static final int TYPE_TRANSPARENT = 2;
    static final int TYPE_MAX = 3;
  }

  private Dialog m_dialog;
  private Activity m_activity = null;
  private View m_view = null;
  private EditText m_editText = null;
  private Button m_okBtn = null;
  private Button m_cancelBtn = null;
  private Button.OnClickListener m_okBtnListener = null;
  private Button.OnClickListener m_cancelBtnListener = null;
  private String m_text = null;
  private String m_hint = null;
  /**
   * Returned by getDefaultInputType; the field itself is given to no widget here.
   */
  public int m_default_type = InputType.TYPE_CLASS_TEXT;
  private int m_type = InputType.TYPE_CLASS_TEXT;
  private boolean m_input_finished = true;
  /**
   * Dialog position and size in window pixels; setLocation replaces it, and in normal modes show
   * and the layout listener rewrite it.
   */
  private Rect m_location = new Rect();
  private boolean m_borderless = false;
  private boolean m_isVertical = false;
  private Drawable m_oldEditTextBg = null;
  private int m_fontColor = 0;
  private float m_fontSize = 0;
  private int m_windowHeight = 150;
  private int m_windowWidth = 1000;
  private int m_paddingLeft = 0;
  private int m_paddingRight = 0;
  private int m_paddingTop = 0;
  private int m_paddingBottom = 0;

  /**
   * Taken from the normal layout's edit field in createView, before any font is applied, so the
   * getters report the layout's own look.
   */
  private int m_defaultFontColor = 0;
  private float m_defaultFontSize = 0f;

  /**
   * Holds the three layouts, built once in createView; setInputViewType swaps them in as the
   * dialog content.
   */
  View m_dialog_views[] = new View[InputViewType.TYPE_MAX];
  /**
   * Set to TYPE_NONE by inputFinish, which turns off positioning until setInputViewType runs
   * again.
   */
  int m_input_view_type = InputViewType.TYPE_NORMAL; // 表示当前编辑框模式
  private String m_filter_pattern = "";
  int[] location = new int[2];

  public int getDefaultFontColor() {
    return m_defaultFontColor;
  }

  public float getDefaultFontSize() {
    return m_defaultFontSize;
  }

  public int getDefaultInputType() {
    return m_default_type;
  }

  /**
   * The pattern is read when show(true) installs the filter, so a change only affects the field
   * from the next show on.
   */
  public void setFilterPattern(int type) {
    /*
    * 设置输入过滤规则
    * // 正则 [0-9];// 只能输入数字 数字输入模式
    * // 正则 [0-9a-zA-Z];// 只能输入字母、数字混合 字母数字输入模式
    * // 正则 [a-zA-Z0-9._\-@]* // 只能输入正常邮箱中的字符，数字字母。(_-@)
    * */
    switch (type) {
      case InputView.TYPE_NORMAL:
        m_filter_pattern = "";
        break;
      case InputView.TYPE_NUMBER:
        // The filter matches each inserted chunk as a whole, so every character is checked.
        // With "[0-9]*", "7" and "75" are accepted but "7a" and "a7" are dropped.
        m_filter_pattern = "[0-9]*";
        break;
      case InputView.TYPE_ALPHABET:
        m_filter_pattern = "[a-zA-Z]*";
        break;
      case InputView.TYPE_ALPHANUMERIC:
        m_filter_pattern = "[0-9a-zA-Z]*";
        break;
      case InputView.TYPE_EMAILADDRESS:
        m_filter_pattern = "[a-zA-Z0-9._\\-@]*";
        break;
      default:
        m_filter_pattern = "";
        break;
    }
  }

  /**
   * m_type is an Android InputType value such as TYPE_CLASS_TEXT, applied to the field directly.
   */
  public void setType(int type) {
    m_type = type;

    if (isVisible()) {
      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          m_editText.setInputType(m_type);
        }
      });
    }
  }

  public int getType() {
    return m_type;
  }

  public void setHint(String hint) {
    m_hint = hint;

    if (isVisible()) {

      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          m_editText.setHint(m_hint);
        }
      });
    }
  }

  public String getHint() {
    return m_hint;
  }

  /**
   * While the dialog is visible, the caret is also moved to the end of the new text, so typing
   * goes on after it.
   */
  public void setText(String text) {
    m_text = text;

    if (isVisible()) {

      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          m_editText.setText(m_text);
          Editable etext = m_editText.getText();
          if (etext != null) {
            m_editText.setSelection(etext.length());
          }
        }
      });
    }
  }

  public String getText() {
    return m_text;
  }

  /**
   * Returns early when the dialog is already in the wanted state, so a repeated show(true) leaves
   * the text and caret alone. Hiding goes through inputFinish(false), so native code is told the
   * input was cancelled.
   */
  public void show(boolean bShow) {
    if (bShow == m_dialog.isShowing()) {
      return;
    }

    if (bShow) {
      // Re-arms inputFinish so this session reports exactly once.
      m_input_finished = false;

      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          m_dialog.show();
          if (m_input_view_type == InputViewType.TYPE_TRANSPARENT) {
            Window dialogWindow = m_dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);
            lp.x = m_location.left;
            lp.y = m_location.top;
            lp.width = m_location.width();
            lp.height = m_location.height();
            dialogWindow.setAttributes(lp);
          } else if (m_input_view_type == InputViewType.TYPE_NORMAL
              || m_input_view_type == InputViewType.TYPE_NORMAL_VERTICAL) {
            // Runs after layout so the measured size is known; for a measured height of 150 the
            // rect becomes top 1080 and bottom 1230, and the layout listener later keeps that
            // height of 150.
            m_view.post(new Runnable() {
              @Override
              public void run() {
                m_location.left = 0;
                m_location.right = m_view.getMeasuredWidth();
                m_location.top = 1080;
                m_location.bottom = m_view.getMeasuredHeight() + 1080;
              }
            });
          }

          m_editText.setFocusable(true);
          m_editText.setEnabled(true);

          // Focus and keyboard are requested 100 ms later, after the steps below have set type,
          // text and filters. If the field does not have window focus yet, m_focus_listener shows
          // the keyboard once focus arrives.
          m_view.postDelayed(new Runnable() {
            @Override
            public void run() {
              // Turns on the global layout listener's repositioning for this session.
              InputView.this.bKeyboardShowing = true;

              m_editText.requestFocusFromTouch();
              if (m_editText.hasWindowFocus()) {
                InputMethodManager inputManager = (InputMethodManager) m_activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(m_editText, InputMethodManager.SHOW_IMPLICIT);
              } else {
                m_dialog.getWindow().getDecorView().getViewTreeObserver()
                    .addOnWindowFocusChangeListener(m_focus_listener);
              }
            }
          }, 100);

          m_editText.setInputType(m_type);
          updateLocation();
          updateFont();

          // Stored text is shown with the caret at its end; null or empty text clears whatever the
          // previous session left.
          if (m_text != null && m_text.length() > 0) {
            m_editText.setText(m_text);
            Editable etext = m_editText.getText();
            if (etext != null) {
              m_editText.setSelection(etext.length());
            }
          } else {
            m_editText.setText("");
          }

          if (m_hint != null && m_hint.length() > 0) {
            m_editText.setHint(m_hint);
          } else {
            m_editText.setHint("");
          }

          // An empty pattern means no filter; any other pattern installs a filter that keeps or
          // drops each inserted chunk as a whole.
          if (m_filter_pattern.length() != 0) {
            m_editText
                .setFilters(
                    new InputFilter[] { new InputFilter() {
                      public CharSequence filter(CharSequence source, int start, int end,
                          Spanned dest, int dstart, int dend) {
                        // An empty source is a deletion, so it always passes.
                        if (source.equals("")) {
                          return source;
                        }
                        if (source.toString().matches(m_filter_pattern)) {
                          return source;
                        }
                        return "";
                      }
                    } });
          } else {
            m_editText.setFilters(new InputFilter[] {});
          }
        }
      });
    } else {
      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          inputFinish(false);
        }
      });
    }
  }

  /**
   * One-shot listener: it shows the keyboard on gaining focus, then removes itself whether focus
   * was gained or lost.
   */
  ViewTreeObserver.OnWindowFocusChangeListener m_focus_listener;
  private boolean bKeyboardShowing; // set once the soft keyboard has been requested
  private View mainDecorView; // the show area
  private Rect mainDecorViewRect; // the show area

  /**
   * Creates the dialog and its views right away, so the activity must already have its window; the
   * constructor also fixes the orientation flag once from the screen size.
   */
  public InputView(Activity activity) {
    m_activity = activity;
    // 屏幕宽度
    DisplayMetrics dm = new DisplayMetrics();
    Display defaultDisplay = activity.getWindowManager()
        .getDefaultDisplay();
    defaultDisplay
        .getMetrics(dm);
    createView(activity);

    // Wider than tall counts as landscape; for example 2400 by 1080 pixels gives m_isVertical
    // false.
    if (dm.widthPixels > dm.heightPixels) {
      m_isVertical = false;
    } else {
      m_isVertical = true;
    }

    // Starts with the normal layout as content so the dialog is usable before any setInputViewType
    // call.
    m_dialog.setContentView(m_dialog_views[InputViewType.TYPE_NORMAL]);
    m_view = m_dialog_views[InputViewType.TYPE_NORMAL];

    m_focus_listener = new ViewTreeObserver.OnWindowFocusChangeListener() {
      @Override
      public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
          InputMethodManager inputManager = (InputMethodManager) m_activity
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          inputManager.showSoftInput(m_editText, InputMethodManager.SHOW_IMPLICIT);
        }
        m_dialog.getWindow().getDecorView().getViewTreeObserver()
            .removeOnWindowFocusChangeListener(this);
      }
    };
    // A dismiss before focus arrives would otherwise leave the focus listener attached to the
    // dialog window.
    m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        m_dialog.getWindow().getDecorView().getViewTreeObserver()
            .removeOnWindowFocusChangeListener(m_focus_listener);
      }
    });
  }

  /**
   * Requires the activity to be a Client, whose notch data sets the normal layout's side padding;
   * any other activity makes the cast throw.
   */
  public void createView(Activity activity) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    CutOutInfo cutOutInfo = ((Client) activity).isNotchScreen();

    m_dialog = new Dialog(m_activity);
    m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    m_dialog.getWindow().setDimAmount(0.0f);
    m_dialog.setCanceledOnTouchOutside(true);
    m_dialog.setCancelable(true);
    // Back and a touch outside cancel the dialog; the native side is told as for Cancel.
    m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        inputFinish(false);
      }
    });

    m_dialog_views[InputViewType.TYPE_NORMAL] = inflater.inflate(R.layout.inputview, null);
    m_dialog_views[InputViewType.TYPE_NORMAL_VERTICAL] = inflater.inflate(R.layout.inputview2,
        null);
    m_dialog_views[InputViewType.TYPE_TRANSPARENT] = inflater
        .inflate(R.layout.inputview_transparent, null);

    // 刘海屏适配
    m_dialog_views[InputViewType.TYPE_NORMAL].setPadding(cutOutInfo.mSafeAreaLeft, 0,
        cutOutInfo.mSafeAreaRight, 0);
    // The same view again, so this padding replaces the one just above: each side gets its
    // safe-area inset plus 150.
    m_dialog_views[InputViewType.TYPE_NORMAL].setPadding(150 + cutOutInfo.mSafeAreaLeft, 0,
        150 + cutOutInfo.mSafeAreaRight, 0);

    // The transparent layout's field loses its padding and background, so its text lines up with
    // the rectangle given to setLocation.
    EditText editText = m_dialog_views[InputViewType.TYPE_TRANSPARENT]
        .findViewById(R.id.edit_text);
    editText.setPadding(0, 0, 0, 0);
    editText.setIncludeFontPadding(true);
    editText.setBackgroundColor(Color.TRANSPARENT);

    // Only the normal layout's OK and Cancel buttons get listeners; the Done action is wired again
    // by setInputViewType for whichever layout it selects.
    View v = m_dialog_views[InputViewType.TYPE_NORMAL];
    m_editText = v.findViewById(R.id.edit_text);
    m_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          inputFinish(true);
          return true;
        }
        return false;
      }
    });

    m_oldEditTextBg = m_editText.getBackground();
    m_defaultFontColor = m_editText.getCurrentTextColor();
    m_defaultFontSize = m_editText.getTextSize();

    m_okBtn = v.findViewById(R.id.ok_button);
    m_okBtnListener = new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputFinish(true);
      }
    };

    m_okBtn.setOnClickListener(m_okBtnListener);
    m_cancelBtn = v.findViewById(R.id.cancel_button);

    m_cancelBtnListener = new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputFinish(false);
      }
    };

    m_cancelBtn.setOnClickListener(m_cancelBtnListener);

    // Saved for the layout listener, which compares this view's drawing rect with the visible
    // display frame.
    mainDecorView = activity.getWindow().getDecorView();
    mainDecorViewRect = new Rect();

    // 监听是否键盘弹出，并且改变位置
    final ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getRootView()
        .getViewTreeObserver();
    // Runs on every layout pass of the activity window, including when the keyboard opens or
    // closes, but acts only after show has requested the keyboard and only in the two normal
    // modes.
    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (!bKeyboardShowing) {
          return;
        }
        if (m_input_view_type == InputViewType.TYPE_NORMAL
            || m_input_view_type == InputViewType.TYPE_NORMAL_VERTICAL) {
          Rect r = new Rect();
          // 获取当前可见区域
          mainDecorView.getRootView().getWindowVisibleDisplayFrame(r);

          mainDecorView.getDrawingRect(mainDecorViewRect);

          // Edge distances between the full view and the visible frame; a bottom gap means the
          // keyboard is covering the lower part of the screen.
          int l = Math.abs(mainDecorViewRect.left - r.left);
          int t = Math.abs(mainDecorViewRect.top - r.top);
          int rr = Math.abs(mainDecorViewRect.right - r.right);
          int b = Math.abs(mainDecorViewRect.bottom - r.bottom);
          Rect visibleWinArea = new Rect();
          visibleWinArea.left = rr > 0 ? r.right : mainDecorViewRect.left;
          visibleWinArea.top = b > 0 ? r.bottom : mainDecorViewRect.top;
          visibleWinArea.right = l > 0 ? r.left : mainDecorViewRect.right;
          visibleWinArea.bottom = t > 0 ? r.top : mainDecorViewRect.bottom;
          // Bottom of the visible area, used as the new bottom edge of the dialog.
          int whiteHeight = r.bottom >= 0 ? r.bottom : r.top;
          // 判断键盘是否弹出
          boolean isKeyboardShown = Math.max(b, t) > 200;
          boolean isKeyboardHide = Math.max(b, t) >= 0 && Math.max(b, t) <= 200;
          if (isKeyboardShown || isKeyboardHide) {
            if (bKeyboardShowing) {
              // Keeps the dialog height and puts its bottom on the visible edge: with height 150
              // and a visible bottom of 1400, top becomes 1250 and the window is moved to y 1250.
              int visibleHeight = m_location.height();
              m_location.top = whiteHeight - visibleHeight;
              m_location.bottom = whiteHeight;
              // 设置非全屏显示的时的位置
              Window dialogWindow = m_dialog.getWindow();
              WindowManager.LayoutParams lp = dialogWindow.getAttributes();
              // Lets the window be placed by absolute coordinates at the screen edges without the
              // system clamping it inside the usable area.
              lp.flags = (lp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                  | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                  | WindowManager.LayoutParams.FLAG_FULLSCREEN);
              lp.gravity = Gravity.LEFT | Gravity.TOP;
              lp.x = m_location.left;
              lp.y = m_location.top;
              dialogWindow.setAttributes(lp);
            }
          }
        }
      }
    });
  }

  public boolean isVisible() {
    return m_dialog.isShowing();
  }

  /**
   * Acts only once per show: later calls from Cancel, Done, back or hide find m_input_finished
   * already true and return.
   */
  public void inputFinish(boolean confirm) {
    if (!m_input_finished) {
      m_input_finished = true;
      m_input_view_type = InputViewType.TYPE_NONE;

      m_dialog.dismiss();
      // Read after dismiss; the field still holds the typed text because dismiss does not clear
      // it.
      String text = m_editText.getText().toString();
      // The keyboard is hidden 10 ms later on a Timer thread, not on the caller's thread; the
      // Timer is cancelled after its one task, which ends that thread.
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        public void run() {
          View view = m_activity.getWindow().peekDecorView();
          InputMethodManager inputManager = (InputMethodManager) m_activity
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
          timer.cancel();
        }
      }, 10);
      // Native code gets the final text and whether it was confirmed: true from OK or Done, false
      // from Cancel, back, an outside touch or show(false).
      NativeInterface.NativeOnInputFinish(text, confirm);
    }
  }

  /**
   * Width and height are turned into right and bottom edges: x 10, y 20, w 100, h 50 give left 10,
   * top 20, right 110, bottom 70.
   */
  public void setLocation(int x, int y, int w, int h) {
    m_location = new Rect(x, y, x + w, y + h);
    if (isVisible()) {
      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          updateLocation();
        }
      });
    }
  }

  /**
   * Returns x, y, width and height, so the rect from the setLocation example comes back as 10, 20,
   * 100, 50.
   */
  public int[] getLocation() {
    return new int[] { m_location.left, m_location.top, m_location.width(), m_location.height() };
  }

  /**
   * Only the transparent mode takes its position and size from m_location; normal modes are placed
   * by show and the layout listener.
   */
  private void updateLocation() {
    if (m_input_view_type == InputViewType.TYPE_TRANSPARENT) {
      Window dialogWindow = m_dialog.getWindow();
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      dialogWindow.setAttributes(lp);
      lp.x = m_location.left;
      lp.y = m_location.top;
      lp.width = m_location.width();
      lp.height = m_location.height();
      dialogWindow.setAttributes(lp);
    }
  }

  /**
   * Out-of-range values are clamped: -1 or any negative gives TYPE_NORMAL, and 3 or more gives
   * TYPE_TRANSPARENT, so the array index is always valid.
   */
  public void setInputViewType(int type) {
    if (type < InputViewType.TYPE_NORMAL) {
      m_input_view_type = InputViewType.TYPE_NORMAL;
    } else if (type >= InputViewType.TYPE_MAX) {
      m_input_view_type = InputViewType.TYPE_TRANSPARENT;
    } else {
      m_input_view_type = type;
    }

    m_view = m_dialog_views[m_input_view_type];
    // From here on every setter and show act on the selected layout's field, so the type and
    // filter apply to that field.
    m_editText = m_view.findViewById(R.id.edit_text);
    m_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          inputFinish(true);
          return true;
        }
        return false;
      }
    });

    // The content swap runs on the UI thread; the view is detached from any earlier parent first,
    // because a view that still has a parent cannot be added again.
    m_activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (m_view.getParent() != null) {
          ((ViewGroup) m_view.getParent()).removeView(m_view);
        }
        m_dialog.setContentView(m_view);
      }
    });
    // The window settings below run on the calling thread right away, while the content swap above
    // may run later.
    m_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    m_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    m_dialog.getWindow().setWindowAnimations(android.R.style.Animation);
    WindowManager.LayoutParams params = m_dialog.getWindow()
        .getAttributes();
    params.dimAmount = 0.0f;
    params.layoutAnimationParameters = null;

    // Normal modes start at x 0 and y 1080 across the full width, until show and the layout
    // listener move them; the transparent mode waits for updateLocation to set position and size.
    if (m_input_view_type == InputViewType.TYPE_NORMAL
        || m_input_view_type == InputViewType.TYPE_NORMAL_VERTICAL) {
      params.gravity = Gravity.LEFT | Gravity.TOP;
      params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      params.x = 0;
      params.y = 1080;
    } else if (m_input_view_type == InputViewType.TYPE_TRANSPARENT) {
      params.gravity = Gravity.LEFT | Gravity.TOP;
      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
          | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
          | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    m_dialog.getWindow().setAttributes(params);
  }

  /**
   * The size is stored in pixels and applied by updateFont.
   */
  public void setFontSize(float fontsize) {
    m_fontSize = fontsize;
    if (isVisible()) {
      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          updateFont();
        }
      });
    }
  }

  public float getFontSize() {
    return m_fontSize;
  }

  public void setFontColor(int fontColor) {
    m_fontColor = fontColor;
    if (isVisible()) {
      m_activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          updateFont();
        }
      });
    }
  }

  public int getFontColor() {
    return m_fontColor;
  }

  private void updateFont() {
    // The size is in pixels; a size or colour of 0 keeps the field's state until one is set.
    if (m_fontSize != 0) {
      m_editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);
    }
    if (m_fontColor != 0) {
      m_editText.setTextColor(m_fontColor);
    }
  }

  /**
   * Gives the same result as isVisible.
   */
  public boolean isInputViewShowing() {
    return m_dialog.isShowing();
  }
}
