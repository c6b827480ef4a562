/*
 * Shows a loading dialog for an Activity held through a weak reference, creating it on the first
 * show and reusing it after that.
 */
package com.zeus.sdk.ui;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper {
    private Dialog dialog;
    private WeakReference<Activity> activityRef;
    /**
     * Type of the current dialog, compared with defaultDialogType to decide whether to rebuild it.
     */
    private int dialogType = 0;

    public LoadingDialogHelper(Activity context) {
        this.activityRef = new WeakReference<Activity>(context);
    }

    private int defaultDialogType() {
        return 0;
    }

    private void createDialog(Activity context, int dialogType) {
        // A null or finishing activity leaves dialog unchanged, possibly null, so showDialog then
        // shows nothing.
        if (context == null || context.isFinishing()) {
            return;
        }
        this.dialogType = dialogType;
        switch (dialogType) {
            case 0:
                dialog = new LoadingDialog(context);
                break;
            // Type 1 creates no dialog.
            case 1:
                break;
            default:
                dialog = new LoadingDialog(context);
                break;
        }
    }

    public void showDialog(Activity context) {
        // The constructor's activity wins while it is alive; the argument is used only once that
        // activity has been collected.
        if (activityRef != null && activityRef.get() != null) {
            context = activityRef.get();
        }
        if (dialog == null) {
            createDialog(context, defaultDialogType());
        } else if (dialogType != defaultDialogType()) {
            dialog.cancel();
            dialog = null;
            createDialog(context, defaultDialogType());
        }
        // Skips show when the dialog is already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
