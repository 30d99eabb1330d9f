package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * A common activity sent as JSON: which page to show and how.
 */
public class CommonActInfo {
    public String url;
    public int width;
    public int height;
    public String title;

    /**
     * Valid when it has a page to show.
     */
    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
