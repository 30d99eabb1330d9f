package com.yy.a.appmodel.session;

import android.util.SparseArray;

import com.duowan.mobile.model.channel.ChannelMembers;
import com.duowan.mobile.parser.ChannelProtoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The older channel model's session as its messages tell it: how the join ended, the sub-channel the
 * user is in and how moving there went, its template, texts, notice, users and the user's roles.
 */
public class SessionState {
    private JoinResult joinResult;
    private int subSid;
    private ChannelProtoParser.SubSessionChanged.Result subSessionResult;
    private int subSessionResultSid;
    private ChannelProtoParser.TemplateType template;
    private String notice;
    private final List<Object> texts = new ArrayList<>();
    private final SparseArray<List<?>> subSessionUsers = new SparseArray<>();
    private List<ChannelMembers.MemberInfo> myInfos = new ArrayList<>();

    public synchronized void setJoinResult(JoinResult result) {
        joinResult = result;
        if (result.result == ChannelProtoParser.JoinSessionAck.Result.SUCCESS) {
            subSid = result.sid;
        }
    }

    public synchronized int getSubSid() {
        return subSid;
    }

    public synchronized void setSubSid(int subSid) {
        this.subSid = subSid;
    }

    public synchronized void setSubSessionResult(ChannelProtoParser.SubSessionChanged.Result result, int subSid) {
        subSessionResult = result;
        subSessionResultSid = subSid;
    }

    /** A new sub-channel: the last one's texts, users and notice are gone. */
    public synchronized void resetSubSession() {
        texts.clear();
        subSessionUsers.clear();
        notice = null;
    }

    public synchronized void addTexts(List<?> list) {
        texts.addAll(list);
    }

    public synchronized void setTemplate(ChannelProtoParser.TemplateType template) {
        this.template = template;
    }

    public synchronized void setNotice(String notice) {
        this.notice = notice;
    }

    public synchronized void setSubSessionUsers(int subSid, List<?> users) {
        subSessionUsers.put(subSid, users);
    }

    /** Keeps the user's roles; answers whether they changed. */
    public synchronized boolean updateMyInfo(List<ChannelMembers.MemberInfo> infos) {
        if (myInfos.equals(infos)) {
            return false;
        }
        myInfos = new ArrayList<>(infos);
        return true;
    }
}
