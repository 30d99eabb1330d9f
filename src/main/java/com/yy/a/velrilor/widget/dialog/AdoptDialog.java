/*
 * A dialog in which the user picks one of two anchors, shown as head images from the Builder, and
 * confirms with a button. Tapping a head switches the selection flags, the check marks and
 * adoptData, which starts as anchor A. The confirm button may save the choice to a file. After a 2
 * second delay it passes the selection to the resolved listener and dismisses through the app's
 * dialog model. The back key is swallowed, so the dialog cannot be closed that way.
 */
package com.yy.a.velrilor.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.velrilor.adopt.bean.AcademyDataUtil;
import com.velrilor.adopt.bean.AdoptBean;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

public class AdoptDialog extends BaseDialog {
    /**
     * Starts true because adoptData defaults to anchor A. The two flags are always set as a pair,
     * so exactly one of them is true.
     */
    private boolean leftSelected = true;
    private boolean rightSelected = false;
    private ImageView leftImage;
    private ImageView rightImage;
    private AdoptBean adoptData;
    /**
     * Bound to the looper of the thread that constructs the dialog; the delayed confirm action
     * runs on that looper.
     */
    public Handler handler = new Handler();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_adopt, container, false);
        final ImageView leftHeadView = (ImageView) view.findViewById(R.id.head_view_left);
        final ImageView rightHeadView = (ImageView) view.findViewById(R.id.head_view_right);
        leftImage = (ImageView) view.findViewById(R.id.select_left);
        rightImage = (ImageView) view.findViewById(R.id.select_right);
        // Both anchors must be present. Otherwise no images load and adoptData stays null, so the
        // confirm button neither saves nor notifies, but it still schedules the dismissal.
        if (getParams() != null && getParams().getAnchorA() != null && getParams().getAnchorB() != null) {
            ImageLoader2.loadImage(getActivity(), getParams().getAnchorA().getHead_logo(), leftHeadView);
            ImageLoader2.loadImage(getActivity(), getParams().getAnchorB().getHead_logo(), rightHeadView);
            adoptData = getParams().getAnchorA();
        }

        leftHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the head that is already selected does nothing.
                if (!leftSelected) {
                    leftSelected = true;
                    rightSelected = false;

                    if (getParams() != null) {
                        adoptData = getParams().getAnchorA();
                    }
                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        rightHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rightSelected) {
                    rightSelected = true;
                    leftSelected = false;

                    if (getParams() != null) {
                        adoptData = getParams().getAnchorB();
                    }
                    rightImage.setVisibility(View.VISIBLE);
                    leftImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        final RadioButton leftButton = (RadioButton) view.findViewById(R.id.byClick);
        final RadioButton rightButton = (RadioButton) view.findViewById(R.id.byFree);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is written to a file only when the account is not logged in.
                if (!checkAnchorState()) {
                    if (adoptData != null) {
                        AcademyDataUtil.saveAdoptAnchorDataToFile(getActivity(), adoptData.getAnchor());
                    }
                }
                // After a confirm, the confirm button is replaced by the byFree button, which has
                // no click handler here.
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);


                // Hand the selected anchor to the listener after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // adoptData is read when this runs, so a head tap during the 2 second
                        // delay changes which anchor is delivered. The dismissal goes through the
                        // app's dialog model, not this fragment's own dismiss.
                        if (getListener() != null && adoptData != null) {
                            getListener().onAnchorHeadViewClick(adoptData);
                        }
                        AppModel.INSTANCE.getDialogModel().dismiss();
                    }
                }, 2000);
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // disable back key
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return dialog;
    }

    protected OnAnchorHeadClickListener getListener() {
        // Lookup order is the Builder's listener, then the target fragment, then the activity. If
        // a target fragment exists but does not implement the interface, the activity is never
        // consulted and null is returned.
        OnAnchorHeadClickListener callback = null;
        if (getParams().getListener() != null) {
            callback = getParams().getListener();
        } else {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                if (targetFragment instanceof OnAnchorHeadClickListener) {
                    callback = (OnAnchorHeadClickListener) targetFragment;
                }
            } else if (getActivity() instanceof OnAnchorHeadClickListener) {
                callback = (OnAnchorHeadClickListener) getActivity();
            }
        }
        return callback;
    }

    public Builder getParams() {
        try {
            // Returns null, after printing the stack trace, when the stored builder is some other
            // Builder type; a null builder casts to null.
            return (Builder)builder;
        } catch (ClassCastException ex){
            ex.printStackTrace();
        }
        return null;
    }

    private boolean checkAnchorState() {
        return AppModel.INSTANCE.getAccountModel().isLoggedIn();
    }

    public interface OnAnchorHeadClickListener {
        void onAnchorHeadViewClick(AdoptBean adoptBean);
    }

    public static class Builder extends BaseDialog.Builder {
        private OnAnchorHeadClickListener listener;
        private AdoptBean anchorA;
        private AdoptBean anchorB;

        public Builder() {
            // The dialog has a fixed size of 300 × 270 dp.
            setWidth(DisplayUtils.dpToPx(300));
            setHeight(DisplayUtils.dpToPx(270));
        }

        public AdoptBean getAnchorA() {
            return anchorA;
        }

        public Builder setAnchorA(AdoptBean anchorA) {
            this.anchorA = anchorA;
            return this;
        }

        public AdoptBean getAnchorB() {
            return anchorB;
        }

        public Builder setAnchorB(AdoptBean anchorB) {
            this.anchorB = anchorB;
            return this;
        }

        public OnAnchorHeadClickListener getListener() {
            return listener;
        }

        public Builder setListener(OnAnchorHeadClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

}
