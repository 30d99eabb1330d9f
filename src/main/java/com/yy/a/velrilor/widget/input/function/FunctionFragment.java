/*
 * Shows a grid of function items and runs the clicked item's action. The adapter is created with
 * the fragment, so setItems can be called before or after the view exists, and the grid always
 * reads from that one adapter. Activity results received by this fragment are passed to every
 * item.
 */
package com.yy.a.velrilor.widget.input.function;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.widget.input.FunctionAdapter;

import java.util.List;

public class FunctionFragment extends Fragment {

    /**
     * Created once per fragment instance and reused by each view returned from onCreateView, so
     * items set earlier still show after the view is recreated.
     */
    private FunctionAdapter adapter = new FunctionAdapter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_function_gridview, null);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at the clicked position is skipped rather than run.
                FunctionItem item = (FunctionItem) adapter.getItem(position);
                if (item != null) {
                    item.run();
                }
            }
        });
        return gridView;
    }

    public void setItems(List<FunctionItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Logger2.debug(this, "funcfragment");
            // Every item gets every result and must check requestCode itself to decide whether the
            // result is its own.
            for (FunctionItem item : adapter.getItems()) {
                item.onActivityResult(requestCode, resultCode, data);
            }
    }


}
