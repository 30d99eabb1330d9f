/*
 * Event parameter mapping uids to nickname strings; the map starts null.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.Map;

public class NicknameMapResult extends BaseParam {
    public Map<Long, String> nicknames;
}
