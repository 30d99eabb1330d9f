/*
 * Turns login failure results and kick-off reasons into localized message strings taken from the
 * app's string resources, and builds a ban-kick message around a nickname. Each method resolves
 * text through the Context it is passed and keeps no state. The private constructor stops the
 * class from being instantiated.
 */
package com.yy.a.appmodel.login;

import android.content.Context;

import com.yy.appmodel.AppResources;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.sdk.TypeInfo;

public class LoginErrorMessages {
	
	private LoginErrorMessages() {
		
	}
	
	/**
	 * Each listed result maps to one string resource. Global ban and freeze share the ban text,
	 * and any result not listed falls back to the no-server message. A null result throws from the
	 * switch.
	 */
	public static String getLoginErrorText(Context activity, TypeInfo.LoginResult e) {
		String cause;

		switch (e) {
		case LoginResultNetBroken:
			cause = activity.getString(AppResources.StringRes.str_join_net);
			break;
		case LoginResultPasswdError:
			cause = activity.getString(AppResources.StringRes.err_wrong_password);
			break;
		case LoginResultUserNonexist:
			cause = activity.getString(AppResources.StringRes.err_nonexist_user);
			break;
		case LoginResultUserGlobalban:
			cause = activity.getString(AppResources.StringRes.err_user_ban);
			break;
		case LoginResultUserFreeze:
			cause = activity.getString(AppResources.StringRes.err_user_ban);
			break;
		case LoginResultRetryVerify:
			cause = activity.getString(AppResources.StringRes.err_retry_verify);
			break;
		case LoginResultRetryFreeze:
			cause = activity.getString(AppResources.StringRes.login_freez);
			break;
		case LoginResultTimeout:
			cause = activity.getString(AppResources.StringRes.str_timeout);	
			break;
		case LoginUdbLocket:
			cause = activity.getString(AppResources.StringRes.str_udb_locket);
			break;
		default:
			cause = activity.getString(AppResources.StringRes.err_no_server);
			break;
		}

		return cause;
	}

	/**
	 * An empty nickname returns an empty string. Otherwise the nickname is cut at the first " ]",
	 * so "Tom ]x" becomes "Tom", and the result is formatted into the ban-kick template.
	 */
	public static String getBanKickText(Context fc, String nickname) {
		if (StringUtils2.isEmpty(nickname))
			return "";
			
		int endpass = nickname.indexOf(" ]");
		if (-1 != endpass) {
			nickname = nickname.substring(0, endpass);
		}
		return fc.getString(AppResources.StringRes.err_ban_kick, nickname);
	}
	
	
	/**
	 * Global ban and freeze kicks both give the ban text, a plain kick-out gives the kick text,
	 * and every other reason gives the no-server message.
	 */
	public static String getKickOffText(Context activity, TypeInfo.KickOffReason reason) {
		String cause;

		switch (reason) {
		case LoginEventNotifyGlobalBankick:
			cause = activity.getString(AppResources.StringRes.err_user_ban);
			break;
		case LoginEventNotifyKickOut:
			cause = activity.getString(AppResources.StringRes.err_user_kick);
			break;
		case LoginEventNotifyFreezeKick:
			cause = activity.getString(AppResources.StringRes.err_user_ban);
			break;
		default:
			cause = activity.getString(AppResources.StringRes.err_no_server);
			break;
		}

		return cause;
	}
}
