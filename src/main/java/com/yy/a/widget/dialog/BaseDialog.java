/*
 * Base for DialogFragments configured by a serializable Builder. Builder.build creates the dialog
 * class by reflection and attaches itself. The show methods mark the dialog as shown and not
 * dismissed, then commit while allowing state loss. onCreate, onStart and getCancelListener then
 * apply style, cancelability, size and the cancel listener from the builder. The dismissed flag
 * starts true and only the show methods clear it, so an instance the system creates without show
 * dismisses itself in onCreate and gets no view. Subclasses supply their content through
 * createContentView.
 */
package com.yy.a.widget.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.trello.rxlifecycle.components.support.RxDialogFragment;
import com.yy.appmodel.AppResources;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.sdk.DimensionUtil;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialog extends RxDialogFragment {

    private static final String KEY_BUILDER = "key_builder";

    /**
     * An activity implementing this tells showIfNotPaused whether it is paused, and no dialog is
     * shown while it is.
     */
    public interface Pausable {
        boolean isPaused();
    }

    /**
     * Holds dialog settings and is attached to a dialog by build; setters return this so calls can
     * be chained.
     */
    public static class Builder implements Serializable {

    	/**
    	 * In ConfirmDialog and ContextMenuDialog this tag is shown as the dialog's title, not used
    	 * as the fragment tag.
    	 */
    	protected String tag;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        /**
         * Null width or height means onStart picks a default and writes it back into this builder.
         */
        protected Integer width;
        protected Integer height;
        /**
         * Handed back to ConfirmDialog's button callbacks so a listener can tell dialogs apart.
         */
        protected Integer requestCode = 0;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
        
        public  Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // A dialog that can't be cancelled also can't be cancelled by an outside touch; a
            // later setCanceledOnTouchOutside(true) overrides this.
            if (!cancelable) {
                setCanceledOnTouchOutside(false);
            }
            return this;
        }
        
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public Builder setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return cancelListener;
        }
        
        public String getTag() {
        	return tag;
        }

        /**
         * newInstance needs a public no-argument constructor, and any failure is rethrown as a
         * RuntimeException. The dialog keeps this same builder object, so later setter calls, and
         * the defaults onStart writes, change it.
         */
        public <T extends BaseDialog> T build(Class<T> dialogClass) {
            try {
                T dialog = (T) dialogClass.newInstance();
                dialog.builder = this;
                return dialog;
            } catch (Exception e) {
                throw new RuntimeException("initiate dialog failed!", e);
            }
        }
    }
    
    protected Builder builder;

    /**
     * shown backs isShown; dismissed stays true until a show method runs and is never set back.
     */
    private boolean shown = false;
    private boolean dismissed = true;

    public void showIfNotPaused(FragmentActivity activity) {
        // Returns without showing when the activity is null or reports itself paused.
        if (activity == null || activity instanceof Pausable && ((Pausable) activity).isPaused()) {
            return;
        }
        String tag = getTag();
        // Fragment.getTag() is null until the fragment has been added, so a random integer string
        // such as "-51234" is used as the tag.
        if (tag == null) {
            tag = "" + random.nextInt();
        }
        Logger.verbose(this, "dialog tag %s", tag);
        show(activity.getSupportFragmentManager(), tag);
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        shown = true;
        dismissed = false;
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but the addition may then not be restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        shown = true;
        dismissed = false;
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing by dismiss or cancel resets shown; dismissed is left as it is.
        shown = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    private final Random random = new Random();

    @Override
    public void dismiss() {
        // An exception during dismissal is logged instead of thrown, and shown then stays true.
        try {
            super.dismiss();
            shown = false;
        } catch(Exception e) {
            Logger.error(this, "dismiss dialog error %s", getActivity(), e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            shown = false;
        } catch(Exception e) {
            Logger.error(this, "dismissAllowingStateLoss dialog error %s", getActivity(), e);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissed is still true only when no show method ran on this instance, so it closes at
        // once.
        if (dismissed) {
            dismiss();
        }
        // API level 11 and later get a different dialog style resource from older versions.
        if (Build.VERSION.SDK_INT >= 11) {
            setStyle(STYLE_NO_TITLE, AppResources.style.DialogFragmentStyleOver11_yy);
        } else {
            setStyle(STYLE_NO_TITLE, AppResources.style.Translucent_NoTitle);
        }
        // builder can be null on an instance created without build, so cancelability is only set
        // when it exists.
        if (builder != null) {
        	setCancelable(builder.cancelable);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null view here pairs with the dismissal in onCreate, so no content is built for such
        // an instance.
        if (dismissed) {
            return null;
        }
        return createContentView(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    /**
     * The cancel listener comes from the builder first, then the target fragment, then the
     * activity. The activity is only tried when there is no target fragment at all. This method
     * needs a non-null builder.
     */
    protected DialogInterface.OnCancelListener getCancelListener() {
        DialogInterface.OnCancelListener cancelListener = null;
        if (builder.getCancelListener() != null) {
            cancelListener = builder.getCancelListener();
        } else {
            Fragment f = getTargetFragment();
            if (f != null) {
                if (f instanceof DialogInterface.OnCancelListener) {
                    cancelListener = (DialogInterface.OnCancelListener) f;
                }
            } else {
                if (getActivity() instanceof DialogInterface.OnCancelListener) {
                    cancelListener = (DialogInterface.OnCancelListener) getActivity();
                }
            }
        }
        return cancelListener;
    }
    @Override
    public void onStart() {
        super.onStart();

        // Applies size and cancel settings only while a dialog exists and show has run. Example: a
        // 1080-pixel-wide screen gives a default width of (int)(1080 * 0.8) = 864, and the height
        // defaults to wrap content.
        if (getDialog() != null && !dismissed) {
            if (builder.width == null) {
                builder.width = (int) (DimensionUtil.getScreenWidth(getActivity())*0.8);
            }
            if (builder.height == null) {
                builder.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            getDialog().getWindow().setLayout(builder.width, builder.height);
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            getDialog().setCancelable(builder.cancelable);
            // When no listener is found this sets null, replacing any listener set earlier.
            getDialog().setOnCancelListener(getCancelListener());
        }
    }
}
