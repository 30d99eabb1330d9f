package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Answer to adding a friend by answering their question.
 */
public class QuestionAddBuddyRes extends BaseParam {
    public long uid;
    public boolean ok;
    public int resCode;
    public String question;
    public String answer;

    public QuestionAddBuddyRes(long uid, boolean ok, int resCode, String question, String answer) {
        this.uid = uid;
        this.ok = ok;
        this.resCode = resCode;
        this.question = question;
        this.answer = answer;
    }
}
