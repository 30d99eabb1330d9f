/*
 * Declares the account component contract: saved-account queries answered through
 * ErrorAwareCallback, save and delete with no result, the last-login uid lookup, and an automatic
 * login trigger.
 */
package com.yy.a.velrilor.config.account;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.config.account.entity.Account;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.List;

public interface AccountApi extends Component {
    void queryAllAccounts(ErrorAwareCallback<List<Account>> accountCallback);
    void deleteAccount(Account account);
    void saveAccount(Account account);
    long getLastLoginUid();
    void autoLogin();

    void queryAccountByUid(long uid, ErrorAwareCallback<Account> accountCallback);
}
