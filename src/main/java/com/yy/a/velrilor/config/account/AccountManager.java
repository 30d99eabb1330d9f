/*
 * Keeps saved login accounts in a Room database and drives automatic login. onHostAttached must
 * run first: it fetches the SDK context, login client, event bus and service connector from the
 * host, builds the database, and subscribes to user-info and service-state events. DAO work is
 * handed to SchedulerProvider's executor. autoLogin reads shared preferences, looks up the last
 * uid's account, and either logs in now or records a pending login. The pendingAutoLogin and
 * pendingAccount fields are guarded by this object's monitor and hold that deferred login until a
 * ServiceResult with code 2 arrives.
 */
package com.yy.a.velrilor.config.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.room.Room;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.config.account.entity.Account;
import com.yy.a.velrilor.config.account.migration.AccountPasswordMigration;
import com.yy.a.velrilor.config.account.migration.AddLoginColumnsMigration;
import com.yy.a.velrilor.config.account.migration.EmptyAccountMigration;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.AesUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AccountManager extends ComponentManager implements ComponentHandler, AccountApi {
    private ComponentHost componentHost;
    private SdkContext application;
    /**
     * Null until onHostAttached builds it, and never built when the host returns no SdkContext;
     * every DAO call below dereferences it.
     */
    private AppConfigDataBase database;
    private LoginApi loginClient;
    private EventBus eventBus;

    private ServiceConnector serviceChannel;

    // set when a login has to wait until the service channel is connected
    private boolean pendingAutoLogin = false;
    /**
     * The account to log in with once the channel becomes ready. If it is null at that point,
     * loginWithAccount falls through to the anonymous path, which is how a deferred anonymous
     * login gets replayed.
     */
    private Account pendingAccount = null;

    public AccountManager(Component componentClient) {
        super(componentClient);
        registerDependencies();
    }

    /**
     * Called from the constructor, so all three interface classes are registered before any host
     * can attach.
     */
    private void registerDependencies() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(AccountApi.class);
    }

    @Override
    public void onHostAttached(ComponentHost componentHost, int componentId) {
        this.componentHost = componentHost;
        // The host lookups use ids 0, 2 and 3, and id 2 is queried for both LoginApi and
        // ServiceConnector.
        this.application = componentHost.getComponentById(0, SdkContext.class);
        this.loginClient = componentHost.getComponentById(2, LoginApi.class);
        this.eventBus = componentHost.getComponentById(3, EventBus.class);
        this.serviceChannel = componentHost.getComponentById(2, ServiceConnector.class);

        if (application != null) {
            // The migrations chain versions 1 to 2, 2 to 3 and 3 to 4, ending at version 4 as
            // declared on AppConfigDataBase. An install at any of those versions is upgraded in
            // place rather than Room failing for lack of a migration path.
            database = Room.databaseBuilder(
                    application.getApplicationContext(),
                    AppConfigDataBase.class,
                    "appconfig"
            )
                    .addMigrations(new AddLoginColumnsMigration(1, 2))
                    .addMigrations(new EmptyAccountMigration(2, 3))
                    .addMigrations(new AccountPasswordMigration(3, 4))
                    .build();
        }

        // Copies customLogo into the saved account's portraitUrl for the key from
        // loginClient.getUid(). Nothing is written unless both the event and the table have
        // an entry for that key.
        eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
            @Override
            public void accept(UserInfoMapEvent userInfoMapEvent) throws Exception {
                handleUserInfoMap(userInfoMapEvent);
            }

            public void handleUserInfoMap(UserInfoMapEvent userInfoMapEvent) throws Exception {
                UserInfo userInfo = userInfoMapEvent.userInfos.get(loginClient.getUid());
                if (userInfo != null) {
                    Account accountByUid = database.getAccountDao().getAccountByUid(loginClient.getUid());
                    if (accountByUid != null) {
                        accountByUid.portraitUrl = userInfo.customLogo;
                        database.getAccountDao().insertAccount(accountByUid);
                    }
                }
            }
        });

        eventBus.subscribe(ServiceResult.class, new Consumer<ServiceResult>() {
            @Override
            public void accept(ServiceResult serviceResult) throws Exception {
                handleServiceResult(serviceResult);
            }

            public void handleServiceResult(ServiceResult serviceResult) throws Exception {
                Logger.info("AutoLogin", "service channel stateChange --> %d", serviceResult.code);

                // state 2: the service channel is ready
                if (serviceResult.code == 2) {
                    // The flag is read and reset under the same monitor that autoLogin's handler
                    // and the synchronized anonymousLogin use. This handler therefore never sees
                    // the flag and account half-written by another thread.
                    synchronized (AccountManager.this) {
                        if (pendingAutoLogin) {
                            // Cleared before the login is scheduled, so a repeated code-2 result
                            // does not start a second login for the same pending request.
                            pendingAutoLogin = false;
                            loginWithAccount(pendingAccount);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void queryAllAccounts(ErrorAwareCallback<List<Account>> accountCallback) {
        // The builder above does not allow main-thread queries, and Room rejects them by default.
        // Each DAO call is therefore submitted to SchedulerProvider's executor, and the callback
        // runs on that worker thread.
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Account> accounts = database.getAccountDao().getAllAccounts();
                    accountCallback.onSuccess(accounts);
                } catch (Exception e) {
                    Logger.error(this, "getAllSaveAccount error: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteAccount(Account account) {
        // Returns at once; the delete runs later on the executor, and the caller receives no
        // completion signal.
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                database.getAccountDao().deleteAccount(account);
            }
        });
    }

    @Override
    public void saveAccount(Account account) {
        // Also returns at once, with the insert queued on the executor; no result or error reaches
        // the caller.
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                database.getAccountDao().insertAccount(account);
            }
        });
    }

    @Override
    public long getLastLoginUid() {
        // Returns 0 in two cases: is_auto_login is false, or no last_login_uid is stored. The flag
        // defaults to true, so preferences with neither key yield the uid default of 0.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        boolean isAutoLogin = sp.getBoolean("is_auto_login", true);

        if (isAutoLogin) {
            return sp.getLong("last_login_uid", 0);
        }

        return 0;
    }

    @Override
    public void autoLogin() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        boolean isAutoLogin = sp.getBoolean("is_auto_login", true);
        Logger.info("AutoLogin", "onStart: isAutoLogin = %s", isAutoLogin);

        // There are three outcomes. A false flag or a uid of 0 both go to anonymousLogin, while a
        // non-zero uid loads the saved account off the main thread and passes it to handleAccount.
        if (isAutoLogin) {
            final long uid = sp.getLong("last_login_uid", 0);

            Logger.info("AutoLogin", "onLastLoginUid: uid = %s", uid);

            if (uid != 0) {
                // The lookup runs on the scheduled scheduler. Because no observeOn is set, the
                // observer also runs on that thread, and handleAccount only schedules the actual
                // login on the main executor.
                Observable.create(new ObservableOnSubscribe<Account>() {
                    @Override
                    public void subscribe(ObservableEmitter<Account> emitter) throws Exception {
                        Account account = AccountManager.this.database.getAccountDao().getAccountByUid(uid);
                        if (account != null) {
                            emitter.onNext(account);
                        } else {
                            emitter.onComplete();
                        }
                    }
                })
                        .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                        .subscribe(new Observer<Account>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Account account) {
                                handleAccount(account);
                            }

                            public void handleAccount(Account account) {
                                synchronized (AccountManager.this) {
                                    // Ready means the serviceChannel status equals 2. Otherwise
                                    // the account is stored so that the ServiceResult handler can
                                    // replay it when code 2 arrives.
                                    if (isServiceChannelReady()) {
                                        Logger.info("AutoLogin", "service channel ready");
                                        loginWithAccount(account);
                                    } else {
                                        Logger.error("AutoLogin", "service channel not ready");
                                        AccountManager.this.pendingAccount = account;
                                        AccountManager.this.pendingAutoLogin = true;
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error("AutoLogin", "queryAccountInfo error.", e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                anonymousLogin();
            }
        } else {
            anonymousLogin();
        }
    }

    /**
     * Synchronized on this, the same monitor as the pending-login blocks. When it defers, it sets
     * only pendingAutoLogin and leaves pendingAccount as it was.
     */
    private synchronized void anonymousLogin() {
        if (isServiceChannelReady()) {
            Logger.info("AutoLogin", "lastLoginUid == 0, start anonymousLogin");
            loginClient.anonymousLogin();
        } else {
            Logger.error("AutoLogin", "lastLoginUid == 0 start anonymousLogin but service channel not ready");
            this.pendingAutoLogin = true;
        }
    }

    private boolean isServiceChannelReady() {
        return serviceChannel.getStatus() == 2;
    }

    /**
     * The body runs on the main executor 500 ms after the call, not on the caller's thread. A
     * non-empty AuthSDK.b result for the uid selects credit login; otherwise loginType picks QQ
     * (2), Weixin (3), Weibo (4), or name-and-password for any other value. A null account falls
     * through to anonymous login, and a null loginClient does nothing.
     */
    private void loginWithAccount(final Account account) {
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginClient != null) {
                    if (account != null) {
                        // login with account
                        Logger.info("AutoLogin", "account has been found, uid = %d", account.uid);

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
                        // The key uses the stored, still-encrypted userName, i.e. "login_state_"
                        // followed by that ciphertext, and the value defaults to 0 when it was
                        // never written.
                        int loginState = sp.getInt("login_state_" + account.userName, 0);

                        Logger.info("AutoLogin", "login type == %d", account.loginType);

                        // login with credit
                        if (!CollectionUtils.isEmpty((CharSequence) AuthSDK.b(String.valueOf(account.uid)))) {
                            Logger.info("AutoLogin", "login with credit");
                            // userName is decrypted with the fixed key before use, while password
                            // and uid are passed as stored.
                            loginClient.loginWithCredit(AesUtils.decryptString(account.userName, "ACCOUNT_ENCRYPTION_KEY_PLACEHOLDER"), account.password, loginState, account.uid);
                            return;
                        }
                        // login with thirdPart
                        switch (account.loginType) {
                            // The third-party cases use only the saved accessToken and partnerUid,
                            // never the user name or password.
                            case 2: {
                                loginClient.loginByQq(account.accessToken, account.partnerUid);
                                return;
                            }
                            case 3: {
                                loginClient.loginByWeixin(account.accessToken, account.partnerUid);
                                return;
                            }
                            case 4: {
                                loginClient.loginByWeibo(account.accessToken, account.partnerUid);
                                return;
                            }
                            default: {
                                // default login with user name and password
                                loginClient.login(AesUtils.decryptString(account.userName, "ACCOUNT_ENCRYPTION_KEY_PLACEHOLDER"), account.password, loginState);
                                return;
                            }
                        }
                    }
                }

                // Reached only when account is null, since every branch above returns.
                if (loginClient != null) {
                    Logger.info("AutoLogin", "匿名登录");
                    loginClient.anonymousLogin();
                }
            }
        }, 500L);
    }

    @Override
    public void queryAccountByUid(final long uid, final ErrorAwareCallback<Account> accountCallback) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                Account account = database.getAccountDao().getAccountByUid(uid);
                accountCallback.onSuccess(account);
            }
        });
    }
}
