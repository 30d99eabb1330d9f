/*
 * Starts an activity for result on behalf of a View. A headless fragment is added to the activity
 * and launches the intent. When the result arrives, it looks the view up by id and, if that view
 * implements ActivityResultReceiver, passes it the result code and data. The fragment then removes
 * itself, and it saves the view id so the lookup still works after the activity is recreated.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;

public class ViewActivityResultHelper {

    private static final int REQUEST_CODE = 0;

    public static void startForResult(FragmentActivity activity, Intent intent, View waitingReceiver) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The receiver is found again by id alone, so it needs an id that is unique in the
        // activity's view tree.
        Fragment fragment = TempFragment.newInstance(waitingReceiver.getId());
        manager.beginTransaction().add(fragment, fragment.toString()).commit();
        // Runs the add now so the fragment is attached before startActivityForResult, which needs
        // an attached fragment.
        manager.executePendingTransactions();
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class TempFragment extends Fragment {
        private static final String KEY_VIEW_ID = "VIEW_ID";
        private int viewId;

        public static TempFragment newInstance(int viewId) {
            TempFragment f = new TempFragment();
            f.viewId = viewId;
            return f;
        }

        /**
         * requestCode is not checked, since each helper fragment sends just one request from
         * startForResult.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            final Activity activity = getActivity();
            if (activity != null) {
                View v = activity.findViewById(viewId);
                if (v instanceof ActivityResultReceiver) {
                    ((ActivityResultReceiver) v).onActivityResult(resultCode, data);
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
            // Removes the helper after delivery so no fragment is left behind per request.
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().executePendingTransactions();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt(KEY_VIEW_ID, viewId);
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                viewId = savedInstanceState.getInt(KEY_VIEW_ID);
            }
        }
    }

    public interface ActivityResultReceiver {
        void onActivityResult(int resultCode, Intent data);
    }
}
