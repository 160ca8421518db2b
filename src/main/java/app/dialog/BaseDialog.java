/*
 * Base for the app's DialogFragments. Each subclass supplies a layout, a theme, a cancelable flag
 * and window tweaks. onCreateDialog inflates the layout into the shared view field, builds a
 * themed Dialog around it, applies the flag and hands the window to the subclass. Subclasses then
 * look up children through findView once the dialog exists.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.util2.ClickThrottle;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends DialogFragment {
    protected Context context;
    protected View view;

    public BaseDialog() {
    }

    /**
     * Returns whatever ClickThrottle.isNotFastClick reports; GridPickerDialog gates its item
     * clicks on this value.
     */
    protected boolean isOnline() {
        return ClickThrottle.isNotFastClick();
    }

    /**
     * Returns null until onCreateDialog has inflated the view.
     */
    protected <T extends View> T findView(int viewId) {
        return this.view != null ? this.view.findViewById(viewId) : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = (Activity)(new WeakReference(this.getActivity())).get();
        // Keeps the hosting activity in context; subclasses use it for inflation, image loading
        // and navigation.
        this.context = activity;
        // Inflated with no parent, because the Dialog becomes the view's container through
        // setContentView.
        this.view = LayoutInflater.from(this.context).inflate(this.getLayoutRes(), (ViewGroup)null);
        Dialog dialog = new Dialog(this.context, this.getThemeRes());
        dialog.setContentView(this.view);
        dialog.setCancelable(this.isCancelableDialog());
        // The same flag controls both the back button and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(this.isCancelableDialog());
        Window window = dialog.getWindow();
        // Called after the content is set, so subclasses can size and place the window with its
        // final attributes.
        this.configureWindow(window);
        return dialog;
    }

    protected abstract boolean isCancelableDialog();

    protected abstract int getLayoutRes();

    protected abstract int getThemeRes();

    protected abstract void configureWindow(Window window);
}
