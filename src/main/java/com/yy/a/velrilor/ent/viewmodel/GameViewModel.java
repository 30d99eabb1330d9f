/*
 * Supplies game live data to a fragment. On creation it looks up the fetcher component with id
 * 101, and each loadGameData call asks that fetcher for data, posting the result to gameData or
 * true to loadFailed.
 */
package com.yy.a.velrilor.ent.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.ent.live.bean.GameLiveData;
import com.yy.a.velrilor.ent.live.GameLiveFetcher;

public class GameViewModel extends FragmentViewModel {

    private MutableLiveData<GameLiveData> gameData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadFailed = new MutableLiveData<>();

    private GameLiveFetcher liveFetcher; // 直播数据

    public GameViewModel(Application application) {
        super(application);
        initFetcher();
    }

    private void initFetcher() {
        liveFetcher = ComMgrImpl.getInstance().getComponentById(101, GameLiveFetcher.class);
    }

    public void loadGameData() {
        // If the component lookup returned null, loading is skipped and neither LiveData changes.
        if (liveFetcher != null) {
            liveFetcher.fetchGameLiveData(new ErrorAwareCallback<GameLiveData>() {
                @Override
                public void onSuccess(GameLiveData data) {
                    // setValue must run on the main thread, so the fetcher's callbacks have to
                    // arrive there.
                    gameData.setValue(data);
                }

                @Override
                public void onError(int code, String error) {
                    loadFailed.setValue(true);
                }
            });
        }
    }

    public MutableLiveData<GameLiveData> getGameData() {
        return gameData;
    }

    @Override
    public void release() {
        super.release();
    }
}
