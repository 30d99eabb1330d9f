/*
 * Session entry for a recommendation, sorted by the base session time. Its code, title, head URL,
 * content, target, type and unread count round-trip through extraJson as RecommendMsgExtraInfo.
 * Static helpers build a period key from the current time shifted back nine hours.
 */
package com.yy.a.velrilor.basesdk.im.session.bean.info;

import com.yy.a.velrilor.basesdk.commbean.Target;
import com.yy.app.velrilor.basesdk.im.session.bean.extrainfo.RecommendMsgExtraInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RecommendSessionItem extends ChatSessionItem {
    public int type10;
    /**
     * 消息代号
     */
    public int code;

    /**
     * 头像地址
     */
    public String headUrl;
    public String headText;
    /**
     * 消息正文
     */
    public String content;

    public Target target;

    //=============get target 对应的字段====================
    public long targetSid;
    public long targetSsid;


    @Override
    public long getSortTime() {
	return getSessionTime();
    }

    /**
     * @return json格式
     */
    public String buildExtraJson() {
	try {
	    RecommendMsgExtraInfo extraInfo = new RecommendMsgExtraInfo();
	    extraInfo.code = this.code;
	    extraInfo.title = getTitle();
	    extraInfo.headUrl = this.headUrl;
	    extraInfo.content = this.content;
	    // Builds a Target from targetSid and targetSsid when none is set, and keeps it in the
	    // field for later calls.
	    if (target == null) {
		target = new Target();
		target.sid = targetSid;
		target.ssid = targetSsid;
		target.url = "";
	    }
	    extraInfo.target = this.target;
	    extraInfo.recommendUnReadCount = getUnreadCountValue();
	    extraInfo.type = type10;
	    extraJson = gson.toJson(extraInfo);

	} catch (Exception e) {
	    Logger.error(this, e);
	}
	return extraJson;
    }

    @Override
    public void parseExtraJson() {
	try {
	    RecommendMsgExtraInfo extraInfo = gson.fromJson(extraJson, RecommendMsgExtraInfo.class);
	    if (extraInfo != null) {
		this.code = extraInfo.code;
		setTitle(extraInfo.title);
		this.headUrl = extraInfo.headUrl;
		this.content = extraInfo.content;
		// target is dereferenced next. If that or any step throws, the error is logged, and fields
		// assigned before the failure keep their new values.
		this.target = extraInfo.target;

		this.targetSid = target.sid;
		this.targetSsid = target.ssid;

		this.type10 = extraInfo.type;

		setUnreadCount(extraInfo.recommendUnReadCount);
	    }
	} catch (Exception e) {
	    Logger.error(this, e);
	}
    }

    private static int getTimePeriod(int hour) {
	// Splits hours into three periods: hours 0-4 give 0, 5-10 give 1, and 11-23 give 2.
	if (hour < 5) {
	    return 0;
	} else if (hour < 11) {
	    return 1;
	} else {
	    return 2;
	}
    }

    private static String getDateKey() {
	Calendar calendar = new GregorianCalendar();
	// Shifts the clock back nine hours before reading the fields, so 03:00 reads as 18:00 on the
	// previous day; Calendar months are zero-based.
	calendar.setTimeInMillis(System.currentTimeMillis() - 9 * 3600000L);
	return calendar.get(GregorianCalendar.YEAR) + "-" + calendar.get(GregorianCalendar.MONTH) + "-"
		+ calendar.get(GregorianCalendar.DATE) + "-" + calendar.get(GregorianCalendar.HOUR_OF_DAY);
    }

    public static String getPeriodKey() {
	String date = getDateKey();
	// Replaces the trailing hour with its period while keeping year, month and day; for example, a
	// shifted hour of 6 makes the last part 1.
	int idx = date.lastIndexOf("-");
	return date.substring(0, idx) + "-"
		+ getTimePeriod(Integer.valueOf(date.substring(idx + 1, date.length())));
    }
}
