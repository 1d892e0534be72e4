/*
 * Opens AboutActivity under Robolectric and checks its version label, that the mail button starts
 * a chooser wrapping a message/rfc822 intent addressed to the app's email string, and that the
 * close icon finishes the activity.
 */
package com.hd.walls.ui.about;

import android.content.Intent;
import android.widget.TextView;

import com.hd.walls.R;
import com.hd.walls.testing.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void showsVersionSendsMailAndCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 2.6.2", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        activity.findViewById(R.id.btn_send_mail).performClick();
        // The chooser is what gets started; the mail intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.email_adress), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.icon_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
