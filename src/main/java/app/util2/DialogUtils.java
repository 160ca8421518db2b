/*
 * Builds platform dialogs in code: a spinner dialog, OK/Cancel confirm dialogs and tap-to-choose
 * lists. Every confirm path (showAlertDialog, the showConfirmDialog overloads and DialogBuilder)
 * ends in buildConfirmDialog. Every list path ends in buildListDialog, which keeps item texts and
 * ids in parallel arrays so the tapped index finds both. select passes each choice to all five
 * list spellings of DialogCallback, whose methods are empty defaults so a caller overrides only
 * the one it uses. The many methods with the same body are aliases that only forward.
 */
package app.util2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Plain platform dialogs: a loading dialog, confirm dialogs and option lists.
 * <p>
 * Option lists take string resource ids (Integer[]) or a SparseArray of texts. A choice reports
 * its text and its id (the string resource id, or the SparseArray key) to the DialogCallback. The
 * boolean of the list methods says whether a tap outside or back cancels; a cancel button is
 * always there. The create* methods only build the dialog; the show* methods also show it.
 */
public class DialogUtils {

    // ---- loading ----

    public static Dialog createLoadingDialog(Context context) {
        // A null text skips the label, so this gives a bare spinner.
        return createLoadingDialog(context, null);
    }

