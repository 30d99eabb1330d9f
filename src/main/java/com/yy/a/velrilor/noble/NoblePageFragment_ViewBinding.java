/*
 * Looks up six required views in the source view by id, casts each to its declared type, and
 * assigns them to the fragment's bound fields. unbind clears all six fields and detaches the
 * target.
 */
package com.yy.a.velrilor.noble;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class NoblePageFragment_ViewBinding implements Unbinder {
    private NoblePageFragment target;

    @UiThread
    public NoblePageFragment_ViewBinding(NoblePageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name appears in the error message.
        target.nobleIdentityIcon = Utils.findRequiredViewAsType(source, R.id.iv_noble_identity_icon, "field 'nobleIdentityIcon'", ImageView.class);
        target.containerNobleInfo = Utils.findRequiredViewAsType(source, R.id.container_noble_info, "field 'containerNobleInfo'", RelativeLayout.class);
        target.topStatusContainer = Utils.findRequiredViewAsType(source, R.id.noble_top_status_container, "field 'topStatusContainer'", RelativeLayout.class);
        target.nobleIdentityTitle = Utils.findRequiredViewAsType(source, R.id.tv_noble_identity_title, "field 'nobleIdentityTitle'", TextView.class);
        target.wearDescText = Utils.findRequiredViewAsType(source, R.id.tv_wear_desc, "field 'wearDescText'", TextView.class);
        target.openDescText = Utils.findRequiredViewAsType(source, R.id.tv_open_desc, "field 'openDescText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NoblePageFragment target = this.target;
        // The target is nulled on the first call, so a second unbind throws. The fragment avoids
        // this by nulling its unbinder after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nobleIdentityIcon = null;
        target.containerNobleInfo = null;
        target.topStatusContainer = null;
        target.nobleIdentityTitle = null;
        target.wearDescText = null;
        target.openDescText = null;
    }
}
