/*
 * Turns a tap on a grid cell into running the FunctionItem at that position in the fragment's
 * adapter.
 */
package com.yy.app.velrilor.widget.input.function;

import android.view.View;
import android.widget.AdapterView;

class FunctionClickListener implements AdapterView.OnItemClickListener {

	final FunctionFragment fragment;

	FunctionClickListener(FunctionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FunctionItem item = fragment.adapter.getItem(position);
		// A position whose adapter entry is null is ignored.
		if (item != null) {
			item.run();
		}

	}
}