    /**
     * A spinner with an optional text below it. Back cancels it, a tap outside does not.
     */
    public static Dialog createLoadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView; the platform rejects it
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding on every side, converted with the display density, keeps the spinner
        // clear of the dialog edge.
        int padding = DensityUtils.dp2px(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // Null and empty text both leave out the label, so the spinner is the only child.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * This alias and the next both give the spinner without text.
     */
    public static Dialog loadingDialog(Context context) {
        return createLoadingDialog(context);
    }

    public static Dialog createDefaultLoadingDialog(Context context) {
        return createLoadingDialog(context);
    }

    // ---- confirm ----

    /**
     * A ConfirmCancelListener also hears the cancel button and back.
     */
    public static Dialog showConfirmDialog(Context context, String message, ConfirmListener listener) {
        // cancelable true here means both back and a tap outside close the dialog; the title is
        // left out and the button texts fall back to the platform defaults.
        return showAlertDialog(context, null, message, true, null, null, listener);
    }

    public static Dialog showConfirmDialog(Context context, String message, final DialogCallback callback) {
        // Adapts the callback: confirming reaches onConfirm(Dialog, String) with the message, not
        // the five list spellings, and the cancel button, back or a tap outside reach onCancel.
        return showAlertDialog(context, null, message, true, null, null, new ConfirmCancelListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                callback.onConfirm(dialog, text);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * The message is the text of the first id; confirming reports that text and id.
     */
    public static Dialog showConfirmDialog(Context context, Integer[] messageIds, final DialogCallback callback) {
        // Only the first id is read; later ids are ignored, and an empty array throws
        // ArrayIndexOutOfBoundsException before any dialog is built.
        final String message = context.getString(messageIds[0]);
        final int id = messageIds[0];
        return showAlertDialog(context, null, message, true, null, null, new ConfirmCancelListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                // Unlike the String overload, confirming goes through select, so the list
                // spellings such as onSelect hear it and onConfirm(Dialog, String) does not.
                select(callback, message, id);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Null title/button texts leave out the title or use the platform's OK/Cancel.
     */
    public static Dialog showAlertDialog(Context context, String title, final String message, boolean cancelable,
                                         String confirmText, String cancelText, ConfirmListener listener) {
        // One flag drives both back and the outside tap; DialogBuilder is the path that sets them
        // apart.
        Dialog dialog = buildConfirmDialog(context, title, message, cancelable, cancelable, confirmText, cancelText, listener);
        dialog.show();
        return dialog;
    }

    private static Dialog buildConfirmDialog(Context context, String title, final String message, boolean cancelable,
                                             boolean cancelOnTouchOutside, String confirmText, String cancelText,
                                             final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without a title, while the button texts below
        // fall back only on null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener gets the dialog's message, not the button label. It may be
                    // null, in which case the button only closes the dialog.
                    listener.onConfirm((Dialog) dialog, message);
                }
            }
        };
        // Only a ConfirmCancelListener hears cancelling; a plain ConfirmListener gets nothing for
        // the cancel button or back.
        DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener instanceof ConfirmCancelListener) {
                    ((ConfirmCancelListener) listener).onCancel();
                }
            }
        };
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, onConfirm);
        } else {
            builder.setPositiveButton(android.R.string.ok, onConfirm);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, onCancel);
        } else {
            builder.setNegativeButton(android.R.string.cancel, onCancel);
        }
        // Back and a tap outside cancel the dialog, which this listener reports; the cancel button
        // dismisses instead, so one action reports onCancel once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener instanceof ConfirmCancelListener) {
                    ((ConfirmCancelListener) listener).onCancel();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Touch-outside behaviour is a Dialog setting, so it is applied to the built dialog, not
        // the builder.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    // ---- option lists ----

    public static Dialog createOptionDialog(Context context, Integer[] itemIds, boolean cancelable, DialogCallback callback) {
        // Resource strings are resolved now, against this context; the same cancelable flag
        // governs back and a tap outside.
        return buildListDialog(context, null, texts(context, itemIds), ids(itemIds), cancelable, callback);
    }

    public static Dialog createPickerDialog(Context context, Integer[] itemIds, boolean cancelable, DialogCallback callback) {
        return createOptionDialog(context, itemIds, cancelable, callback);
    }

    public static Dialog showOptionDialog(Context context, Integer[] itemIds, boolean cancelable, DialogCallback callback) {
        return show(createOptionDialog(context, itemIds, cancelable, callback));
    }

    /**
     * This is the only list entry point with a title; a null or empty title is left out.
     */
    public static Dialog showOptionDialog(Context context, Integer[] itemIds, boolean cancelable, String title, DialogCallback callback) {
        return show(buildListDialog(context, title, texts(context, itemIds), ids(itemIds), cancelable, callback));
    }

    public static Dialog showListDialog(Context context, Integer[] itemIds, boolean cancelable, DialogCallback callback) {
        return showOptionDialog(context, itemIds, cancelable, callback);
    }

    public static Dialog showItemDialog(Context context, Integer[] itemIds, boolean cancelable, DialogCallback callback) {
        return showOptionDialog(context, itemIds, cancelable, callback);
    }

    /**
     * The SparseArray's values are shown in key order; a choice reports its key.
     */
    public static Dialog showOptions(Context context, SparseArray<String> items, DialogCallback callback) {
        // Keys and texts are copied by index into two arrays so the tapped position maps back to
        // its key. This list is always closable by back and an outside tap, and an empty
        // SparseArray gives a list with only the cancel button.
        String[] texts = new String[items.size()];
        int[] keys = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            keys[i] = items.keyAt(i);
            texts[i] = items.valueAt(i);
        }
        return show(buildListDialog(context, null, texts, keys, true, callback));
    }

    public static Dialog showSingleChoiceDialog(Context context, SparseArray<String> items, DialogCallback callback) {
        return showOptions(context, items, callback);
    }

    private static Dialog show(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * A null entry fails on unboxing and an unknown id throws Resources.NotFoundException, both
     * before the dialog exists.
     */
    private static String[] texts(Context context, Integer[] itemIds) {
        String[] texts = new String[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            texts[i] = context.getString(itemIds[i]);
        }
        return texts;
    }

    /**
     * Unboxed copy so the click handler can index ids the same way as texts.
     */
    private static int[] ids(Integer[] itemIds) {
        int[] ids = new int[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            ids[i] = itemIds[i];
        }
        return ids;
    }

    private static Dialog buildListDialog(Context context, String title, final String[] texts, final int[] ids,
                                          boolean cancelable, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // which is the tapped row and indexes both arrays; the platform closes the list after an
        // item tap, so callers need not dismiss it.
        builder.setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    select(callback, texts[which], ids[which]);
                }
            }
        });
        // Only this button reports onCancel; back or a tap outside closes the list without telling
        // the callback, as no cancel listener is set here.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Each caller overrides one spelling of "chosen"; all are told.
     */
    private static void select(DialogCallback callback, String text, int id) {
        // The order is fixed. A callback that overrides two spellings is told twice for one tap,
        // for example onSelect and then onClick with the same text and id.
        callback.onSelect(text, id);
        callback.onSelected(text, id);
        callback.onConfirm(text, id);
        callback.onClick(text, id);
        callback.onItemSelected(text, id);
    }

    // ---- listeners ----

    public interface ConfirmListener {
        /**
         * text is the dialog's message.
         */
        void onConfirm(Dialog dialog, String text);
    }

    /**
     * For confirm dialogs, onCancel comes from the cancel button, or from back and an outside tap
     * when the dialog allows them.
     */
    public interface ConfirmCancelListener extends ConfirmListener {
        void onCancel();
    }

    /**
     * For option lists: the chosen text and its id, under the spellings the callers override.
     * For confirm dialogs: onConfirm(Dialog, String) and onCancel().
     */
    public interface DialogCallback {
        /**
         * Each default is empty, so unused spellings cost nothing and a callback may override any
         * subset.
         */
        default void onSelect(String text, int id) {
        }

        default void onSelected(String text, int id) {
        }

        default void onConfirm(String text, int id) {
        }

        default void onClick(String text, int id) {
        }

        default void onItemSelected(String text, int id) {
        }

        /**
         * In this file it is called only by the confirm adapter in showConfirmDialog(Context,
         * String, DialogCallback).
         */
        default void onConfirm(Dialog dialog, String text) {
        }

        /**
         * Heard from the cancel button in lists and confirm dialogs, and also from back or an
         * outside tap in the confirm dialogs.
         */
        default void onCancel() {
        }
    }

    /**
     * Builds a confirm dialog step by step; build() does not show it.
     */
    public static class DialogBuilder {
        private final Context context;
        private String message;
        /**
         * Both cancel flags default to true, and unlike in showAlertDialog they can be set apart.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private ConfirmListener confirmListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DialogBuilder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Dialog build() {
            // No title and the platform's OK/Cancel labels; a null confirmListener leaves both
            // buttons only closing the dialog.
            return buildConfirmDialog(context, null, message, cancelable, canceledOnTouchOutside, null, null, confirmListener);
        }
    }
}
