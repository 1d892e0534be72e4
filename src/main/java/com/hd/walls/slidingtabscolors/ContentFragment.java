/*
 * Shows one tab's paged wallpaper grid and fetches more pages as the user nears the end.
 * newInstance stores the tab's filters in the arguments, and LoadMoreScrollListener and
 * reloadWithFilters build ImagesRequest objects from them for ContentFragmentPresenter. The
 * presenter answers through the ContentFragmentView callbacks such as addToAdapter,
 * displayProgress, hideProgress and onLoadError. The canLoadMore flag, shared with the scroll
 * listener, must be set before a scroll can send a page request. The grid has 2 columns in
 * portrait and 6 in landscape and is rebuilt on configuration changes.
 */
package com.hd.walls.slidingtabscolors;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.hd.walls.MainActivity;
import com.hd.walls.R;
import com.hd.walls.adapters.ItemGridAdapter;
import com.hd.walls.base.BaseFragment;
import com.hd.walls.base.BasePresenter;
import com.hd.walls.events.PlaitraWrapper;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.objects.WallColor;
import com.hd.walls.objects.WallImage;
import com.hd.walls.presenters.ContentFragmentPresenter;
import com.hd.walls.presenters.viewcallback.ContentFragmentView;

import java.util.List;

public class ContentFragment extends BaseFragment implements ContentFragmentView {

    private static final String TAG = ContentFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and null before that, a case that getAdapterItemCount checks for.
     */
    ItemGridAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.progressBar)
    ProgressBar progressBar1;
    @BindView(R.id.progressBar_RelativeLayout)
    RelativeLayout progressBar_RelativeLayout;

    /**
     * Set by createPresenter; loadData, reloadWithFilters and the helper listeners call into it.
     */
    ContentFragmentPresenter presenter;

    @Override
    public ItemGridAdapter getAdapter() {
        return adapter;
    }



    /**
     * Later page and filter requests read sort, colour, basename and search text back from these
     * argument keys, so the key strings must stay in step with LoadMoreScrollListener and
     * reloadWithFilters.
     */
    public static ContentFragment newInstance(CharSequence title, int indicatorColor,
                                              int dividerColor, int sort_order, String selectedBasename, String selectedColor, String search_text) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", title);
        bundle.putInt("indicator_color", indicatorColor);
        bundle.putInt("divider_color", dividerColor);
        bundle.putInt("KEY_SORT", sort_order);
        bundle.putString(MainActivity.keyBasename, selectedBasename);
        bundle.putString("KEY_selectedColor", selectedColor);
        bundle.putString("KEY_SEARCH_TEXT", search_text);

        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The host activity, cached in onAttach; sendToMainActivity forwards loaded WallColor lists to
     * it wrapped in a PlaitraWrapper.
     */
    PalitraLoadListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PalitraLoadListener, or this cast
        // throws ClassCastException.
        listener = (PalitraLoadListener) context;
    }

    @Override
    public void sendToMainActivity(List<WallColor> wallColors) {
        listener.onPalitraLoaded(new PlaitraWrapper(wallColors));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_one, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the scroll gate again each time the fragment resumes, even if a load left it
        // false.
        canLoadMore = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pagination gate. It is cleared before each request and set again by a non-empty page,
     * onLoadError, onResume, or hideProgress while offline.
     */
    boolean canLoadMore = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Setting a listener makes the overlay clickable, and its onClick is empty.
        progressBar_RelativeLayout.setOnClickListener(new ProgressOverlayClickListener(this));

        recyclerView.setHasFixedSize(true);
        // Attaches the layout manager for the current orientation; LoadMoreScrollListener later
        // casts it to GridLayoutManager.
        updateLayoutManager();

        adapter = new ItemGridAdapter();
        adapter.setCallback(new GridItemClickListener(this));

        recyclerView.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        // LoadMoreScrollListener reads request, canLoadMore, adapter and presenter directly from
        // this fragment.
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));

    }

    protected void loadData() {
        // Closes the gate before sending the current request, so scrolling cannot send a duplicate
        // until a result or an error opens it again.
        canLoadMore = false;
        presenter.loadImages(request);
    }

    /**
     * The last request built, replaced on each near-end scroll or filter reload; loadData sends it
     * again as it stands.
     */
    ImagesRequest request;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void createPresenter() {
        presenter = new ContentFragmentPresenter(this);
    }

    public void updateLayoutManager() {
        // Orientation sets the column count: 2 in portrait, where the first item spans both
        // columns, and 6 in landscape, where the first two items take 3 columns each and the rest
        // take 2, giving three per row. Any other orientation value keeps the current layout
        // manager.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            manager.setSpanSizeLookup(new PortraitSpanSizeLookup(this));
            recyclerView.setLayoutManager(manager);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            manager.setSpanSizeLookup(new LandscapeSpanSizeLookup(this));
            recyclerView.setLayoutManager(manager);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilt here so the column count follows a rotation that reaches this fragment without
        // recreating it.
        updateLayoutManager();
        Log.e(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e(TAG, "onViewStateRestored: ");
    }

    @Override
    public void addToAdapter(List<WallImage> images) {
        // A null list or an empty page keeps the gate closed, which ends paging once results run
        // out; a non-empty page opens it. For example, 20 appended images open it, and 0 images
        // leave it closed.
        if (images != null) {
            adapter.addImages(images);
            canLoadMore = images.size() != 0;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public void onLoadError() {
        // Opens the gate again so the next scroll near the end retries; the item count has not
        // changed, so the offset is the same.
        canLoadMore = true;
    }

    @Override
    public void clearAdapter() {
        adapter.clearImages();
    }

    public int getAdapterItemCount() {
        // Zero until onViewCreated creates the adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void displayProgress() {
        // The spinner and overlay appear only while the grid is empty, that is, for the first
        // page; later pages load without covering the images.
        canLoadMore = false;
        if (getAdapterItemCount() == 0) {
            progressBar1.setVisibility(View.VISIBLE);
            progressBar_RelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // When offline, the gate opens here so a later scroll can try again; when online it is
        // left for addToAdapter or onLoadError to set.
        if (!isNetworkConnected()) {
            canLoadMore = true;
        }
        try {
            if (progressBar1 != null) {
                progressBar1.setVisibility(View.GONE);
            }
            if (progressBar_RelativeLayout != null) {
                progressBar_RelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adapterNotifyItemChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    public void reloadWithFilters(String selectedBasename, String search_text) {
        // Returns to the top with an empty grid before the first page of the new filter arrives at
        // offset 0.
        recyclerView.getLayoutManager().scrollToPosition(0);
        adapter.clearImages();
        // Sort and colour come from the arguments, while basename and search text come from the
        // parameters. The parameters are not written back to the arguments, and
        // LoadMoreScrollListener reads those arguments for later pages.
        int sort_order = getArguments().getInt("KEY_SORT");
        String selectedColor = getArguments().getString("KEY_selectedColor");
        request = new ImagesRequest();
        request.setBlock("images");
        request.setLanguage(getString(R.string.language));
        request.setSort(sort_order);
        request.setSearchText(search_text);
        request.setCategory(selectedBasename);
        request.setSelectedColor(selectedColor);
        request.setOffset(0);
        presenter.loadImages(request);
        Log.e(TAG, "setSelectedItem: " + request.toString());
    }


}
