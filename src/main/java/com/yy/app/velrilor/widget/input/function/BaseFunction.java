/*
 * Base for grid actions that launch a picture-returning activity and pass its result on. run()
 * builds the subclass's intent and starts it through the owning FunctionFragment with this item's
 * request code. It then calls the optional selected listener. The fragment hands every result to
 * each item. onActivityResult reacts only to its own request code with RESULT_OK and non-null
 * data, and passes the "selectedImages" list to the picture listener.
 */
package com.yy.app.velrilor.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public abstract class BaseFunction implements FunctionItem{

	/**
	 * Extra key under which the launched activity returns the chosen image paths.
	 */
	public static final String SELECTED_IMAGES = "selectedImages";
	/**
	 * Boolean extra each subclass puts on its intent to turn cropping on or off.
	 */
	public static final String CAN_CROP = "can_crop";
	
	public interface OnPictureSelectedListener{
		void onPictureSelected(ArrayList<String> selectedImages);
	}

	private final OnPictureSelectedListener pictureListener;

	private final FunctionFragment fragment;

	/**
	 * Lets this item pick its own results out of the ones the fragment forwards to every item;
	 * items sharing a code all react.
	 */
	private final int requestCode;

	private OnFunctionSelectedListener selectedListener = null;

	public BaseFunction(FunctionFragment fragment, int requestCode,
			OnPictureSelectedListener pictureListener) {
		this.pictureListener = pictureListener;
		this.fragment = fragment;
		this.requestCode = requestCode;
	}
	
	public void setOnFunctionSelectedListener(OnFunctionSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	protected abstract Intent createIntent();

	@Override
	public void run() {
		Intent intent = createIntent();
		// Started from the fragment, not the activity, so the result arrives in
		// FunctionFragment.onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
		if (selectedListener != null) {
			selectedListener.onFunctionSelected();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK
				&& data != null) {
			// getStringArrayListExtra yields null when the extra is absent, and that null reaches
			// the listener unchanged.
			pictureListener.onPictureSelected(data
					.getStringArrayListExtra(SELECTED_IMAGES));
		}
	}

	public interface OnFunctionSelectedListener {
		void onFunctionSelected();
	}

	protected Activity getActivity() {
		return fragment.getActivity();
	}
}
