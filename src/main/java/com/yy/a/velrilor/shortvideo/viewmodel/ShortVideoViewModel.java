/*
 * Backs a short-video screen: it loads video details and comments through a short-video service,
 * sends PK requests and comments, and answers questions about the signed-in user. The constructor
 * looks up four services, then subscribes to three event-bus event types and republishes each one
 * through its own LiveData for observers. The subscription handles are kept in one array, which
 * onCleared passes back to the event bus to unsubscribe. The user methods all read the shared user
 * session.
 */
package com.yy.a.velrilor.shortvideo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.user.UserSession;
import com.yy.a.velrilor.basesdk.pk.PkApi;
import com.yy.a.velrilor.basesdk.pk.event.PkRecommendEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkUserConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.utils.UserUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ShortVideoViewModel extends ActivityViewModel {
   private ShortVideoApi shortVideoApi;
   private PkApi pkApi;
   private EventBus eventBus;
   private UserSession userManager;
   /**
    * Each listener's handle goes into a fixed slot, and onCleared hands the whole array to the bus
    * in one unsubscribe call.
    */
   private Disposable[] subscriptions = new Disposable[5];

   /**
    * Observers read these through the getters; the three event LiveData fields are filled only by
    * the bus listeners below.
    */
   private MutableLiveData<ShortVideoDetail> shortVideoDetailLiveData = new MutableLiveData();
   private MutableLiveData<PkRecommendEvent> pkRecommendLiveData = new MutableLiveData();
   private MutableLiveData<PkUserConcernResEvent> pkUserConcernLiveData = new MutableLiveData();
   private MutableLiveData<PkConcernResEvent> pkConcernResLiveData = new MutableLiveData();

   public MutableLiveData<ShortVideoDetail> getShortVideoDetailLiveData() {
      return shortVideoDetailLiveData;
   }

   public MutableLiveData<PkRecommendEvent> getPkRecommendLiveData() {
      return pkRecommendLiveData;
   }

   public MutableLiveData<PkUserConcernResEvent> getPkUserConcernLiveData() {
      return pkUserConcernLiveData;
   }

   public MutableLiveData<PkConcernResEvent> getPkConcernResLiveData() {
      return pkConcernResLiveData;
   }

   public ShortVideoViewModel(Application application) {
      super(application);
      // Services must be looked up first, because registerEventListeners subscribes on the
      // eventBus field set there.
      initServices();
      registerEventListeners();
   }

   private void registerEventListeners() {
      //拉取推荐的PK对手
      subscriptions[0] = eventBus.subscribe(PkRecommendEvent.class, new Consumer<PkRecommendEvent>() {
         @Override
         public void accept(PkRecommendEvent event) throws Exception {
            Logger.info("ShortVideoViewModel","onPkRecommendEvent");
            // LiveData.setValue must run on the main thread, so these consumers depend on the bus
            // invoking them there.
            pkRecommendLiveData.setValue(event);
         }
      }, true);

      // 关注通知
      subscriptions[1] = eventBus.subscribe(PkUserConcernResEvent.class, new Consumer<PkUserConcernResEvent>() {
         @Override
         public void accept(PkUserConcernResEvent event) throws Exception {
            Logger.info("ShortVideoViewModel","onPkUserConcernResEvent");
            pkUserConcernLiveData.setValue(event);
         }
      }, true);

      subscriptions[2] = eventBus.subscribe(PkConcernResEvent.class, new Consumer<PkConcernResEvent>() {
         @Override
         public void accept(final PkConcernResEvent event) throws Exception {
            pkConcernResLiveData.setValue(event);
         }
      }, true);
   }

   private void initServices() {
      // Each service is looked up by a numeric component id plus its type, so the short-video and
      // PK APIs share one id and differ only by class.
      shortVideoApi = ComMgrImpl.getInstance().getComponentById(100, ShortVideoApi.class);
      pkApi = ComMgrImpl.getInstance().getComponentById(100, PkApi.class);
      eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
      userManager = ComMgrImpl.getInstance().getComponentById(2, UserSession.class);
   }

   public void loadShortVideoDetail(long mShortVideoId, ErrorAwareCallback<ShortVideoDetail> dataCallback2) {
      // The result goes straight to the caller's callback and is not stored in
      // shortVideoDetailLiveData.
      shortVideoApi.queryShortVideoDetail(mShortVideoId, dataCallback2);
   }

   public void loadShortVideoComments(long mShortVideoId, ErrorAwareCallback<List<ShortVideoComment>> dataCallback2) {
      shortVideoApi.queryShortVideoComments(mShortVideoId, dataCallback2);
   }

   public void cancelPkRequest(){
      // Skips the call when the PK service lookup returned null.
      if(pkApi != null){
         pkApi.cancelPkRequest();
      }
   }

   @Override
   public void onCleared() {
      super.onCleared();
      // Releases all stored subscriptions so that no listener writes to this model's LiveData
      // after it is cleared.
      if (eventBus != null){
         eventBus.unsubscribe(subscriptions);
      }
   }

   public boolean isLoggedIn() {
      return userManager.isLoggedIn();
   }

   public void sendPkRequest(long mAuthorUid, int mShortVideoId) {
      pkApi.sendPkRequest(mAuthorUid, mShortVideoId);
   }

   public void sendComment(long shortVideoId, String content) {
      // The comment's author account is read from the session's current user at the moment of
      // sending.
      shortVideoApi.sendComment(shortVideoId, content, userManager.getCurrentUser().account);
   }

   public long getCurrentUid(){
      return userManager.getUid();
   }

   public String getCurrentUserName() {
      return userManager.getCurrentUser().nickName;
   }

   public String getCurrentUserIdString() {
      // Looks up the cached profile for the current uid; when there is none, a fixed fallback id
      // string is returned instead of null.
      UserInfo userInfo = userManager.getUserInfo(userManager.getUid());
      return userInfo != null ? UserUtils.toIdString(userInfo) : "10001";
   }
}
