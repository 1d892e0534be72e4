package com.hd.walls.swipedetails;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hd.walls.R;
import com.hd.walls.events.WallImagesWrapper;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.WallImage;
import com.hd.walls.slidingtabscolors.utils.ContentHolder;
import com.hd.walls.testing.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeDetailsActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    private final List<WallImage> images = new ArrayList<>();

    @Before
    public void setUp() {
        for (int id = 1; id <= 4; id++) {
            WallImage image = new WallImage();
            image.id = String.valueOf(id);
            image._preview = "images/" + id + "_preview.jpg";
            image.set_main("images/" + id + "_main.jpg");
            image.views = "10";
            images.add(image);
        }
        images.get(3).setVoted(1);
        ContentHolder.INSTANCE.setItemsList(images);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private SwipeDetailsActivity open(Intent intent) {
        SwipeDetailsActivity activity = Robolectric.buildActivity(SwipeDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SwipeDetailsActivity openAt(int position) {
        return open(SwipeDetailsActivityStarter.getIntent(RuntimeEnvironment.getApplication(), false, position));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Zoom animations run frame by frame, so the clock is moved on while waiting. */
    private static void untilFrames(BooleanSupplier condition) {
        StandInServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void opensAtTappedItemZoomLocksPagerTapTogglesBarsSwipesAndRetryKeepsPage() {
        SwipeDetailsActivity activity = openAt(2);

        assertEquals(2, activity.viewPager.getCurrentItem());
        DetailImageSwipeFragment page = (DetailImageSwipeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        assertEquals("3", page.wallImage.getId());
        StandInServer.waitUntil(() -> page.imageView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        page.attacher.setScale(3f, true);
        untilFrames(() -> !activity.viewPager.isActivate());
        page.attacher.setScale(1f, true);
        untilFrames(() -> activity.viewPager.isActivate());

        long now = SystemClock.uptimeMillis();
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.INVISIBLE, activity.btnsPanel.getVisibility());

        assertEquals(R.drawable.ic_dislike, icon(activity.likeImageView));
        activity.viewPager.setCurrentItem(3);
        assertEquals(R.drawable.ic_like, icon(activity.likeImageView));

        activity.onRetryRequest();
        assertTrue(activity.isFinishing());
        assertEquals(3, open(shadowOf(activity).getNextStartedActivity()).viewPager.getCurrentItem());
    }

    @Test
    public void fromNotificationShowsThePushedImages() {
        WallImagesWrapper pushed = new WallImagesWrapper();
        pushed.setImages(images.subList(2, 4));
        PreferenceModule.getWallImagesPreference().setValue(pushed);
        ContentHolder.INSTANCE.setItemsList(new ArrayList<>());

        SwipeDetailsActivity activity = open(SwipeDetailsActivityStarter.getIntent(RuntimeEnvironment.getApplication(), true, 0));
        assertEquals(2, activity.adapter.getCount());
        assertEquals("3", activity.adapter.getImage(0).id);
    }

    @Test
    public void likeTogglesTheVoteOnTheServer() {
        SwipeDetailsActivity activity = openAt(0);

        click(activity.likeImageView);
        StandInServer.waitUntil(() -> icon(activity.likeImageView) == R.drawable.ic_like);
        assertEquals("11", images.get(0).views);
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("block=vote") && q.contains("image_id=1")));

        click(activity.likeImageView);
        StandInServer.waitUntil(() -> icon(activity.likeImageView) == R.drawable.ic_dislike);
        assertEquals("10", images.get(0).views);
    }

    @Test
    public void downloadSavesTheImageOnce() {
        SwipeDetailsActivity activity = openAt(1);
        File saved = new File(Environment.getExternalStorageDirectory(), "HDWalls/2.jpg");

        click(activity.downloadButton);
        StandInServer.waitUntil(() -> "Saved to the HDWalls folder".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        long downloads = server.requests().stream().filter(q -> q.contains("block=download&image_id=2")).count();
        assertEquals(1, downloads);

        click(activity.downloadButton);
        StandInServer.waitUntil(() -> "Already saved in the HDWalls folder".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(downloads, server.requests().stream().filter(q -> q.contains("block=download")).count());
    }

    @Test
    public void wallpaperOffersUseAsThroughTheFileProvider() {
        SwipeDetailsActivity activity = openAt(0);

        click(activity.wallpaperButton);
        StandInServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent useAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, useAs.getAction());
        assertEquals("content://com.hd.walls.provider/external_files/HDWalls/1.jpg", useAs.getDataString());
    }

    @Test
    public void fullWallpaperIsSetWithWallpaperManager() {
        SwipeDetailsActivity activity = openAt(3);

        click(activity.fullWallpaperButton);
        StandInServer.waitUntil(() -> "The wallpaper is set".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("image_id=4") && q.contains("auto_crop=true")));
    }
}
