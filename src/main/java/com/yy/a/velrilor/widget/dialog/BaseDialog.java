package com.yy.a.velrilor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.io.Serializable;
import java.util.Random;

/**
 * Base for dialogs configured through a Builder. Content, size and cancel behaviour come from the
 * builder. A dialog that did not pass through show(FragmentManager, String) dismisses itself and
 * creates no content.
 */
public abstract class BaseDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Implemented by the host passed to show; returning true suppresses the dialog.
     */
    public interface ShowGuard {
        /**
         * @return true 不显示
         */
        boolean shouldNotShowDialog();
    }

    private boolean showing = false;
    private boolean notShown = true;
    protected BaseDialog.Builder builder;
    private final Random random = new Random();

    /**
     * Returns without doing anything when activity is null, its ShowGuard vetoes, or it is already
     * shown (added, or its add still pending). An empty tag falls back to getTag(), then to a random
     * integer string, so the tag used is never empty. Exceptions from show(...) are logged, not
     * thrown.
     */
    public void show(FragmentActivity activity, @Nullable String tag) {
        if (activity == null)
            return;
        if( activity instanceof ShowGuard && ((ShowGuard)activity).shouldNotShowDialog()){
            return;
        }
        if (isAdded() || showing)
            return;
        if (CollectionUtils.isEmpty(tag))
            tag = getTag();
        if (CollectionUtils.isEmpty(tag))
            tag = "" + random.nextInt();
        Logger.verbose(this,"dialog tag %s",tag);
        try {
            show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            Logger.error(this, "show dialog error.", e);
        }
    }

    public void show(FragmentActivity activity) {
        show(activity,null);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showing = true;
        notShown = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Reached only if super.dismiss() returned normally; on an exception showing keeps its
            // value and the error is logged. dismissAllowingStateLoss() below works the same way.
            showing = false;
        } catch (Exception e) {
            Logger.error(this, "dismiss dialog error %s", getActivity(), e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            showing = false;
        } catch (Exception e) {
            Logger.error(this, "dismissAllowingStateLoss dialog error %s", getActivity(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss a dialog that was not shown through show(FragmentManager, String)
        if (notShown) {
            this.dismiss();
        }
        // Style and theme are fixed for every subclass. Only cancelable comes from the builder,
        // and only when one was set.
        int style = 1;
        int theme = R.style.Translucent_NoTitle;
        this.setStyle(style, theme);
        if (builder != null) {
            setCancelable(builder.isCancelable);
        }
    }

    /**
     * Resolution order is the builder listener, then getTargetFragment() if it implements
     * OnCancelListener, else getActivity() if it does. When getTargetFragment() is non-null but not a
     * listener, getActivity() is not consulted and null is
     * returned.
     */
    protected DialogInterface.OnCancelListener getOnCancelListener2() {
        if(builder.onCancelListener != null){
            return builder.onCancelListener;
        }
        Fragment fragment = this.getTargetFragment();
        DialogInterface.OnCancelListener okBtn;
        if (fragment != null) {
            if (fragment instanceof DialogInterface.OnCancelListener) {
                okBtn = (DialogInterface.OnCancelListener) fragment;
            }else {
                okBtn = null;
            }
        } else {
            okBtn = getActivity() instanceof DialogInterface.OnCancelListener ? (DialogInterface.OnCancelListener) getActivity() : null;
        }
        return okBtn;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window layout is applied only to dialogs shown through show(FragmentManager, String) that
        // have a builder.
        if (getDialog() == null || notShown)
            return;
        if (builder == null)
            return;

        // A missing width defaults to 80% of the screen width, e.g. 1080 px gives 864. It is
        // written back into the builder, so later calls reuse it.
        if (builder.width == null)
            builder.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8);
        if (builder.height == null)
            builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow()
                .setLayout(builder.width, builder.height);
        getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside);
        getDialog().setCancelable(builder.isCancelable);
        getDialog().setOnCancelListener(getOnCancelListener2());
    }

    @Override
    public View onCreateView(@org.jetbrains.annotations.NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // no content view when the dialog was not shown through show(FragmentManager, String)
        if(notShown){
            return null;
        }
        return createContentView(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater,
                                             ViewGroup container, Bundle savedInstanceState);

    /**
     * The dialog built from this keeps a reference to it, so changes made after build still reach
     * onStart().
     */
    public static class Builder implements Serializable {
        protected String title;
        protected boolean isCancelable = true;
        protected boolean isCanceledOnTouchOutside = true;
        protected Integer width, height;
        protected Integer requestCode = 0;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Turning cancelable off also turns off cancel-on-touch-outside; a later
         * setCanceledOnTouchOutside(true) re-enables it.
         */
        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            if(!cancelable){
                setCanceledOnTouchOutside(false);
            }
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isCanceledOnTouchOutside = canceledOnTouchOutside;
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

        public Builder setRequestCode(Integer requestCode){
            this.requestCode = requestCode;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public DialogInterface.OnCancelListener getOnCancelListener() {
            return onCancelListener;
        }

        public String getTitle() {
            return title;
        }

        /**
         * clazz needs an accessible no-argument constructor; any failure surfaces as
         * RuntimeException.
         */
        public<T extends BaseDialog> T build(Class<T> clazz){
            final T dialog;
            try {
                dialog = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("initiate dialog failed!",e);
            }
            dialog.builder = this;
            return dialog;
        }
    }
}
