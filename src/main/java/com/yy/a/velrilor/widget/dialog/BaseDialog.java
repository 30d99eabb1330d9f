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
 * builder. A dialog that did not pass through a(h, String) dismisses itself and creates no
 * content.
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
     * Returns without doing anything when activity is null, its ShowGuard vetoes, or z() is true.
     * An empty tag falls back to n(), then to a random integer string, so the tag used is never
     * empty. Exceptions from a(...) are logged, not thrown.
     */
    public void show(FragmentActivity activity, @Nullable String tag) {
        if (activity == null)
            return;
        if( activity instanceof ShowGuard && ((ShowGuard)activity).shouldNotShowDialog()){
            return;
        }
        if (z())
            return;
        if (CollectionUtils.isEmpty(tag))
            tag = n();
        if (CollectionUtils.isEmpty(tag))
            tag = "" + random.nextInt();
        Logger.verbose(this,"dialog tag %s",tag);
        try {
            a(activity.j(), tag);
        } catch (Exception e) {
            Logger.error(this, "show dialog error.", e);
        }
    }

    public void show(FragmentActivity activity) {
        show(activity,null);
    }

    @Override
    public void a(FragmentManager manager, String tag) {
        super.a(manager, tag);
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
    public void a() {
        try {
            super.a();
            // Reached only if super.a() returned normally; on an exception showing keeps its value
            // and the error is logged. b() below works the same way.
            showing = false;
        } catch (Exception e) {
            Logger.error(this, "dismiss dialog error %s", t(), e);
        }
    }

    @Override
    public void b() {
        try {
            super.b();
            showing = false;
        } catch (Exception e) {
            Logger.error(this, "dismissAllowingStateLoss dialog error %s", t(), e);
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // dismiss a dialog that was not shown through a(h, String)
        if (notShown) {
            this.a();
        }
        // Style and theme are fixed for every subclass. Only cancelable comes from the builder,
        // and only when one was set.
        int style = 1;
        int theme = R.style.Translucent_NoTitle;
        this.a(style, theme);
        if (builder != null) {
            b(builder.isCancelable);
        }
    }

    /**
     * Resolution order is the builder listener, then q() if it implements OnCancelListener, else
     * t() if it does. When q() is non-null but not a listener, t() is not consulted and null is
     * returned.
     */
    protected DialogInterface.OnCancelListener getOnCancelListener2() {
        if(builder.onCancelListener != null){
            return builder.onCancelListener;
        }
        Fragment fragment = this.q();
        DialogInterface.OnCancelListener okBtn;
        if (fragment != null) {
            if (fragment instanceof DialogInterface.OnCancelListener) {
                okBtn = (DialogInterface.OnCancelListener) fragment;
            }else {
                okBtn = null;
            }
        } else {
            okBtn = t() instanceof DialogInterface.OnCancelListener ? (DialogInterface.OnCancelListener) t() : null;
        }
        return okBtn;
    }

    @Override
    public void h() {
        super.h();
        // Window layout is applied only to dialogs shown through a(h, String) that have a builder.
        if (c() == null || notShown)
            return;
        if (builder == null)
            return;

        // A missing width defaults to 80% of the screen width, e.g. 1080 px gives 864. It is
        // written back into the builder, so later calls reuse it.
        if (builder.width == null)
            builder.width = (int) (ScreenUtils.getScreenWidth(t()) * 0.8);
        if (builder.height == null)
            builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        c().getWindow()
                .setLayout(builder.width, builder.height);
        c().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside);
        c().setCancelable(builder.isCancelable);
        c().setOnCancelListener(getOnCancelListener2());
    }

    @Override
    public View a(@org.jetbrains.annotations.NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // no content view when the dialog was not shown through a(h, String)
        if(notShown){
            return null;
        }
        return createContentView(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater,
                                             ViewGroup container, Bundle savedInstanceState);

    /**
     * The dialog built from this keeps a reference to it, so changes made after build still reach
     * h().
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
