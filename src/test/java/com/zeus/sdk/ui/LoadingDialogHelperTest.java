package com.zeus.sdk.ui;

import static org.junit.Assert.*;
import android.app.Activity;
import android.app.Dialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogHelperTest {

    @Test
    public void showsOnLiveActivityOnly() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        new LoadingDialogHelper(live).showDialog(live);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoadingDialog && shown.isShowing());
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        new LoadingDialogHelper(finishing).showDialog(finishing);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
