/*
 * A RecyclerView adapter over a list of plain objects. It inflates a big card layout for the first
 * position and a small card layout for every other position, choosing between them by view type.
 */
package com.hd.walls.materialdetails;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.walls.R;

import java.util.List;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so items the caller adds after construction are counted once the caller
     * notifies the adapter.
     */
    List<Object> items;
    public TestRecyclerViewAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 maps to type 0, the big card, and every other position maps to type 1. For
        // four items this gives one big card followed by three small ones.
        switch (position){
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // getItemViewType only yields 0 or 1, so one of the two cases below sets the holder.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_big, parent, false);
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                holder = new RecyclerView.ViewHolder(v) {

                };
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_small, parent, false);
                holder = new RecyclerView.ViewHolder(v) {

                };
                break;
            default:
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        switch (getItemViewType(position)) {

            case 0:



                break;

            case 1:


                break;

            default:
                break;
        }

    }

}
