/*
 * Supplies the web-game screen with game lists and forwards game-list events to it. The
 * constructor looks up three components by numeric id from the component manager. The two lists
 * are read synchronously from the first two components. The third component is an event bus whose
 * WebGameListEvent subscription writes each event into gameLiveData for the activity's observer.
 * The subscription handle stays in disposables until onCleared releases it.
 */
package com.yy.a.velrilor.webgame;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.mimi.guessword.GuessWordView;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class WebGameViewModel extends BaseViewModel {
    private MutableLiveData<WebGameListEvent> gameLiveData = new MutableLiveData<>();

    private GuessWordCallback pkService;
    private GuessWordView mimiService;
    private EventBus commService;
    /**
     * A one-slot array, because the handle is stored in slot 0 and unsubscribe takes the whole
     * array.
     */
    protected Disposable[] disposables = new Disposable[1];

    public MutableLiveData<WebGameListEvent> getGameLiveData() {
        return gameLiveData;
    }

    public WebGameViewModel(Application application) {
        super(application);
        subscribeServices();
    }

    private void subscribeServices() {
        pkService = ComMgrImpl.getInstance().getComponentById(100, GuessWordCallback.class);
        mimiService = ComMgrImpl.getInstance().getComponentById(103, GuessWordView.class);

        commService = ComMgrImpl.getInstance().getComponentById(3,
                EventBus.class);

        if (commService != null) {
            // Each event is cast to WebGameListEvent and passed straight into the LiveData; the
            // meaning of the trailing true flag lies outside this code.
            disposables[0] = commService.subscribe(WebGameListEvent.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onEvent((WebGameListEvent) o);
                }

                public void onEvent(WebGameListEvent event) throws Exception {
                    // LiveData.setValue must be called on the main thread, and it delivers the
                    // event only to observers that are currently active.
                    gameLiveData.setValue(event);
                }
            }, true);
        }
    }

    public List<WebGameItemBean> getGames() {
        return pkService.getAnchorStates();
    }

    public List<WebGameItemBean> getMimiGames() {
        return mimiService.getQuestions();
    }

    @Override
    public void onCleared() {
        // This uses the same guard as the subscription: if the bus was never found, disposables[0]
        // stays null and there is nothing to release.
        if (commService != null) {
            commService.unsubscribe(disposables);
        }
    }
}
