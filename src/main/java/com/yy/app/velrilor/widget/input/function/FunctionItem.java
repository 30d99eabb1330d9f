/*
 * One grid entry: string and drawable resource ids, an action, and a result callback.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;

public interface FunctionItem {
	int getText();

	int getIcon();

	void run();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
