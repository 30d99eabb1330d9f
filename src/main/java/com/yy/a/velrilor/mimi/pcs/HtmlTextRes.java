/*
 * Decodes a packet of uid, title, content, tips and JSON. Android's Html.fromHtml turns content
 * and tips from HTML markup into plain text, while title stays raw.
 */
package com.yy.a.velrilor.mimi.pcs;

import android.text.Html;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class HtmlTextRes extends ParsedPacket {

    public long uid;
    public String title;
    public String content;
    public String tips;
    public String jsonData;

    public HtmlTextRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try{
            uid = readLong();
            title = readString();
            content = readString();

            // Conversion runs only when CollectionUtils.isEmpty reports the string as non-empty.
            // For example, content "<b>Hi</b>" becomes "Hi".
            if (!CollectionUtils.isEmpty(content)) {
                content = Html.fromHtml(content).toString();
            }
            // tips is read after content has been converted, and the conversion doesn't change the
            // order in which fields are read.
            tips = readString();
            if (!CollectionUtils.isEmpty(tips)) {
                tips = Html.fromHtml(tips).toString();
            }
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0x108203;
    }
}
