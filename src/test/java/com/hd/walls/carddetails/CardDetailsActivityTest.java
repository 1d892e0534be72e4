package com.hd.walls.carddetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hd.walls.R;
import com.hd.walls.objects.WallImage;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardDetailsActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void showsBothWallpapersAndLikeReachesServer() {
        CardDetailsActivity activity = start();
        ExtendedViewPager pager = activity.findViewById(R.id.mViewPager);
        // Two images were passed, and the pager opens at the position extra 1, which is the second
        // image.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", ((TextView) page(activity, 0).findViewById(R.id.mName)).getText().toString());
        View page = page(activity, 1);
        assertEquals("2", ((TextView) page.findViewById(R.id.mName)).getText().toString());
        // The likes field shows the image's views value, 340 for image "2".
        assertEquals("340", ((TextView) page.findViewById(R.id.mLikes)).getText().toString());

        ImageView like = page.findViewById(R.id.likeImageView);
        like.performClick();

        // the server's answer (liked) turns the heart into ic_like
        StandInServer.waitUntil(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_like);
        // The vote request must carry both the vote block and the id of the page that was liked.
        assertTrue(server.requests().stream()
                .anyMatch(q -> q.contains("block=vote") && q.contains("image_id=2")));
    }

    @Test
    public void downloadSavesFileOnceThenSaysAlreadySaved() {
        CardDetailsActivity activity = start();
        View page = page(activity, 1);
        File saved = new File(AppConfig.getHDFolder(activity), "2.jpg");
        // Removes any copy from earlier runs so the first click has to download.
        saved.delete();

        page.findViewById(R.id.downloadButton).performClick();
        StandInServer.waitUntil(() -> "Saved to the HDWalls folder".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // The second press is checked without waiting: with the file present, the toast must come
        // at once.
        page.findViewById(R.id.downloadButton).performClick();
        assertEquals("Already saved in the HDWalls folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperDownloadsThenOffersSetAsWithContentUri() {
        CardDetailsActivity activity = start();
        new File(AppConfig.getHDFolder(activity), "2.jpg").delete();

        page(activity, 1).findViewById(R.id.wallpaperButton).performClick();
        // The progress dialog is checked right after the click, before any waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        StandInServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_ATTACH_DATA intent it offers sits in
        // EXTRA_INTENT.
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());
    }

    private static CardDetailsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class)
                .putExtra("WallImages", new ArrayList<>(Arrays.asList(image("1", "120"), image("2", "340"))))
                .putExtra("position", 1);
        CardDetailsActivity activity = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        // Returns only after page 1's fragment has a view.
        StandInServer.waitUntil(() -> page(activity, 1) != null);
        return activity;
    }

    private static View page(CardDetailsActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Before the
        // page is added, or before its view exists, this returns null.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    private static WallImage image(String id, String views) {
        WallImage image = new WallImage();
        image.setId(id);
        image.setViews(views);
        image.setTags("sea,sky");
        // Paths are relative and built from the id, for example images/2_main.jpg.
        image.set_preview("images/" + id + "_preview.jpg");
        image.set_main("images/" + id + "_main.jpg");
        return image;
    }
}
