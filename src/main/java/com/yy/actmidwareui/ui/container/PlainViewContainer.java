/*
 * Places a prebuilt plain view in a RelativeLayout parent, pinned to the bottom-right corner, with
 * its size and margins taken from the bound config. bindAct only stores the config reference;
 * updateAct and setHidden do nothing.
 */
package com.yy.actmidwareui.ui.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.actmidwareui.ui.controller.WebConfig;

public class PlainViewContainer implements ActContainer {
    /**
     * The caller's config object itself, not a copy, so later changes to it show up in the next
     * layout.
     */
    private WebConfig webConfig;
    /**
     * Package-private; attachTo and release do nothing while it is null.
     */
    View view;
    private boolean isVisibleOnCreate;

    @Override
    public void bindAct(WebConfig cfg, Boolean hidden) {
        webConfig = cfg;
        isVisibleOnCreate = hidden;
    }

    @Override
    public void updateAct(WebConfig config) {

    }

    @Override
    public void setHidden(boolean hidden) {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void attachTo(View parent) {
        // Only a RelativeLayout parent gets the view, because the params rely on its alignment
        // rules.
        if(parent instanceof RelativeLayout){
            if(view!=null){
                ((RelativeLayout) parent).addView(view,createLayoutParams());
            }
        }
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params;
        // Both sizes must be non-zero to be used; a config with width 300 and height 0 falls back
        // to wrap content in both directions.
        if(webConfig!=null&&webConfig.width!=0&&webConfig.height!=0){
            params = new RelativeLayout.LayoutParams(webConfig.width,webConfig.height);
        }else{
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The offsets from the bottom-right corner come from the config's gravity and flags
        // values.
        params.rightMargin=webConfig.gravity;
        params.bottomMargin=webConfig.flags;
        return params;
    }

    @Override
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public void release() {
        // The view is detached only when it exists and its parent is a ViewGroup; otherwise
        // release does nothing.
        if(view!=null&&view.getParent()!=null&&view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
}
