/*
 * Sends a user who is neither logged in nor a guest to the login screen, either on request or from
 * a touch listener.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.app.velrilor.activity.NavigationUtil;

public class LoginGuard {
  /**
   * Returns true after opening login so the caller can stop its own action; a logged-in user or a
   * guest gets false.
   */
  public static boolean gotoLoginIfGuest(Context context) {
      if (!AppManager.INSTANCE.getUserInfoManager().isLoggedIn() && !AppManager.INSTANCE.getUserInfoManager().isGuest()) {
          NavigationUtil.openLogin(context);
          return true;
      }
    return false;
  }

  public static class LoginTouchListener implements View.OnTouchListener {
    private Context context;

    public LoginTouchListener(Context context) {
      this.context = context;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
      // Only the finger-up event is checked. Returning true consumes it, so the view's own touch
      // handling does not see that event.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (!AppManager.INSTANCE.getUserInfoManager().isLoggedIn() && !AppManager.INSTANCE.getUserInfoManager().isGuest()) {
          NavigationUtil.openLogin(context);
          return true;
        }
      }
      return false;
    }
  }
}
