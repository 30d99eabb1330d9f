package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of changing the friend verification.
 */
public class VerifyUpdateEvent extends BaseParam {
    public int resultCode;
    public int tactic;
    public String question;
    public String answer;
    public int score;
    public boolean enabled;

    public VerifyUpdateEvent(int resultCode, int tactic, String question, String answer, int score, boolean enabled) {
        this.resultCode = resultCode;
        this.tactic = tactic;
        this.question = question;
        this.answer = answer;
        this.score = score;
        this.enabled = enabled;
    }
}
