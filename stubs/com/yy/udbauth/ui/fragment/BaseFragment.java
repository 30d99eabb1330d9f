// Stand-in for the sign-in SDK's page base (com.yy.udbauth.ui.fragment.BaseFragment). A page sends
// its requests through the app's sign-in channel (IProtoMgr's login, as kernel.login.LoginRequests
// does) and gets the sign-in server's answers (AuthRes, 110004) back as onLoginEvent /
// onTimeoutEvent on the main thread. Pages open one another in the host's fragment container;
// a page opened for a result answers its opener through onActivityResult.
package com.yy.udbauth.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.login.LoginImpl;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoEvents;
import com.bratevik.outlet.ProtoMessages;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.AuthCallbackProxy;
import com.yy.udbauth.ui.AuthUI;
import com.yy.udbauth.ui.style.PageStyle;
import com.yy.udbauth.ui.tools.FragmentTracker;

public class BaseFragment extends Fragment {
    private static final String TAG = "UdbAuthPage";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProtoChannel loginChannel;
    private ProgressDialog progress;
    private boolean resultSent;
    private int extraLeft;
    private int extraRight;

    private final ProtoWatcher watcher = new ProtoWatcher() {
        @Override
        public void onEvent(ProtoEvent event) {
            if (!(event instanceof ProtoEvents.AuthRes) || ((ProtoEvents.AuthRes) event).srvResCode != 4) {
                return;
            }
            final AuthEvent.AuthBaseEvent answer = AuthSDK.parseEvent(((ProtoEvents.AuthRes) event).authData);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (answer instanceof AuthEvent.LoginEvent) {
                        onLoginEvent((AuthEvent.LoginEvent) answer);
                    } else if (answer instanceof AuthEvent.TimeoutEvent) {
                        onTimeoutEvent((AuthEvent.TimeoutEvent) answer);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTracker.add(this);
        loginChannel = IProtoMgr.instance().getLogin();
        if (loginChannel != null) {
            loginChannel.watch(watcher);
        }
    }

    @Override
    public void onDestroy() {
        if (loginChannel instanceof LoginImpl) {
            ((LoginImpl) loginChannel).revoke(watcher);
        }
        mainHandler.removeCallbacksAndMessages(null);
        showProgress((String) null, null);
        FragmentTracker.remove(this);
        super.onDestroy();
    }

    protected void onLoginEvent(AuthEvent.LoginEvent event) {
    }

    protected void onTimeoutEvent(AuthEvent.TimeoutEvent event) {
    }

    /** Sends the request to the sign-in server; false when the channel did not take it. */
    protected boolean sendRequest(AuthRequest.AuthBaseReq req) {
        if (loginChannel == null) {
            return false;
        }
        if (req instanceof AuthRequest.LoginReq) {
            ((AuthRequest.LoginReq) req).bindMobile = true;
        }
        AuthCallbackProxy.onRequest(req);
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        return loginChannel.sendRequest(pack) == 0;
    }

    /** True when the page goes away for good: its screen is closing, not being recreated. */
    protected boolean d() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Starts another screen; a screen the device lacks is only logged. */
    protected void a(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + intent);
        }
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String text) {
        if (getContext() != null && text != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgress(int resId, DialogInterface.OnCancelListener onCancel) {
        showProgress(getString(resId), onCancel);
    }

    /** Shows a waiting dialog with the text; a null text closes it. */
    protected void showProgress(String text, DialogInterface.OnCancelListener onCancel) {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        if (text != null && getActivity() != null) {
            progress = ProgressDialog.show(getActivity(), null, text, true, onCancel != null, onCancel);
        }
    }

    protected void showMessage(int resId) {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setMessage(resId).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    protected void setTitleText(int resId) {
        if (getActivity() != null) {
            getActivity().setTitle(resId);
        }
    }

    /** Buttons take the page style's button colour, texts its striking colour. */
    protected void applyPrimaryStyle(View view) {
        PageStyle style = AuthUI.getInstance().getPageStyle();
        if (style == null || view == null) {
            return;
        }
        if (view instanceof Button) {
            view.setBackgroundColor(style.buttonColor);
            ((Button) view).setTextColor(style.titlebarTextColor);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(style.textStrikingColor);
        }
    }

    /** A secondary button or text is written in the button colour on its own background. */
    protected void applySecondaryStyle(View view) {
        PageStyle style = AuthUI.getInstance().getPageStyle();
        if (style != null && view instanceof TextView) {
            ((TextView) view).setTextColor(style.buttonColor);
        }
    }

    protected void applyButtonInfo(View root, int id, boolean shown) {
        View button = root.findViewById(id);
        if (button != null) {
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** The host's extra room left and right of the page, in pixels; set on the page's view once made. */
    protected void applyExtras(int left, int right) {
        extraLeft = left;
        extraRight = right;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(view.getPaddingLeft() + extraLeft, view.getPaddingTop(),
                view.getPaddingRight() + extraRight, view.getPaddingBottom());
    }

    protected void startFragment(Class<? extends Fragment> page) {
        startFragmentForResult(page, -1, null);
    }

    /** Opens the page in this page's container; with a request code >= 0 it answers through onActivityResult. */
    protected void startFragmentForResult(Class<? extends Fragment> page, int requestCode, Bundle args) {
        Fragment next;
        try {
            next = page.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        next.setArguments(args != null ? args : new Bundle());
        if (requestCode >= 0) {
            next.setTargetFragment(this, requestCode);
        }
        getParentFragmentManager().beginTransaction()
                .replace(((ViewGroup) requireView().getParent()).getId(), next)
                .addToBackStack(page.getName())
                .commit();
    }

    /** Answers the page that opened this one for a result (once) and closes this page. */
    protected void finishWithResult(int resultCode, Intent data) {
        sendResult(resultCode, data);
        goBack();
    }

    void sendResult(int resultCode, Intent data) {
        Fragment opener = getTargetFragment();
        if (!resultSent && opener != null) {
            resultSent = true;
            opener.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    protected void goBack() {
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
