package com.yy.a.velrilor.mine.photo.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.widget.input.ChatFunctionAdapter;
import com.yy.app.velrilor.widget.input.function.FunctionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The input panel that offers its items (camera, gallery) as a grid. A tapped item opens its photo
 * screen; the activity results that reach the picker go to every item, each taking its own.
 */
public class PhotoPicker extends Fragment {

    private final ChatFunctionAdapter adapter = new ChatFunctionAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_function_gridview, container, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunctionItem item = adapter.getItem(position);
                if (item != null) {
                    item.run();
                }
            }
        });
        return gridView;
    }

    public void setItems(List<PhotoPickerItem> items) {
        adapter.setItems(new ArrayList<FunctionItem>(items));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (FunctionItem item : adapter.getItems()) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The input's mentions changed; the picker shows no text, so it has nothing to update.
     */
    public void handleMentions(int deletePos, @NonNull List<String> mentions) {
    }
}
