/*
 * Plain mutable holder of an integer code plus text, link and label strings, all copied by the
 * constructor without checks.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.model;

public class BannerMessage {
    public int code;
    public String text;
    public String link;
    public String label;

    public BannerMessage(int code, String text, String link, String label) {
        this.code = code;
        this.text = text;
        this.link = link;
        this.label = label;
    }
}
