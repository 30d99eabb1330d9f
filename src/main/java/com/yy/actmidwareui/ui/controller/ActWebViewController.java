/*
 * Places activity containers on a RelativeLayout and decides which one is shown. Configs live both
 * in the acts map, keyed by title, and in actList, ordered by timeoutMillis, and currentIndex
 * marks the visible entry. In mode 2 each act gets its own container. In mode 1 acts share one
 * container, and closable acts are merged into one JSON group under a generated id. A switch
 * button cycles through the acts and is repositioned through a main-thread handler after each
 * change. In portrait, a top strip of a container can be dragged while a dimmed overlay shows the
 * allowed area. The listener hears when the first act arrives, when each act is added or removed,
 * and when none are left.
 */
package com.yy.actmidwareui.ui.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.actmidwareui.R;
import com.yy.actmidwareui.ui.container.ActWebViewContainer2;
import com.yy.actmidwareui.ui.container.ContainerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWebViewController implements WebConfigMarker {

    public static final int ICON_SIZE = ScreenUtils.dpToPx(52);
    public static final int MARGIN = ScreenUtils.dpToPx(0);
    /**
     * A drag only starts when the finger lands within this distance of the container's top edge.
     */
    public static final int TOUCH_ZONE = ScreenUtils.dpToPx(20);

    private Context context;
    ContainerFactory containerFactory;
    private ViewGroup parentLayout;
    /**
     * Maps each title to its config. The config's host is the container showing it.
     */
    private Map<String, WebConfig> acts = new HashMap<>();
    /**
     * Holds the same configs in display order, and currentIndex indexes into it. It must stay in
     * step with acts, and a detach or remove updates both.
     */
    private List<WebConfig> actList = new ArrayList<>();
    /**
     * Set to -1 when no act is shown.
     */
    private int currentIndex = -1;

    private WebConfigListener listener;
    private boolean portrait;
    Handler handler;
    private boolean dragEnabled = true;

    private View overlay;
    private ImageView switchButton;

    /**
     * Set to -1 when no drag is in progress. The move and up handlers check it to ignore gestures
     * that did not start in the touch zone.
     */
    int touchY = -1;
    int touchX = -1;

    // 1: acts grouped into one shared container, 2: one container per act
    private int displayMode = 2;

    private JSONObject groupInfo;

    /**
     * Runs 500 ms after scheduleSwitchButton hides the button, and places it again over the
     * current container using that container's measured height.
     */
    private Runnable hideButtonTask = new Runnable() {
        @Override
        public void run() {
            updateSwitchButton();
        }
    };

    public ActWebViewController(Context context, RelativeLayout parentLayout, ContainerFactory containerFactory) {
        this.parentLayout = parentLayout;
        this.context = context;
        this.containerFactory = containerFactory;
        setup();
    }


    public void setup() {
        handler = new Handler(Looper.getMainLooper());
        int orientation = context.getResources().getConfiguration().orientation;
        portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        // The button must exist first, because addOverlay reads its height for the overlay's top
        // margin.
        addSwitchButton();
        addOverlay();

    }

    public void addOverlay() {
        overlay = new View(context);
        overlay.setBackgroundResource(R.color.black);
        overlay.setAlpha(0.5f);
        overlay.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = MARGIN;
        // The overlay is bottom-aligned and matches the parent's height, less the button's height
        // at the top. Its width and right margin are set on each drag by showOverlay.
        params.topMargin = switchButton.getLayoutParams().height;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parentLayout.addView(overlay, params);
    }

    public void addSwitchButton() {
        switchButton = new ImageView(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.webview_active_change_btn);
        switchButton.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The button takes the bitmap's own pixel size, and updateSwitchButton later uses that
        // size to place the button above the current container.
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        switchButton.setVisibility(View.GONE);
        parentLayout.addView(switchButton, params);

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNextAct();
                scheduleSwitchButton();
            }
        });
    }

    /**
     * A null config is ignored. A displayMode other than 1 or 2 adds nothing.
     */
    public void showAct(WebConfig info, int containerType) {
        if (info == null) {
            return;
        }

        switch (displayMode) {
            case 1:
                addGroupedAct(info, containerType);
                break;

            case 2:
                addSingleAct(info, containerType);
                break;
        }
    }

    /**
     * Keeps groupInfo as {"actId": name plus current millis, "data": {act name: {"dispriority": p,
     * "content": payload}}}. It returns 1 when the group still has members after the change, 2
     * when the last member was removed, 3 when the act to remove is not a member and 0 on a JSON
     * error. Example: (5, true, "a", "{\"x\":1}") stores a with dispriority 5 and returns 1.
     */
    private int updateGroup(int priority, boolean show, String actname, String json) {
        int ret = 0;
        // The group and its id are created lazily by the first member and kept until
        // removeGroupedAct empties it.
        if (groupInfo == null) {
            groupInfo = new JSONObject();
            String actid = actname + System.currentTimeMillis();

            try {
                groupInfo.put("data", new JSONObject());
                groupInfo.put("actId", actid);
            } catch (JSONException e) {
                Logger.error("ActWebViewController", "combinateActInfo jsonerror=" + e);
            }

            Logger.info("ActWebViewController", "combinateActInfo aid=" + actid);
        }

        try {
            JSONObject tmp = groupInfo.getJSONObject("data");
            JSONObject content = null;

            if (show) {
                ret = 1;
                if (tmp.has(actname)) {
                    content = tmp.optJSONObject(actname);
                } else {
                    content = new JSONObject();
                    tmp.put(actname, content);
                }

                content.put("dispriority", priority);
                content.put("content", new JSONObject(json));
            } else {
                // Removing the only member returns 2, which tells the caller to drop the whole
                // group entry.
                if (tmp.has(actname)) {
                    tmp.remove(actname);
                    if (tmp.length() <= 0) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } else {
                    return 3;
                }

            }

            Logger.info("ActWebViewController", "group act size=" + tmp.length());
        } catch (Throwable e) {
            ret = 0;
            Logger.error("ActWebViewController", "combinateActInfo getdata=" + e + ",actName=" + actname);
        }

        return ret;
    }

    /**
     * Changes the caller's info in place: a closable act takes the group's id as its title and the
     * whole group JSON as its payload, so all closable acts share one entry.
     */
    public void addGroupedAct(WebConfig info, int containerType) {
        if (info.closable) {
            int upRet = updateGroup(info.priority, true, info.title, info.name);
            if (upRet != 1) return;
            info.title = groupInfo.optString("actId");
            info.name = groupInfo.toString();
        }

        if (acts.containsKey(info.title)) {
            // Only the act on screen gets its container refreshed now. Any other act just has its
            // stored config updated.
            if (actList.get(currentIndex).title.equals(info.title)) {
                acts.get(info.title).host.updateAct(info);
            } else {
                WebConfig nconfig = acts.get(info.title);
                nconfig.url = info.url;
                nconfig.title = info.title;
                nconfig.timeoutMillis = info.timeoutMillis;
                nconfig.name = info.name;
                nconfig.extras.putAll(info.extras);
            }
        } else {
            WebConfig ninfo = new WebConfig();
            ninfo.url = info.url;
            ninfo.title = info.title;
            ninfo.timeoutMillis = info.timeoutMillis;
            ninfo.name = info.name;
            ninfo.extras.putAll(info.extras);
            // Only the first act creates and attaches a container. Later acts reuse the current
            // act's container.
            if (CollectionUtils.isEmpty(actList)) {
                ninfo.host = containerFactory.createContainer(containerType);
                ninfo.host.bindAct(ninfo, !portrait);
                ninfo.host.attachTo(parentLayout);

                acts.put(ninfo.title, ninfo);
                actList.add(ninfo);
                currentIndex = 0;
            } else {
                ninfo.host = actList.get(currentIndex).host;
                acts.put(ninfo.title, ninfo);
                // Orders by timeoutMillis, largest first. A timeout of 0, or one above the head's,
                // goes to the front and is pushed to the container at once. Example: [5000, 3000]
                // plus 4000 gives [5000, 4000, 3000], and plus 6000 puts 6000 first.
                for (int i = 0; i < actList.size(); i++) {
                    if (ninfo.timeoutMillis == 0 || (i == 0 && ninfo.timeoutMillis > actList.get(i).timeoutMillis)) {
                        actList.add(0, ninfo);
                        ninfo.host.updateAct(ninfo);
                        break;
                    } else if (ninfo.timeoutMillis >= actList.get(i).timeoutMillis) {
                        actList.add(i, ninfo);
                        break;
                    } else if (i == actList.size() - 1) {
                        actList.add(ninfo);
                        break;
                    }
                }
            }
            // Both listener calls receive the caller's info, not the stored copy.
            if (actList.size() == 1) {
                if (null != listener) {
                    listener.onConfigLoaded(info);
                }
            }

            if (null != listener) {
                listener.onConfigSaved(info);
            }
        }
    }

    public void addSingleAct(WebConfig info, int containerType) {
        if (acts.containsKey(info.title)) {
            WebConfig nconfig = acts.get(info.title);
            // Must be computed before updateAct, because nconfig is the container's bound config
            // and updateAct writes the new url into it.
            boolean urlChanged = !info.url.equals(nconfig.url);
            nconfig.host.updateAct(info);
            nconfig.url = info.url;
            nconfig.timeoutMillis = info.timeoutMillis;
            nconfig.name = info.name;
            nconfig.extras.putAll(info.extras);
            if (urlChanged) {
                scheduleSwitchButton();
            }
        } else {
            // A copy is stored, so later changes to the caller's object do not reach the
            // container.
            WebConfig ninfo = info.copy();
            if (containerFactory != null) {
                ninfo.host = containerFactory.createContainer(containerType);
            } else {
                // With no factory, a plain web view container with a null bridge is used.
                ninfo.host = new ActWebViewContainer2(context, null);
            }
            ninfo.host.bindAct(ninfo, !portrait);
            ninfo.host.attachTo(parentLayout);

            acts.put(ninfo.title, ninfo);
            insertAct(ninfo.title);
            scheduleSwitchButton();

            setDragListener(ninfo);

            if (acts.size() == 1) {
                if (null != listener) {
                    listener.onConfigLoaded(info);
                }
            }

            if (null != listener) {
                listener.onConfigSaved(info);
            }
        }
    }

    /**
     * Dragging is only wired up for configs with cacheEnabled and a container that has a view.
     */
    private void setDragListener(WebConfig ninfo) {
        if (ninfo == null || ninfo.host == null
                || ninfo.host.getView() == null || !ninfo.cacheEnabled) {
            return;
        }
        ninfo.host.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch reach the page in landscape, or while dragging is
                // off.
                if (!portrait || !dragEnabled) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on a down inside the touch zone claims the gesture, so
                        // this listener receives the following move and up events.
                        if (event.getY() > TOUCH_ZONE) {
                            return false;
                        } else {
                            touchY = (int) event.getRawY();
                            touchX = (int) event.getRawX();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            showOverlay(v.getMeasuredWidth(), params.rightMargin);
                            hideSwitchButton();
                            return true;
                        }

                    case MotionEvent.ACTION_MOVE:
                        if (touchY == -1) {
                            return false;
                        }

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

                        // Raw screen coordinates are used, so the deltas do not depend on the view
                        // moving under the finger. Moving the finger up makes dy positive and
                        // raises the view.
                        float dy = touchY - event.getRawY();
                        int bottomMargin = (int) (lp.bottomMargin + dy);

                        // Keeps the view inside the parent with room for the switch button above
                        // it. Example: parent 1000, button 52, view 300 gives a top limit of 648.
                        if (bottomMargin < 0) {
                            bottomMargin = 0;
                        } else if (bottomMargin > parentLayout.getHeight() - switchButton.getLayoutParams().height - v.getHeight()) {
                            bottomMargin = parentLayout.getHeight() - switchButton.getLayoutParams().height - v.getHeight();
                        }

                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) overlay.getLayoutParams();

                        float dx = touchX - event.getRawX();
                        int rightMargin = (int) (lp.rightMargin + dx);

                        // The horizontal offset is held within the overlay's span, from its right
                        // margin to its right margin plus its width minus the view's width.
                        if (rightMargin < lp2.rightMargin) {
                            rightMargin = lp2.rightMargin;
                        } else if (rightMargin > lp2.rightMargin + overlay.getMeasuredWidth() - v.getMeasuredWidth()) {
                            rightMargin = lp2.rightMargin + overlay.getMeasuredWidth() - v.getMeasuredWidth();
                        }

                        lp.setMargins(0, 0, rightMargin, bottomMargin);

                        // The last position is stored on each move, so the next delta is measured
                        // from here, not from where the drag started.
                        touchY = (int) event.getRawY();
                        touchX = (int) event.getRawX();
                        v.requestLayout();
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (touchY == -1) {
                            return false;
                        }

                        // Resetting touchY ends the drag, so stray move events are ignored until
                        // the next down inside the touch zone.
                        touchY = -1;
                        hideOverlay();
                        scheduleSwitchButton();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Gives the overlay the dragged view's width and right margin, so it covers the column the
     * view can move in.
     */
    public void showOverlay(int width, int rightMargin) {
        overlay.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        params.width = width;
        params.rightMargin = rightMargin;
        overlay.requestLayout();
    }

    public void hideOverlay() {
        overlay.setVisibility(View.GONE);
    }

    private void hideSwitchButton() {
        if (switchButton == null) {
            return;
        }
        handler.removeCallbacks(hideButtonTask);
        switchButton.setVisibility(View.GONE);
    }

    /**
     * Hides the button at once and lets hideButtonTask show it again in its new place. Repeated
     * calls can queue more than one pending run.
     */
    private void scheduleSwitchButton() {
        switchButton.setVisibility(View.GONE);
        handler.postDelayed(hideButtonTask, 500);
    }

    /**
     * The button stays hidden unless more than one act exists and the current act's view has
     * layout params. It is then placed just above that view. Example: bottom margin 40 and height
     * 300 give a button bottom margin of 340.
     */
    private void updateSwitchButton() {
        if (switchButton == null || currentIndex < 0) return;

        String actName = actList.get(currentIndex).title;
        if (acts == null
                || acts.size() <= 1
                || acts.get(actName) == null
                || acts.get(actName).host == null
                || acts.get(actName).host.getView() == null
                || acts.get(actName).host.getView().getLayoutParams() == null) {
            switchButton.setVisibility(View.GONE);
            return;
        }

        View view = acts.get(actName).host.getView();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) acts.get(actName).host.getView().getLayoutParams();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) switchButton.getLayoutParams();
        lp2.setMargins(0, 0, lp.rightMargin, lp.bottomMargin + view.getMeasuredHeight());
        switchButton.requestLayout();
        switchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first entry whose non-zero timeout is at most the new act's, or the front when the
     * new timeout is 0, and otherwise uses the end. Example: [8000, 3000, 0] plus 5000 goes at
     * index 1, and plus 2000 goes after the 0.
     */
    private void insertAct(String actname) {
        if (acts.containsKey(actname)) {
            WebConfig info = acts.get(actname);
            if (actList == null) {
                actList = new ArrayList<>();
            }

            int insertPos = actList.size();
            for (int i = 0; i < actList.size(); i++) {
                if (info.timeoutMillis == 0 || (actList.get(i).timeoutMillis != 0 && actList.get(i).timeoutMillis <= info.timeoutMillis)) {
                    insertPos = i;
                    break;
                }
            }

            // The first act becomes current. An act placed after the current one stays hidden. One
            // placed at or before it takes over, and the old current shifts one place down.
            if (currentIndex < 0) {
                currentIndex = 0;
                info.host.setVisibility(View.VISIBLE);
            } else if (currentIndex < insertPos) {
                info.host.setVisibility(View.GONE);
            } else {
                actList.get(currentIndex).host.setVisibility(View.GONE);
                info.host.setVisibility(View.VISIBLE);
                currentIndex = insertPos;
            }
            actList.add(insertPos, info);
        }
    }

    /**
     * Advances with wrap-around. Example: with 3 acts, index 2 moves to 0. It does nothing if
     * either entry is no longer in acts.
     */
    private void switchNextAct() {
        if (actList.size() <= 0 || currentIndex < 0) {
            return;
        }
        int nextPos = (currentIndex + 1) % actList.size();

        if (nextPos >= actList.size() || currentIndex >= actList.size() ||
                !acts.containsKey(actList.get(currentIndex).title) ||
                !acts.containsKey(actList.get(nextPos).title)) {
            return;
        }
        actList.get(currentIndex).host.setVisibility(View.GONE);
        actList.get(nextPos).host.setVisibility(View.VISIBLE);

        Logger.info("ActWebViewController", "changeVisibleView currenindex=" + currentIndex + ",actname="
                + actList.get(currentIndex).title + ",nextpos=" + nextPos + ",nactname=" + actList.get(nextPos).title);
        currentIndex = nextPos;
    }

    public void resizeAct(String actName, int width, int height) {
        if (acts == null || acts.get(actName) == null || acts.get(actName).host == null
                || acts.get(actName).host.getView() == null || acts.get(actName).host.getView().getLayoutParams() == null) {
            return;
        }

        View view = acts.get(actName).host.getView();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // Only positive sizes are applied, so 0 or a negative value keeps that dimension. Pixel
        // values are written both to the layout and to the stored config.
        if (width > 0) {
            lp.width = width;
            acts.get(actName).width = width;
        }

        if (height > 0) {
            lp.height = height;
            acts.get(actName).height = height;
        }

        view.requestLayout();
        scheduleSwitchButton();
    }


    /**
     * Every container gets the flag, but only the current one changes visibility. INVISIBLE keeps
     * its layout space.
     */
    public void setAllHidden(boolean isHidden) {
        for (Map.Entry<String, WebConfig> cfg : acts.entrySet()) {
            if (cfg.getValue() == null || cfg.getValue().host == null) {
                continue;
            }
            cfg.getValue().host.setHidden(isHidden);
        }

        if (currentIndex >= 0 && currentIndex < actList.size()) {
            actList.get(currentIndex).host.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * With the url unchanged, the container sends the new payload to the loaded page instead of
     * reloading it.
     */
    public void updateActJson(String nJson, String key) {
        if (acts == null || acts.get(key) == null) {
            return;
        }
        WebConfig info = acts.get(key);
        info.name = nJson;
        info.host.updateAct(info);
    }

    public void removeAct(String nametoRemove) {
        if (TextUtils.isEmpty(nametoRemove) || CollectionUtils.isEmpty(actList) || CollectionUtils.isEmpty(acts)) {
            return;
        }

        switch (displayMode) {
            case 1:
                removeGroupedAct(nametoRemove);
                break;

            case 2:
                // Detaching must come before the map removal, because detachAct looks the act up
                // in acts.
                detachAct(nametoRemove);

                WebConfig info = null;
                if (acts != null && acts.get(nametoRemove) != null) {
                    info = acts.get(nametoRemove);
                    WebConfig infotmp = acts.remove(nametoRemove);
                    infotmp.host.release();
                }

                refreshVisibility();
                if (null != listener) {
                    listener.onConfigReset(info);
                }

                // onConfigReset is called even when the name was not found, in which case info is
                // null. onConfigChanged fires only once no acts remain.
                if (acts.size() == 0) {
                    if (null != listener) {
                        listener.onConfigChanged(info);
                    }
                }

                break;
        }
    }

    /**
     * A name that is not a map key is treated as a closable member of the group. Removing the last
     * member removes the group entry itself. Removing any other member only rewrites the group
     * JSON and refreshes it if it is on screen.
     */
    private void removeGroupedAct(String nametoRemove) {
        if (!acts.containsKey(nametoRemove)) {
            int ret = updateGroup(0, false, nametoRemove, "");
            if (ret == 2) {
                nametoRemove = groupInfo.optString("actId");
            } else if (ret == 1) {
                WebConfig winfo = acts.get(groupInfo.optString("actId"));
                winfo.name = groupInfo.toString();
                if (winfo.title.equals(actList.get(currentIndex).title)) {
                    winfo.host.updateAct(winfo);
                }

                return;
            } else {
                nametoRemove = "";
            }
        }

        // When the map becomes empty, the shared container is released and the index and group are
        // reset.
        if (!CollectionUtils.isEmpty(nametoRemove)) {
            WebConfig info = acts.remove(nametoRemove);
            if (acts.size() == 0) {
                info.host.release();
                currentIndex = -1;
                actList.remove(info);
                groupInfo = null;
            } else {

                // Only a removed act that is on screen leaves actList here. The shared container
                // then shows the new head's data.
                if (actList.get(currentIndex).title.equals(info.title)) {
                    actList.remove(info);
                    if (!CollectionUtils.isEmpty(actList)) {
                        actList.get(0).host.updateAct(actList.get(0));
                    }
                }
            }

            if (null != listener) {
                listener.onConfigReset(info);
            }

            if (actList.size() == 0) {
                if (null != listener) {
                    listener.onConfigChanged(info);
                }
            }
        }
    }

    /**
     * Removes the act from actList and keeps currentIndex on a valid entry. Example: in [A, B, C]
     * with B current, removing B makes C current (1 % 2), and removing C when it is current wraps
     * to A. Removing an act before the current one decrements the index.
     */
    private void detachAct(String actName) {
        if (TextUtils.isEmpty(actName) || acts == null || !acts.containsKey(actName) || actList == null) {
            return;
        }

        WebConfig info = acts.get(actName);
        int actPos = actList.indexOf(info);
        if (actPos == -1) {
            return;
        }

        if (currentIndex == actPos) {
            if (currentIndex >= 0 && currentIndex < actList.size()) {
                actList.remove(currentIndex);
                if (actList.size() <= 0) {
                    currentIndex = -1;
                } else {
                    // The modulo wraps to the front when the removed act was last in the list.
                    currentIndex %= actList.size();
                }
            }
        } else if (currentIndex < actPos) {
            actList.remove(actPos);
        } else {
            currentIndex--;
            actList.remove(actPos);
        }

        Logger.info("ActWebViewController", " remove act pos=" + actPos + ",actname=" + actName +
                ",mcurrent=" + currentIndex + ",size=" + actList.size() + ",actname=" + ((actList.size() <= 0) ? "" : actList.get(currentIndex).title));
    }

    /**
     * Shows only the current act and hides the rest with INVISIBLE. The button is repositioned
     * only when a current act exists.
     */
    private void refreshVisibility() {
        for (int i = 0; i < actList.size(); i++) {
            if (i == currentIndex) {
                actList.get(i).host.setVisibility(View.VISIBLE);
                scheduleSwitchButton();
            } else {
                actList.get(i).host.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void release() {
        // The pending task is cancelled first, so it cannot run against containers that are about
        // to be released.
        handler.removeCallbacks(hideButtonTask);
        for (Map.Entry<String, WebConfig> cfg : acts.entrySet()) {
            if (cfg.getValue() == null || cfg.getValue().host == null) {
                continue;
            }
            cfg.getValue().host.release();
        }
        if (acts != null) {
            acts.clear();
        }
        if (actList != null) {
            actList.clear();
        }
        currentIndex = -1;
        // The context and parent references are dropped along with the act collections.
        context = null;
        parentLayout = null;
    }

}
