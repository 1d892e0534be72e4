/*
 * Displays a vertical list inside a MaterialViewPager page. onViewCreated wraps a
 * TestRecyclerViewAdapter in the library's RecyclerViewMaterialAdapter and then fills the shared
 * item list with four placeholder objects. It then registers the RecyclerView with
 * MaterialViewPagerHelper so that the list takes part in the pager's header behaviour.
 */
package com.hd.walls.materialdetails;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.hd.walls.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * The same list object is handed to TestRecyclerViewAdapter, so items added here change what
     * that adapter reports.
     */
    private List<Object> items=new ArrayList<>();

    public static RecyclerViewFragment newInstance(){
        return new RecyclerViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        adapter = new RecyclerViewMaterialAdapter(new TestRecyclerViewAdapter(items));
        recyclerView.setAdapter(adapter);

        // The items are added after the adapter is attached, so the notifyDataSetChanged call
        // below is what makes the list show the four new entries.
        for(int i=0; i <4;i++){
            Object item=new Object();
            items.add(item);
        }
        adapter.notifyDataSetChanged();

        MaterialViewPagerHelper.registerRecyclerView(getActivity(),recyclerView, null);
    }
}
