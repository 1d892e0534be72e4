// Stand-in for florent37's RecyclerViewMaterialAdapter (not served): wraps an adapter and puts an
// empty row of the header's height above its items, so the list starts below the header.
package com.github.florent37.materialviewpager.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLACEHOLDER = Integer.MIN_VALUE;
    /**
     * The gap is fixed at 200dp to match this stub's header, whereas the library takes the
     * placeholder height from the pager's header settings.
     */
    private static final int PLACEHOLDER_HEIGHT_DP = 200;

    private final RecyclerView.Adapter mAdapter;

    public RecyclerViewMaterialAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PLACEHOLDER : mAdapter.getItemViewType(position - 1);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLACEHOLDER) {
            View placeholder = new View(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PLACEHOLDER_HEIGHT_DP,
                    parent.getResources().getDisplayMetrics());
            placeholder.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
            return new RecyclerView.ViewHolder(placeholder) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            mAdapter.onBindViewHolder(holder, position - 1);
        }
    }
}
