/*
 * The version data travels as one serializable value in the arguments, so it survives recreation;
 * every method that needs it reads it from there. Confirm downloads the apk with OkGo into the
 * target path, naming it after the last segment of the apk url, and shows progress on the bar. It
 * then opens the file through the update file provider with the package installer. The
 * isConstraint flag sets cancelability in newInstance and isCancelableDialog, hides the cancel
 * button and keeps the dialog open after install.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.update.UpdateFileProvider;
import com.dorlenia.quelian.utils.update.HttpClient;
import com.dorlenia.quelian.utils.update.OkGoHttpClient;

import java.io.File;

import app.update.RtcSessionManager;
import app.util2.DensityUtils;
import app.util2.ToastUtils;

/**
 * Offers a new version: its number and notes, and a button that downloads the apk to the target
 * directory and hands it to the installer. A forced update has no cancel button and cannot be
 * dismissed.
 */
public class UpdateDialog extends BaseDialog {
    /**
     * Argument key for the version data; the bundle given to newInstance must hold it under this
     * key.
     */
    private static final String VALUES = "update_dialog_values";

    private OnDismissListener onDismissListener;

    public static UpdateDialog newInstance(Bundle bundle) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(bundle);
        // A forced update makes the fragment itself non-cancelable, on top of isCancelableDialog.
        dialog.setCancelable(!((RtcSessionManager) bundle.getSerializable(VALUES)).isConstraint());
        return dialog;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private RtcSessionManager values() {
        return (RtcSessionManager) requireArguments().getSerializable(VALUES);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Final so the confirm listener can pass this same value to download.
        final RtcSessionManager values = values();
        ((TextView) findView(R.id.title)).setText("发现新版本 " + values.getNewVersion());
        ((TextView) findView(R.id.content)).setText(values.getUpdateLog());
        View cancel = findView(R.id.btn_cancel);
        cancel.setVisibility(values.isConstraint() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(values);
            }
        });
        return dialog;
    }

    private void download(final RtcSessionManager values) {
        final View confirm = findView(R.id.btn_confirm);
        final ProgressBar progressBar = findView(R.id.progress_bar);
        // For an apk url ending in /app/v2.apk the file is saved as v2.apk.
        String fileName = Uri.parse(values.getApkFileUrl()).getLastPathSegment();
        new OkGoHttpClient().download(values.getApkFileUrl(), values.getTargetPath(), fileName, new HttpClient.DownloadCallback() {
            @Override
            public void onStart() {
                confirm.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // Progress is a fraction: 0.42 sets 42, which fits the bar's default maximum of
                // 100.
                progressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(String error) {
                // Confirm is enabled again so the download can be retried.
                confirm.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(error);
            }

            @Override
            public void onFinished(File file) {
                confirm.setEnabled(true);
                install(file);
                // A forced update stays on screen after the installer starts; an optional one
                // closes.
                if (!values.isConstraint()) {
                    dismiss();
                }
            }
        });
    }

    private void install(File apk) {
        // The authority is the package name plus ".updatefileprovider" and must match the
        // authority declared for the provider.
        Uri uri = UpdateFileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri, and NEW_TASK allows starting it
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called on every dismissal, whether from cancel, after install or by the framework.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    protected boolean isCancelableDialog() {
        return !values().isConstraint();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_update;
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams attr = window.getAttributes();
        // 280dp wide, converted to pixels for the device's density.
        attr.width = DensityUtils.dpToPx(280);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
