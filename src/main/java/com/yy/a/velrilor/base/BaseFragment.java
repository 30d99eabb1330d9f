/*
 * Base for fragments that own a releasable view model and a list of RxJava subscriptions, and ties
 * both to the fragment lifecycle. onCreate builds the subscription list and registers with
 * NotificationCenter. onDestroy reverses this, releases the view model and disposes the
 * subscriptions. isPaused and the visibility callbacks are defaults for subclasses to override.
 */
package com.yy.a.velrilor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.yy.androidlib.util.notification.NotificationCenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: BaseFragment.
 */
public abstract class BaseFragment<T extends Cleanable> extends Fragment implements Pausable,
         VisibilityAware {

    /**
     * Assigned by subclasses. onDestroy releases it through cleanViewModel, and a null value is
     * skipped.
     */
    protected T viewModel;
    /**
     * Stays null until onCreate() runs, and addDisposable drops anything added before then.
     */
    private List<Disposable> disposables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // By default no view is returned, so a subclass that shows UI must override this.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle outState) {
        super.onCreate(outState);
        disposables = new ArrayList<>();
        // The older screens' callbacks (ChannelCallback, LiveCallback...) reach the fragment through here.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        cleanViewModel();
        // Only subscriptions not yet disposed get dispose(). The list is then emptied, so a
        // repeated call finds nothing to dispose.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }

    /**
     * 防止点击穿透
     */
    @Override
    public void registerForContextMenu(View view) {
        // A release more than 300 ms after the press is consumed, so the view's click does not
        // fire. For a press at 1000 and a release at 1350, 350 > 300 and the method returns true.
        // The listener replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            long pressTime = 0;
            long releaseTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = System.currentTimeMillis();
                        return false;
                    case MotionEvent.ACTION_UP:
                        releaseTime = System.currentTimeMillis();
                        //时间阀值设为300毫秒
                        return releaseTime - pressTime > 300;
                    default:
                        break;
                }
                return false;
            }
        });
        super.registerForContextMenu(view);
    }

    @Override
    public boolean isPaused() {
        // With false, ActivityUtils.isBackHandled never counts this fragment as handling a back
        // press unless a subclass overrides this.
        return false;
    }

    public void cleanViewModel() {
        if (viewModel != null) {
            viewModel.release();
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /** The older screens' name for their host: an AppCompat activity, whose support action bar they toggle. */
    public AppCompatActivity getSherlockActivity() {
        // Throws ClassCastException if the host is not an AppCompatActivity, and returns null
        // while detached.
        return (AppCompatActivity) getActivity();
    }
}
