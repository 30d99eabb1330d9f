// Stand-in for the scanner app's link handler (com.google.zxing.client.android.result.URIResultHandler):
// a channel link "yy://channel/sid[/subSid]" goes to the capture screen's channel opener, any other
// link to its web page screen.
package com.google.zxing.client.android.result;

import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.yy.app.velrilor.zxing.ChannelOpener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URIResultHandler extends ResultHandler {

    private static final Pattern CHANNEL = Pattern.compile("yy://channel/(\\d+)(?:/(\\d+))?.*", Pattern.CASE_INSENSITIVE);

    public URIResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        String uri = ((URIParsedResult) result).getURI();
        Matcher channel = CHANNEL.matcher(uri);
        ChannelOpener opener = activity.getChannelOpener();
        if (channel.matches() && opener != null) {
            try {
                int sid = Integer.parseInt(channel.group(1));
                int subSid = channel.group(2) != null ? Integer.parseInt(channel.group(2)) : 0;
                opener.toChannel(activity, sid, subSid, "qrcode");
                return;
            } catch (NumberFormatException e) {
                // too long for a channel id: handled as a link below
            }
        }
        openUrl(uri);
    }
}
