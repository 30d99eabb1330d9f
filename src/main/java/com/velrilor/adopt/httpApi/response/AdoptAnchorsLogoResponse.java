/*
 * One element of the array AdoptLiveService.getAnchorsLogo parses: an anchor id with its head_logo
 * and logo strings, stored and returned as given, reading 0 and null until set.
 */
package com.velrilor.adopt.httpApi.response;

public class AdoptAnchorsLogoResponse {
    private long anchor;
    private String head_logo;
    private String logo;

    public long getAnchor() {
        return anchor;
    }

    public void setAnchor(long anchor) {
        this.anchor = anchor;
    }

    public String getHead_logo() {
        return head_logo;
    }

    public void setHead_logo(String head_logo) {
        this.head_logo = head_logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
