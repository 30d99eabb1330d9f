package com.yy.a.velrilor.ent.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.yy.a.velrilor.locator.ServiceLocator;
import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.basesdk.callback.DataCallback2;
import com.yy.a.velrilor.ent.live.bean.GameLiveData;
import com.yy.a.velrilor.ent.live.GameLiveFetcher;

public class GameViewModel extends FragmentViewModel {

    private m<GameLiveData> gameData = new m<>();
    private m<Boolean> loadFailed = new m<>();

    private GameLiveFetcher liveFetcher; // 直播数据

    public GameViewModel(Application application) {
        super(application);
        initFetcher();
    }

    private void initFetcher() {
        // If the locator has no service for id 101, liveFetcher stays null and loadGameData does
        // nothing.
        liveFetcher = ServiceLocator.getInstance().getService(101, GameLiveFetcher.class);
    }

    public void loadGameData() {
        if (liveFetcher != null) {
            liveFetcher.fetchGameLiveData(new DataCallback2<GameLiveData>() {
                @Override
                public void onSuccess(GameLiveData data) {
                    gameData.b(data);
                }

                @Override
                public void onFailure(int code, String error) {
                    // This is the only place loadFailed is written, so once set it stays true for
                    // this view model.
                    loadFailed.b(true);
                }
            });
        }
    }

    public m<GameLiveData> getGameData() {
        return gameData;
    }

    @Override
    public void release() {
        super.release();
    }
}
