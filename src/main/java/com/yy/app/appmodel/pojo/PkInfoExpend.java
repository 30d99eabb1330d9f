/*
 * Holds PK data: an id, a list of anchor strings and the sender. initData sets the id to "1", the
 * anchors to an empty ArrayList and the sender to a new object filled by its own initData.
 */
package com.yy.app.appmodel.pojo;

import java.util.ArrayList;
import java.util.List;

public class PkInfoExpend {

    public String pkid;
    public List<String> anchors;
    public SenderExpend sender;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public List<String> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<String> anchors) {
        this.anchors = anchors;
    }

    public SenderExpend getSender() {
        return sender;
    }

    public void setSender(SenderExpend sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "PkInfoExpend{" +
                "pkid='" + pkid + '\'' +
                ", anchors=" + anchors +
                ", sender=" + sender +
                '}';
    }
    public  void initData(){
        this.pkid = "1";
        // An empty, mutable list rather than null lets callers add anchors or iterate without a
        // null check.
        this.anchors = new ArrayList<String>();
        this.sender = new SenderExpend();
        sender.initData();

    }
}
