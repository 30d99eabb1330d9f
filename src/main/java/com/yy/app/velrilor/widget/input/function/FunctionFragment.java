/*
 * Grid of FunctionItems that also delivers activity results back to them. setItems fills the
 * shared adapter. A tap runs the tapped item through FunctionClickListener, and the item starts
 * its activity from this fragment. Each returned result is offered to every item, and each item
 * checks the request code itself.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.duowan.mobile.utils.LogUtil;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.widget.input.ChatFunctionAdapter;

import java.util.List;

public class FunctionFragment extends Fragment{

	/**
	 * Package-visible so FunctionClickListener can read items. It is created with the fragment, so
	 * setItems works before the view exists.
	 */
	ChatFunctionAdapter adapter = new ChatFunctionAdapter();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root must be a GridView, or the cast throws.
		GridView gridView = (GridView) inflater.inflate(R.layout.function_view, null);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new FunctionClickListener(this));
		return gridView;
	}
	
	public void setItems(List<FunctionItem> items){
		adapter.setItems(items);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug(this, "funcfragment");
		// Every item sees every result and filters by its own request code.
		for(FunctionItem item: adapter.getItems()){
			item.onActivityResult(requestCode, resultCode, data);
		}
	}
}
