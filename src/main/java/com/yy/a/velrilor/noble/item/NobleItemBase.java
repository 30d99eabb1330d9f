/*
 * Base for the item renderers, holding the host fragment plus a context and inflater taken from it
 * once.
 */
package com.yy.a.velrilor.noble.item;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public abstract class NobleItemBase implements NobleItemRenderer {

    protected Context context;
    protected Fragment fragment;
    protected LayoutInflater inflater;

    /**
     * The fragment must already be attached, since its activity supplies the context and inflater.
     */
    public NobleItemBase(Fragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
    }
}
