/*
 * Shows a swipeable pager of wallpaper cards, one page per WallImage, opened at the index given by
 * the "position" extra. onCreate sets up the toolbar and attaches a parallax transformer that
 * shifts each page's image view. It then fills a CardPagerAdapter from the "WallImages" list,
 * which comes from the launching intent on first start and from the saved bundle after recreation.
 * onSaveInstanceState writes the same list back under that key, so both paths read the same data.
 * Home navigation finishes the screen.
 */
package com.hd.walls.carddetails;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.hd.walls.R;
import com.hd.walls.TheApplication;
import com.hd.walls.base.BaseDialogsActivity;
import com.hd.walls.objects.WallImage;
import com.hd.walls.ui.start.StartActivity;
import com.hd.walls.utils.transforms.ParallaxPageTransformer;

import java.util.ArrayList;

@Deprecated
public class CardDetailsActivity extends BaseDialogsActivity {

    /**
     * Holds the images shown by the pager. It is saved in onSaveInstanceState so a recreated
     * activity can rebuild its pages without the intent.
     */
    public final ArrayList<WallImage> wallImages = new ArrayList<>();


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        // Layouts without this toolbar skip action bar setup entirely, and home navigation then
        // has no up button.
        if (mToolbar == null) {
            return;
        }
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        initToolbar();

        Intent intent = getIntent();
        // With no "position" extra the pager opens on the first card.
        int position = intent.getIntExtra("position", 0);
        ExtendedViewPager viewPager = findViewById(R.id.mViewPager);
        ParallaxPageTransformer parallaxPageTransformer = new ParallaxPageTransformer();
        // Registers the parallax effect for the page's image view, with both factors set to 2.
        parallaxPageTransformer.addTransformInformation(new
                ParallaxPageTransformer.ParallaxTransformInformation(R.id.materialImageView, 2f,
                2f));
        viewPager.setPageTransformer(true, parallaxPageTransformer);
        CardPagerAdapter adapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A null bundle means a fresh start, so the list is read from the intent. Otherwise it is
        // read from the bundle written by onSaveInstanceState, which avoids depending on the
        // intent again.
        if (savedInstanceState == null) {
            for (WallImage wallImage :
                    (ArrayList<WallImage>) intent.getSerializableExtra("WallImages")) {
                wallImages.add(wallImage);
            }
            adapter.addImages(wallImages);
        } else {
            for (WallImage wallImage :
                    (ArrayList<WallImage>) savedInstanceState.getSerializable("WallImages")) {
                wallImages.add(wallImage);
            }
            adapter.addImages(wallImages);
        }
        // This runs only after the adapter is filled, so the requested index exists unless it is
        // out of range.
        viewPager.setCurrentItem(position, true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When the application reports no visible activity, the start screen is launched
            // before this one finishes, so the user lands somewhere.
            if (!TheApplication.Companion.isActivityVisible()) {
                startActivity(new Intent(getApplicationContext(), StartActivity.class));
            }
            finish();
            return true;
        }
        // Returning false lets other handlers process menu items other than home.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads on recreation.
        outState.putSerializable("WallImages", wallImages);
    }
}
