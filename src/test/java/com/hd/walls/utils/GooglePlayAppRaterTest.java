/*
 * Checks with Robolectric that GooglePlayAppRater shows no dialog for the first four calls and
 * shows one on the fifth call. After its neutral button is pressed, a further call opens no new
 * dialog. Every call goes through the shared INSTANCE, so the order of the calls matters.
 */
package com.hd.walls.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.about.AboutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayAppRaterTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void offersRatingFromFifthDownloadUntilNever() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // None of the first four calls may open a dialog.
        for (int i = 0; i < 4; i++) GooglePlayAppRater.INSTANCE.showRateDialogIfNeeded(activity);
        assertNull(ShadowDialog.getLatestDialog());

        GooglePlayAppRater.INSTANCE.showRateDialogIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // AlertDialog hands a button click to a handler rather than running it inside
        // performClick, so the main looper is idled to let the neutral choice take effect.
        shadowOf(Looper.getMainLooper()).idle();

        GooglePlayAppRater.INSTANCE.showRateDialogIfNeeded(activity);
        // The latest dialog is still the same one, which shows that the call after the neutral
        // choice opened nothing.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
