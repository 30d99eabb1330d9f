/*
 * Supplies a view with two images that forwards every click on its root view or on either image to
 * the listener given at construction. The inflated view is kept in rootView and reused, so the
 * images and their listeners are set up only on the first onCreateView call.
 */
package com.yy.a.velrilor.activity.channel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.a.velrilor.R;

public class MoreFragment extends Fragment {

    /**
     * Null until the first onCreateView call; afterwards the same view is returned every time.
     */
    View rootView;
    ImageView primaryImage, secondaryImage;

    /**
     * Each forwarded click passes the clicked view itself, so the receiver can tell the root from
     * image_one or image_two.
     */
    View.OnClickListener clickListener;

    /**
     * The fragment has no no-argument constructor, so the ValidFragment lint check is suppressed
     * here.
     */
    @SuppressLint("ValidFragment")
    public MoreFragment(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before being returned again.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
            return rootView;
        } else {
            // Inflated with a null parent, so no layout params from the container are applied to
            // the root.
            rootView = inflater.inflate(R.layout.fragment_channel_view_more, null);
            primaryImage = (ImageView) rootView.findViewById(R.id.image_one);
            secondaryImage = (ImageView) rootView.findViewById(R.id.image_two);

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    clickListener.onClick(paramView);
                }
            });

            primaryImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    clickListener.onClick(paramView);

                }
            });

            secondaryImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    clickListener.onClick(paramView);
                }
            });
            return rootView;
        }
    }
}
