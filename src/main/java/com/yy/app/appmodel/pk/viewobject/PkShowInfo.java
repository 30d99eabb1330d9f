package com.yy.app.appmodel.pk.viewobject;

/** A show shown in the PK channel: its text and the picture and link it carries. */
public class PkShowInfo {

    public String text;
    public String iconUrl;
    public String url;
}
