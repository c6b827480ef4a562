package com.zeus.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的转圈对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * Builds a title-less dialog whose only content is a spinning ProgressBar.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
        // Android requires window features to be requested before setContentView, so these two
        // lines can't swap order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        // The back key can't dismiss it, so the code must call dismiss() itself.
        setCancelable(false);
    }
}
