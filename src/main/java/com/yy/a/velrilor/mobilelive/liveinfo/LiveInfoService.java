package com.yy.a.velrilor.mobilelive.liveinfo;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mobilelive.audience.AudienceService;
import com.yy.a.velrilor.basesdk.mobilelive.bean.ViewerInfo;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudienceListEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudiencePageEvent;
import com.yy.a.velrilor.mobilelive.MobileLiveServiceImpl;
import com.yy.a.velrilor.mobilelive.protol.PCS_LiveQueryAudienceListRes;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The viewers of the live the user is in, asked of the live service through the mobile-live
 * component: the count (the live's info again), one viewer, pages of the list. Viewers heard of are
 * kept by uid.
 */
public class LiveInfoService extends MobileLiveServiceImpl.Part implements AudienceService {
    static final int CMD_AUDIENCE = 220;
    static final int CMD_AUDIENCE_LIST = 222;

    private final Map<Long, ViewerInfo> viewers = new ConcurrentHashMap<>();

    LiveInfoService(Component service) {
        super(service);
    }

    /** The count comes with the live's info (its online users). */
    @Override
    public void queryAudienceCount() {
        service.queryLiveInfo(service.currentSid());
    }

    @Override
    public void queryAudience(long uid) {
        service.send(CMD_AUDIENCE, "uid", uid, "live_id", liveId());
    }

    @Override
    public ViewerInfo getAudience(long uid) {
        return viewers.get(uid);
    }

    @Override
    public void queryAudienceList(int offset, int count) {
        queryPage(liveId(), offset, count);
    }

    @Override
    public void queryLiveAudience(long liveId) {
        queryPage(liveId, 0, 50);
    }

    private void queryPage(long liveId, int offset, int count) {
        service.send(CMD_AUDIENCE_LIST, "live_id", liveId, "offset", offset, "count", count);
    }

    private long liveId() {
        return service.getLiveSession() != null ? service.getLiveSession().liveId : 0;
    }

    @Override
    protected boolean onAnswer(int cmd, JSONObject body) {
        if (cmd == CMD_AUDIENCE + 1) {
            if (body.optInt("ret") == 0) {
                keep(body.optLong("uid"));
                service.post(new AudienceListEvent());
            }
            return true;
        }
        if (cmd == CMD_AUDIENCE_LIST + 1) {
            PCS_LiveQueryAudienceListRes res = new PCS_LiveQueryAudienceListRes();
            res.parseAudienceList(body.toString());
            List<ViewerInfo> page = new ArrayList<>();
            if (res.audienceList != null && res.audienceList.audienceBeans != null) {
                for (PCS_LiveQueryAudienceListRes.AudienceBean bean : res.audienceList.audienceBeans) {
                    page.add(keep(bean.uid));
                }
            }
            service.post(new AudiencePageEvent(page));
            return true;
        }
        return false;
    }

    private ViewerInfo keep(long uid) {
        ViewerInfo viewer = viewers.get(uid);
        if (viewer == null) {
            viewer = new ViewerInfo();
            viewer.uid = uid;
            viewers.put(uid, viewer);
        }
        return viewer;
    }
}
