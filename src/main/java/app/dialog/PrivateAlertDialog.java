/*
 * Shows a non-cancelable privacy notice whose title and body come from a PrivateAlert, with named
 * phrases in the body turned into links that open their URLs. The alert may be supplied before or
 * after the views exist. setAlert renders it at once when the title view is ready; otherwise
 * onActivityCreated renders it. The back key is swallowed, so the user must press confirm or
 * cancel. Confirm dismisses and runs the caller's action, and cancel dismisses and finishes the
 * host activity. An eye icon toggles between two drawables.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import router.Navigator;
import app.util2.DensityUtils;
import app.util2.StringResources;

import cn.bar.R;

import com.dorlenia.quelian.entity.PrivateAlert;

import java.util.List;

public class PrivateAlertDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Runs after dismissal when the user confirms; if it is null, confirm only dismisses.
     */
    private Runnable confirmAction;

    private TextView titleView;
    private PrivateAlert alert;
    private TextView contentView;
    private ImageView eyeToggle;
    /**
     * Starts true to match the show icon, and only decides which icon the eye toggle displays.
     */
    private boolean visible = true;
    private Drawable showIcon;
    private Drawable hideIcon;


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_privatealert;
    }

    @Override
    protected boolean isCancelableDialog() {
        return false;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(280);
        attr.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    public void setAlert(PrivateAlert alert) {
        this.alert = alert;
        // titleView is set in onActivityCreated, so a non-null value means the views exist and the
        // alert can be rendered now; before that the alert is only stored.
        if (titleView != null) {
            PrivateAlert.Alert login_alert = alert.getLogin_alert();
            titleView.setText(login_alert.getTitle());
            applyClickableLinks(login_alert.getContent(), alert);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back consumes the key, so back cannot close the dialog;
                    // other keys return false and are handled as usual.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        findView(R.id.cancelTv).setOnClickListener(this);
        findView(R.id.confirmTv).setOnClickListener(this);
        titleView = findView(R.id.title);
        contentView = findView(R.id.content);
        if (alert != null) {
            PrivateAlert.Alert login_alert = alert.getLogin_alert();
            titleView.setText(login_alert.getTitle());
            applyClickableLinks(login_alert.getContent(), alert);
        } else {
            if (titleView != null) {
                titleView.setText(StringResources.getString(R.string.private_alert_title));
            }
        }
        showIcon = ContextCompat.getDrawable(context, R.drawable.primary_ic_browse_yes);
        hideIcon = ContextCompat.getDrawable(context, R.drawable.primary_ic_browse_no);
        eyeToggle = findView(R.id.checkIv);
        eyeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visible = !visible;
                Drawable icon = visible ? showIcon : hideIcon;
                eyeToggle.setImageDrawable(icon);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTv) {
            dismiss();
            // The context is cast to AppCompatActivity, so the dialog must be hosted by one.
            if (context!=null){
                ((AppCompatActivity)context).finish();
            }
        } else if (id == R.id.confirmTv) {
            dismiss();
            if (confirmAction != null) {
                confirmAction.run();
            }
        }
    }

    private void applyClickableLinks(String content, PrivateAlert alert) {
        SpannableString spannableString = new SpannableString(content);
        // Each message item pairs a phrase title with the URL its link opens.
        List<PrivateAlert.ALertMessage> message = alert.getLogin_alert().getMessage();
        int size = message.size();
        for (int i = 0; i < size; i++) {
            final PrivateAlert.ALertMessage item = message.get(i);
            final String title = item.getTitle();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigator.openUrl(context, item.getUrl(), false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFFFCBE74);
                    ds.setUnderlineText(false);
                }
            };
            // Only the first occurrence of each title gets a link, and a title not found in
            // content gets no span; for content "Read the Terms and Privacy" and title "Terms",
            // start is 9 and end is 14.
            int start = content.indexOf(title);
            if (start >= 0) {
                spannableString.setSpan(clickableSpan, start, title.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        contentView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans react to taps, and the transparent
        // highlight hides the tap highlight.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
    }

    public void setConfirmAction(Runnable confirmAction) {
        this.confirmAction = confirmAction;
    }


}
