/*
 * Lets a controller drive one activity view through its life: bind it to a WebConfig, place it in
 * a parent view, push updates to it and release it.
 */
package com.yy.actmidwareui.ui.container;

import android.view.View;

import com.yy.actmidwareui.ui.controller.WebConfig;

public interface ActContainer {

    void setVisibility(int visible);

    void attachTo(View parent);

    void updateAct(WebConfig config);

    void bindAct(WebConfig config, Boolean fullscreen);

    void setHidden(boolean isHidden);

    View getView();

    void release();
}
