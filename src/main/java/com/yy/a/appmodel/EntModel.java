package com.yy.a.appmodel;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.model.channel.ChannelAppManager;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.velrilor.basesdk.ent.bean.FlowerInfo;
import com.yy.a.velrilor.frameworks.AppInitializer;
import com.yy.a.velrilor.ent.gift.config.GiftConfigManager;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.widget.Toast;

/**
 * The older screens' entertainment model: the channel's gift props config is fetched over the older
 * HTTP client (answered to EntModel$4) and handed to the main version's gift config parser. Its
 * receiver EntModel$3 keeps the channel visit's state (joined, sub-channel changed, card app, the
 * gifts seen) and tells the flower and app callbacks what the channel's apps do.
 */
public class EntModel {

    /** The gifts seen in the channel since the last join. */
    static class GiftRecorder {
        static class Record {
            final int fromUid;
            final String fromName;
            final int toUid;
            final String toName;
            final int num;
            final int type;
            final String extra;

            Record(int fromUid, String fromName, int toUid, String toName, int num, int type, String extra) {
                this.fromUid = fromUid;
                this.fromName = fromName;
                this.toUid = toUid;
                this.toName = toName;
                this.num = num;
                this.type = type;
                this.extra = extra;
            }
        }

        final List<Record> records = new ArrayList<>();

        synchronized void addRecord(int fromUid, String fromName, int toUid, String toName, int num, int type, String extra) {
            records.add(new Record(fromUid, fromName, toUid, toName, num, type, extra));
        }

        synchronized void clear() {
            records.clear();
        }
    }

    private final EntModel$4 httpHandler = new EntModel$4(this);
    final ChannelSession sessionModel;
    final ChannelGiftProtos giftProps = new ChannelGiftProtos(AppInitializer.getContext());
    private final GiftRecorder giftRecorder = new GiftRecorder();
    /** The channel's apps, followed from the model's start. */
    private final ChannelAppManager apps = ChannelAppManager.getInstance();
    boolean joined;
    boolean subChanged;
    boolean cardAppAdded;

    EntModel(ChannelSession sessionModel) {
        this.sessionModel = sessionModel;
        MessageDispatcher.register(new EntModel$3(this));
    }

    GiftRecorder getGiftRecorder() {
        return giftRecorder;
    }

    /** A gift seen in the channel is shown as a short notice: who sent how many of what. */
    void showGift(String fromName, int num, int type) {
        ChannelGiftProtos.GiftPropsItem item = giftProps.findProp(type);
        String gift = item == null || item.name == null ? String.valueOf(type) : item.name;
        Toast.makeText(AppInitializer.getContext(), AppInitializer.getContext().getString(
                R.string.ent_gift_shown, fromName, num, gift), Toast.LENGTH_SHORT).show();
    }

    /** How many flowers one may own, as the flower component's counters say; 0 before they came. */
    int getFlowerLimit() {
        FlowerInfo info = com.yy.appmodel.AppModel.INSTANCE.getGiftModel().getFlowerInfo();
        return info == null ? 0 : info.maxFlowers;
    }

    /** The channel's apps asked again (the flower counters). */
    void refreshApps() {
        apps.refresh();
    }

    /** The channel is left: its visit's state goes. */
    void clearSessionState() {
        joined = false;
        subChanged = false;
        cardAppAdded = false;
        giftRecorder.clear();
    }

    /** Asks for the props config at url; the answer comes back through EntModel$4 and QueryResultTask. */
    public void queryPropsConfig(String url) {
        HttpClient.query(httpHandler, url, url, null, url);
    }

    /**
     * A fetched config is saved where the main gift config parser keeps its file for that URL (its
     * config dir, the URL's last part) and loaded by it; a failed fetch leaves the gifts as they are.
     */
    void onPropsConfig(QueryResult result) {
        if (result.result != ResultCode.Success || result.content == null) {
            Logger.error(this, "props config %s not fetched: %s", result.key, result.result);
            return;
        }
        File file = new File(GiftConfigManager.getInstance().getConfigDir(),
                result.key.substring(result.key.lastIndexOf('/') + 1));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(result.content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(this, "props config %s not saved: %s", result.key, e);
            return;
        }
        GiftConfigParser.getInstance().loadGiftConfig(result.key);
    }
}
