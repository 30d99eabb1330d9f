/*
 * Holds an activity and one root view inflated from a layout resource; inflateView creates that
 * root and optionally attaches it to a parent, and findViewById, getRootView and the string
 * helpers then work through that root or the activity.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseView {
    protected Activity activity;

    private View rootView;

    LayoutInflater inflater;

    ViewGroup parent;

    ArrayList<BaseView> children = new ArrayList<>();

    BaseView parentHolder = null;
    Object context;

    public BaseView(Activity mainActivity) {
        this.activity = mainActivity;
        inflater = LayoutInflater.from(this.activity);
        context = activity;
    }

    public View createView(int resId) {
        // parent is null unless code in the package sets it, in which case the view is inflated
        // but not attached.
        return inflateView(resId, parent);
    }

    public View inflateView(final int resId, ViewGroup parentView) {

        // Inflating with a null root leaves the layout's root params unresolved against any
        // parent; each call replaces the previous rootView.
        rootView = inflater.inflate(resId, null);
        if (rootView == null) {
            throw new RuntimeException();
        }

        if (parentView != null) {
            parentView.addView(rootView);
        }

        return rootView;
    }

    public final View findViewById(int id) {
        // Needs a prior createView or inflateView, because rootView starts null.
        return rootView.findViewById(id);
    }

    public Context getContext2() {
        return activity;
    }

    public View getRootView() {
        return rootView;
    }

    public String getString2(int resId) {
        return activity.getString(resId);
    }
    public String getFormattedString(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    public abstract class Task implements Runnable {

    }


}
