package com.yy.a.velrilor.pk.pay.httpApi.base;

import androidx.annotation.Keep;

/**
 * The user's own noble title. Field names double as JSON keys; absent keys stay null.
 */
@Keep
public class NobleInfo {
    private Integer titleId;
    /**
     * In seconds.
     */
    private Long expirationTime;

    public Integer getTitleId() {
        return titleId;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }
}
