/*
 * Shows a MaterialViewPager with one page per entry in Globals.images. Each page is a
 * RecyclerViewFragment, and each page header is drawn over a transparent color from that image's
 * main URL. onCreate wires the header listener, the page adapter, the title strip and the toolbar
 * in that order. The toolbar's Up button always finishes the activity, and first starts
 * StartActivity when HDApplication reports that it is not active.
 */
package com.hd.walls.materialdetails;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.hd.walls.HDApplication;
import com.hd.walls.R;
import com.hd.walls.StartActivity;
import com.hd.walls.utils.Globals;

public class MaterialDetailsActivity extends AppCompatActivity {

    private MaterialViewPager mViewPager;
    /**
     * Records the page whose header the pager listener was last asked for.
     */
    int pageIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_details);

        mViewPager = findViewById(R.id.materialViewPager);


        mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
            @Override
            public HeaderDesign getHeaderDesign(int page) {
                // The pager passes the page index, which indexes Globals.images directly, so the
                // list needs at least page + 1 entries when this runs.
                pageIndex = page;

                return HeaderDesign.fromColorResAndUrl(
                        android.R.color.transparent ,
                        Globals.images.get(page).getMain());
            }
        });



        mViewPager.getViewPager().setAdapter(
                new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Every position gets a new RecyclerViewFragment of the same kind; the
                        // state adapter can destroy and recreate these fragments as pages move out
                        // of range.
                        switch (position % 4) {
                            case 0:
                                return RecyclerViewFragment.newInstance();
                            case 1:
                                return RecyclerViewFragment.newInstance();
                            case 2:
                                return RecyclerViewFragment.newInstance();
                            case 3:
                                return RecyclerViewFragment.newInstance();
                        }
                        return RecyclerViewFragment.newInstance();
                    }

                    @Override
                    public int getCount() {
                        // The page count follows Globals.images, the same list the header design
                        // reads, so each page has a matching header image.
                        return Globals.images.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Titles are the zero-based position, so the first page is titled "0".
                        return String.valueOf(position);
                    }
                });


        // Links the title strip to the inner ViewPager so that it shows the numeric page titles.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
        setupToolbar();

    }

    private void setupToolbar() {
        Toolbar toolbar = mViewPager.getToolbar();

        // A toolbar from the pager layout is installed as the action bar only when one exists; it
        // shows the Up affordance and hides the title and logo.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);

            actionBar.setHomeButtonEnabled(true);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id){
            case android.R.id.home:
                // Up finishes this screen in both branches; StartActivity is launched first only
                // when HDApplication.isActive() returns false.
                if(HDApplication.isActive()){
                finish();
                }else {
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    finish();
                }
                return true;

        }



        // Menu items other than Up are not consumed here.
        return false;

    }


}
