/*
 * Wires the edit-profile activity's form views into its fields and sends clicks on six views to
 * its single onViewClicked handler. The constructor finds each view by id under the source view,
 * assigns the field with a type check, and keeps clickable views in private fields. unbind, called
 * once, nulls the activity's fields and then removes those listeners.
 */
package com.yy.a.velrilor.call.profile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AstrolabeCallEditProfileActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, and a second unbind then throws.
     */
    private AstrolabeCallEditProfileActivity target;

    /**
     * Clickable views kept only so unbind can detach their listeners.
     */
    private View birthLocationView;
    private View birthEditView;
    private View birthTimeView;
    private View nameEditView;
    private View backView;
    private View saveView;

    @UiThread
    public AstrolabeCallEditProfileActivity_ViewBinding(final AstrolabeCallEditProfileActivity target, View source) {
        this.target = target;

        View view;
        // Name, birth date, birth time and birth location are both bound fields and click targets,
        // so the same views display values and open their editors.
        view = Utils.findRequiredView(source, R.id.name_edit_content, "field 'nameEditContent' and method 'onViewClicked'");
        target.nameEditContent = Utils.castView(view, R.id.name_edit_content, "field 'nameEditContent'", TextView.class);
        nameEditView = view;
        // Debouncing drops rapid repeat taps, so one double tap opens one editor or sends one
        // save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The sex radio buttons are bound without listeners; their checked state is read only when
        // saving.
        target.rbSexMale = Utils.findRequiredViewAsType(source, R.id.rb_sex_male, "field 'rbSexMale'", RadioButton.class);
        target.rbSexFemale = Utils.findRequiredViewAsType(source, R.id.rb_sex_female, "field 'rbSexFemale'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.birth_edit_content, "field 'birthEditContent' and method 'onViewClicked'");
        target.birthEditContent = Utils.castView(view, R.id.birth_edit_content, "field 'birthEditContent'", TextView.class);
        birthEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birth_time_content, "field 'birthTimeContent' and method 'onViewClicked'");
        target.birthTimeContent = Utils.castView(view, R.id.birth_time_content, "field 'birthTimeContent'", TextView.class);
        birthTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birth_location_content, "field 'birthLocationContent' and method 'onViewClicked'");
        target.birthLocationContent = Utils.castView(view, R.id.birth_location_content, "field 'birthLocationContent'", TextView.class);
        birthLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Back and save have no fields; they are looked up only to forward clicks, and their ids
        // must match the handler's switch cases.
        view = Utils.findRequiredView(source, R.id.rl_button_back_container, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_save, "method 'onViewClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AstrolabeCallEditProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity holds no references to the old views after
        // unbind.
        target.nameEditContent = null;
        target.rbSexMale = null;
        target.rbSexFemale = null;
        target.birthEditContent = null;
        target.birthTimeContent = null;
        target.birthLocationContent = null;

        // Detaching each listener drops the anonymous listener, which holds the activity through
        // the captured target.
        nameEditView.setOnClickListener(null);
        nameEditView = null;
        birthEditView.setOnClickListener(null);
        birthEditView = null;
        birthTimeView.setOnClickListener(null);
        birthTimeView = null;
        birthLocationView.setOnClickListener(null);
        birthLocationView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
