/*
 * Robolectric tests of the start screens run against the StandInServer rule. Each test builds an
 * activity, waits for it to finish or to show its error dialog, and then checks which main
 * activity it opened. The first test also unwraps the start data handed on and checks the first
 * request the server recorded. The second stops the server before setup and starts it again before
 * tapping retry. The third writes a reply without options into the cache before building the older
 * com.hd.walls.StartActivity.
 */
package com.hd.walls.ui.start;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.main.MainActivity;
import com.hd.walls.ui.main.MainActivityStarter;
import com.module.remote.api.models.StartResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void loadsChannelsAndOpensMainScreenWithThem() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // The load ends after setup() returns, so the test polls isFinishing before reading the
        // next started intent; reading it any earlier could give null.
        StandInServer.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start reply reaches MainActivity as a Parceler wrapper under DATA_KEY, so it has to
        // be unwrapped; the sizes 4 and 2 must match the reply that the server rule serves.
        StartResponse response = Parcels.unwrap(next.getParcelableExtra(MainActivityStarter.DATA_KEY));
        assertEquals(4, response.getCategoryList().size());
        assertEquals(2, response.getTabList().size());
        // The first request the server saw must ask for the category block.
        assertTrue(server.requests().get(0).contains("block=category"));
    }

    @Test
    public void serverDownShowsNetworkDialogAndRefreshRetries() {
        // Stopping the server before setup makes the first load fail, and that failure must open
        // mNetworkErrorDialog.
        server.stop();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        StandInServer.waitUntil(() -> activity.mNetworkErrorDialog != null && activity.mNetworkErrorDialog.isShowing());
        // The server is back before the positive button is clicked, so the retry can succeed and
        // the activity goes on to MainActivity.
        server.start();
        activity.mNetworkErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandInServer.waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderStartScreenOpensMainScreenWhenTheReplyHasNoOptions() throws Exception {
        String reply = "{\"category\":[{\"name\":\"Nature\",\"count_images\":\"3\",\"cat_id\":\"nature\"}],\"statusCode\":200}";
        // The reply holds a category list and a status but no options field; it is Base64-encoded
        // and stored under the cache key starten before the activity is built.
        CacheNetwork.getInstance(RuntimeEnvironment.getApplication()).writeCache("starten",
                Base64.encodeToString(reply.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        com.hd.walls.StartActivity activity = Robolectric.buildActivity(com.hd.walls.StartActivity.class).setup().get();

        StandInServer.waitUntil(activity::isFinishing);
        assertEquals(com.hd.walls.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
