/*
 * A full-width input bar anchored at the bottom of the screen, where the user types a comment or
 * reply and sends the trimmed text as a "sendmsg" event. If replyTo is set before the views are
 * built, the field is prefilled with "@" plus that name plus a space, and the cursor is placed
 * after it. The keyboard is requested shortly after creation and hidden on pause.
 */
package app.camera.more;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bar.R;

import app.util2.DensityUtils;
import app.util2.FormatUtils;

import ui.base.BaseFragment;

public class CommentDialog extends BaseFragment {

  private EditText inputEdit;
  private String replyTo;
  private InputMethodManager inputMethodManager;

  @Override
  protected int getThemeRes() {
    return R.style.dialog2;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_rong_input;
  }

  @Override
  protected boolean isCancelableDialog() {
    return true;
  }

  @Override
  protected void configureWindow(Window window) {
    window.setWindowAnimations(R.style.bottomToTopAnim);
    WindowManager.LayoutParams params = window.getAttributes();
    // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the bar spans the screen width at a fixed
    // 50 dp height.
    params.width = -1;
    params.height = DensityUtils.dp(50);
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputEdit = view.findViewById(R.id.inputEdit);
    inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 4 is EditorInfo.IME_ACTION_SEND, so the keyboard's send key submits. Other
        // actions return false and keep their default handling.
        if (actionId == 4) {
          sendMessage();
          return true;
        }
        return false;
      }
    });
    if (!TextUtils.isEmpty(replyTo)) {
      // For replyTo "x" the text is "@x " and the cursor goes to index 3.
      String initText = FormatUtils.concat("@", replyTo, " ");
      inputEdit.setText(initText);
      inputEdit.setSelection(initText.length());
    }
    // Focus and the keyboard are requested 200 ms later rather than at once. Flag 2 is
    // InputMethodManager.SHOW_FORCED.
    inputEdit.postDelayed(new Runnable() {
      @Override
      public void run() {
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, 2);
      }
    }, 200);
  }

  /**
   * Any click delivered to this fragment sends, without checking which view was tapped.
   */
  @Override
  public void onClick(View v) {
    sendMessage();
  }

  private void sendMessage() {
    String text = inputEdit.getText().toString().trim();
    // Whitespace-only input trims to empty and is not sent. After a send the field is cleared,
    // which also removes any "@name " prefix.
    if (!TextUtils.isEmpty(text)) {
      dispatchEvent("sendmsg", text);
      inputEdit.setText("");
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    context = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The manager is set only in onActivityCreated, so a pause that comes before that skips hiding
    // the keyboard.
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }
  }
}
