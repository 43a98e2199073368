/*
 * Shows a yes/no dialog asking whether to quit a level, with its text taken from string resources.
 * Only the positive button calls the listener, and both buttons dismiss the dialog.
 */
package com.pribevel.utils;

import android.app.Activity;

import com.pribevel.dialogs.ConfirmationDialog;
import com.pribevel.emojiquiz2.R;

public class QuitDialogHelper {
    public static void showQuitConfirmation(Activity activity, QuitDialogListener listener) {
        try {
            // A null or finishing activity gets no dialog, so the listener is never called.
            if (activity == null || activity.isFinishing()) return;
            ConfirmationDialog dialog = new ConfirmationDialog(
                    activity,
                    activity.getString(R.string.quit_mc_level_dialog_title),
                    activity.getString(R.string.quit_mc_level_dialog_message),
                    activity.getString(R.string.quit_mc_level_dialog_positive),
                    activity.getString(R.string.quit_mc_level_dialog_negative)
            );
            dialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                @Override
                public void onPositiveClick(ConfirmationDialog dialog) {
                    // The listener runs before dismiss, so it acts while the dialog is still open.
                    listener.onConfirm();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(ConfirmationDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            // An exception while building or showing the dialog is logged to Crashlytics through
            // AppLogger and not rethrown.
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }
    }

    public interface QuitDialogListener {
        void onConfirm();
    }
}
