package com.yy.a.appmodel;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.utils.Logger;
import com.yy.a.velrilor.ent.gift.config.GiftConfigManager;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The older screens' entertainment model: the channel's gift props config is fetched over the older
 * HTTP client (answered to EntModel$4) and handed to the main version's gift config parser.
 */
public class EntModel {

    private final EntModel$4 httpHandler = new EntModel$4(this);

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
