package com.hd.walls.settings;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hd.walls.R;
import com.hd.walls.activities.SettingsActivity;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.QueryManager;
import com.hd.walls.service.backgroundchanger.SchedulerWallChangeService;
import com.hd.walls.service.backgroundchanger.WallpaperBackgroundService;
import com.hd.walls.testing.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The app's JobScheduler, read to see which job the changer toggle leaves pending.
     */
    private final JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication()
            .getSystemService(Context.JOB_SCHEDULER_SERVICE);

    /** Opens the screen and waits until the favourites count has come back. */
    private ActivityController<SettingsActivity> open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // mProgressDialog must already exist here, and the screen counts as ready once it is
        // hidden.
        StandInServer.waitUntil(() -> !activity.mProgressDialog.isShowing());
        return controller;
    }

    private static ToggleButton toggle(SettingsActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Likes the image on the stand-in server, which makes it one of this device's favourites. */
    static void like(String id) {
        WallImage image = new WallImage();
        image.setId(id);
        image.setViews("0");
        // Blocks until the update completes. lastOrDefault(null) accepts an empty result, while an
        // error is rethrown.
        QueryManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getApiService()
                .updateImage(image).toBlocking().lastOrDefault(null);
    }

    @Test
    public void togglesAndIntervalPersistAcrossReopening() {
        ActivityController<SettingsActivity> first = open();
        // Each click flips the toggle from its stored value. The asserts after reopening show that
        // week starts on and animation starts off.
        toggle(first.get(), R.id.tbActivatePushWeek).performClick();
        toggle(first.get(), R.id.tbActivateAnimation).performClick();
        ((SeekBar) first.get().findViewById(R.id.seekBar)).setProgress(2);
        // Destroys the first screen so the second one reads only what was stored.
        first.pause().stop().destroy();

        SettingsActivity second = open().get();
        assertFalse(toggle(second, R.id.tbActivatePushWeek).isChecked());
        assertTrue(toggle(second, R.id.tbActivatePushMonth).isChecked());
        assertTrue(toggle(second, R.id.tbActivateAnimation).isChecked());
        assertTrue(SettingsActivity.Companion.isAnimationEnabled());
        assertEquals(2, ((SeekBar) second.findViewById(R.id.seekBar)).getProgress());
        // Seek position 2 is shown as 1 hour.
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_hours)).getText().toString());
        assertEquals("hour", ((TextView) second.findViewById(R.id.tv_hours_name)).getText().toString());
    }

    @Test
    public void changerRefusesBelowTwoFavouritesAndSchedulesJobWithTwo() {
        like("3");
        ActivityController<SettingsActivity> first = open();
        // The second recorded request must be the favourites query.
        assertTrue(server.requests().get(1).contains("block=images") && server.requests().get(1).contains("favorites=1"));
        ToggleButton changer = toggle(first.get(), R.id.tbActivateBGChanger);
        changer.performClick();
        // With one favourite the toggle springs back off, an alert asks for more images, and no
        // job is pending.
        assertFalse(changer.isChecked());
        assertEquals(first.get().getString(R.string.add_more_images),
                ((TextView) first.get().mAlertDialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(scheduler.getPendingJob(SettingsActivity.JOB_ID));
        first.pause().stop().destroy();

        like("7");
        ActivityController<SettingsActivity> secondController = open();
        SettingsActivity second = secondController.get();
        toggle(second, R.id.tbActivateBGChanger).performClick();
        JobInfo job = scheduler.getPendingJob(10001);
        assertEquals(SchedulerWallChangeService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        // Default interval index 10, the last of periods: one week.
        assertEquals(TimeUnit.DAYS.toMillis(7), job.getIntervalMillis());
        // The stored changer flag turns on together with the job.
        assertTrue(PreferenceModule.getUserSettingsPreference().getValue().isActivateBackgroudChange());

        // "2 hours" is kept by the job when the screen is opened again.
        ((SeekBar) second.findViewById(R.id.seekBar)).setProgress(3);
        // Moving the seek bar to 3 reschedules the pending job at once with a two hour interval.
        assertEquals(TimeUnit.HOURS.toMillis(2), scheduler.getPendingJob(10001).getIntervalMillis());
        secondController.pause().stop().destroy();
        SettingsActivity third = open().get();
        // Reopening keeps the job's two hour interval instead of going back to the one-week
        // default.
        assertEquals(TimeUnit.HOURS.toMillis(2), scheduler.getPendingJob(10001).getIntervalMillis());

        toggle(third, R.id.tbActivateBGChanger).performClick();
        // A second click cancels the job and clears the stored flag.
        assertNull(scheduler.getPendingJob(10001));
        assertFalse(PreferenceModule.getUserSettingsPreference().getValue().isActivateBackgroudChange());
    }

    @Test
    public void progressDialogTakesEachCallsCancelMode() {
        SettingsActivity activity = open().get();
        activity.showProgressDialog("a");
        activity.showNonCancelableProgressDialog("b");
        // A non-cancelable call after a cancelable one leaves the dialog non-cancelable, and the
        // next plain call makes it cancelable again.
        assertFalse(shadowOf(activity.mProgressDialog).isCancelable());
        activity.showProgressDialog("c");
        assertTrue(shadowOf(activity.mProgressDialog).isCancelable());
    }

    @Test
    public void retryBeforeLollipopReopensTheSettingsScreen() {
        // Makes Build.VERSION.SDK_INT read KITKAT, so the pre-Lollipop path is taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        // Gives a bindService call for WallpaperBackgroundService the binder of a freshly built
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WallpaperBackgroundService.class),
                Robolectric.buildService(WallpaperBackgroundService.class).get().onBind(new Intent()));
        try {
            SettingsActivity activity = open().get();
            // Retry is expected to start SettingsActivity again.
            activity.onRetryRequest();
            assertEquals(SettingsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Puts back VANILLA_ICE_CREAM even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
