package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.model.LiveListResult;

/**
 * The bus's answer to an audience (live list) request: the page it asked for.
 */
public class AudienceEvent extends LiveListResult {
}
