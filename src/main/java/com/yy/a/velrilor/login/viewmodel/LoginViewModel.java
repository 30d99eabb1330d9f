/*
 * Bridges the login, account, config and pk components to the UI as observable LiveData. On
 * construction it looks up each component and, if the event bus was found, subscribes five event
 * types that are relayed into matching fields; onCleared drops those subscriptions. Account and
 * login-config loaders run asynchronous callbacks that post results into further fields and ignore
 * errors, while the last logged-in uid lives in the default SharedPreferences. Each method that
 * uses a component first checks that it was found, so a missing component turns the call into a
 * no-op.
 */
package com.yy.a.velrilor.login.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.config.ConfigApi;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.NextVerifyEvent;
import com.yy.a.velrilor.basesdk.login.event.ValueEvent;
import com.yy.a.velrilor.basesdk.pk.PkManager;
import com.yy.a.velrilor.basesdk.pk.model.PkNotice;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.account.AccountApi;
import com.yy.a.velrilor.config.account.entity.Account;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.utils.javascript.bridge.JavascriptBridge;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LoginViewModel extends BaseViewModel {

    /**
     * Resolved once in initServices; any of these may be null, hence the null checks in every
     * caller.
     */
    private LoginApi sessionManager;
    private EventBus eventBus;
    private AccountApi accountRepository;
    private ConfigApi loginConfigRepository;

    /**
     * One slot per bus subscription made in initServices, filled in order 0 to 4; the size must
     * match those five calls, and all are released together in onCleared.
     */
    private Disposable[] subscriptions = new Disposable[5];
    private PkManager pkManager;
    /**
     * Relay targets written with setValue by the bus consumers; LiveData hands the latest value to
     * any observer that subscribes later.
     */
    private MutableLiveData<LoginResultEvent> loginEvents = new MutableLiveData<>();
    private MutableLiveData<NextVerifyEvent> stateEvents = new MutableLiveData<>();
    private MutableLiveData<ValueEvent> pkEvents = new MutableLiveData<>();
    /**
     * Targets for the asynchronous loaders and the last two bus events; the loaders use postValue,
     * which is accepted from any thread.
     */
    private SingleLiveEvent<List<Account>> accountList = new SingleLiveEvent<>();
    private SingleLiveEvent<Account> selectedAccount = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> hasAccounts = new SingleLiveEvent<>();
    private SingleLiveEvent<LoginInfoCfg> loginInfoState = new SingleLiveEvent<>();
    private SingleLiveEvent<PkNotice> pkNotices = new SingleLiveEvent<>();

    private SingleLiveEvent<JavascriptBridge> jsMessages = new SingleLiveEvent<>();

    public LoginViewModel(Application application) {
        super(application);
        initServices();
    }

    /**
     * Looks up each component by a numeric id and interface; the two repositories share id 7 but
     * are requested as different interfaces.
     */
    private void initServices() {
        sessionManager = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        accountRepository = ComMgrImpl.getInstance().getComponentById(7, AccountApi.class);
        loginConfigRepository = ComMgrImpl.getInstance().getComponentById(7, ConfigApi.class);
        pkManager = ComMgrImpl.getInstance().getComponentById(100, PkManager.class);

        // Without an event bus nothing is subscribed and the relay fields never change; onCleared
        // then skips unsubscribing too.
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(LoginResultEvent.class, new Consumer<LoginResultEvent>() {
                @Override
                public void accept(LoginResultEvent event) throws Exception {
                    // setValue must run on the main thread, so these relays depend on the bus
                    // delivering events there.
                    loginEvents.setValue(event);
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(NextVerifyEvent.class, new Consumer<NextVerifyEvent>() {
                @Override
                public void accept(NextVerifyEvent event) throws Exception {
                    stateEvents.setValue(event);
                }
            }, true);
            subscriptions[2] = eventBus.subscribe(ValueEvent.class, new Consumer<ValueEvent>() {
                @Override
                public void accept(ValueEvent event) throws Exception {
                    pkEvents.setValue(event);
                }
            }, true);
            subscriptions[3] = eventBus.subscribe(PkNotice.class, new Consumer<PkNotice>() {
                @Override
                public void accept(PkNotice pkNotice) throws Exception {
                    getPkNotices().setValue(pkNotice);
                }
            }, true);
            // Method reference to postJsMessage, which does the same setValue relay for bridge
            // messages.
            subscriptions[4] = eventBus.subscribe(JavascriptBridge.class, this::postJsMessage, true);
        }
    }

    private void postJsMessage(JavascriptBridge bridge) throws Exception {
        jsMessages.setValue(bridge);
    }

    /**
     * Forwards the three arguments unchanged to the login component's login call.
     */
    public void reportEvent(String licence, String type, int typeCode) {
        if (sessionManager != null) {
            sessionManager.login(licence, type, typeCode);
        }
    }

    public MutableLiveData<LoginResultEvent> getLoginEvents() {
        return loginEvents;
    }

    public MutableLiveData<NextVerifyEvent> getStateEvents() {
        return stateEvents;
    }

    public MutableLiveData<ValueEvent> getPkEvents() {
        return pkEvents;
    }

    public SingleLiveEvent<List<Account>> getAccountList() {
        return accountList;
    }

    public SingleLiveEvent<Account> getSelectedAccount() {
        return selectedAccount;
    }

    public SingleLiveEvent<Boolean> getHasAccounts() {
        return hasAccounts;
    }

    public SingleLiveEvent<LoginInfoCfg> getLoginInfoState() {
        return loginInfoState;
    }

    public SingleLiveEvent<PkNotice> getPkNotices() {
        return pkNotices;
    }

    public SingleLiveEvent<JavascriptBridge> getJsMessages() {
        return jsMessages;
    }

    @Override
    public void onCleared() {
        // Passing the whole array releases all five subscriptions in one call.
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * Posts the full account list on success; on error nothing is posted, so observers get no
     * update.
     */
    public void loadAccounts() {
        if (accountRepository != null) {
            accountRepository.queryAllAccounts(new ErrorAwareCallback<List<Account>>() {
                @Override
                public void onSuccess(List<Account> accounts) {
                    accountList.postValue(accounts);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    public long getLastLoginUid(Context context) {
        // Returns 0 when the key has never been written.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("last_login_uid", 0);
    }

    public void saveLastLoginUid(Context context, long uid) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_login_uid", uid);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getLastLoginUid sees the new uid immediately.
        editor.apply();
    }

    public void saveAccount(Account account) {
        if (accountRepository != null) {
            accountRepository.saveAccount(account);
        }

    }

    public void loadAccountByUid(long uid) {
        if (accountRepository == null) {
            return;
        }
        accountRepository.queryAccountByUid(uid, new ErrorAwareCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // A null account from the repository is dropped rather than posted.
                if (account != null)
                    selectedAccount.postValue(account);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Starts an asynchronous query and posts true to hasAccounts when the returned list is not
     * empty; the boolean returned here is false on every path, so the answer comes only through
     * hasAccounts.
     */
    public boolean checkHasAccounts() {
        if (accountRepository != null) {
            accountRepository.queryAllAccounts(new ErrorAwareCallback<List<Account>>() {
                @Override
                public void onSuccess(List<Account> accounts) {
                    hasAccounts.postValue(!CollectionUtils.isEmpty(accounts));
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        return false;
    }

    /**
     * Last login config that loadLoginInfo fetched successfully; null until the first success.
     */
    LoginInfoCfg cachedLoginInfo;

    /**
     * Forwards the name and code to the login component's saveLoginState.
     */
    public void reportValue(String busiName, int busiCode) {
        if (sessionManager != null) {
            sessionManager.saveLoginState(busiName, busiCode);
        }
    }

    public void loadLoginInfo() {
        if (loginConfigRepository != null) {
            loginConfigRepository.fetchLoginInfo(new ErrorAwareCallback<LoginInfoCfg>() {
                @Override
                public void onSuccess(LoginInfoCfg loginInfoCfg) {
                    // Cached before posting, so the field is already set when observers receive
                    // the value.
                    cachedLoginInfo = loginInfoCfg;
                    loginInfoState.postValue(loginInfoCfg);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    public void deleteAccount(Account account) {
        if (accountRepository != null) {
            accountRepository.deleteAccount(account);
        }

    }

    public void stopPk() {
        // Acts only when the login component exists, reports a logged-in session, and a PkManager
        // was found.
        if (sessionManager != null && sessionManager.isLoggedIn()) {
            if (pkManager != null) {
                pkManager.onResume();
            }
        }
    }
}
