/*
 * Decodes a guess-word game response: an error code and message, a game block, an answer block,
 * then a trailing string. The helper parsers read nested structures from the shared read position,
 * so their call order must match the wire order exactly. parseGameInfo reads two user records
 * before its timing and counter fields, and parseAnswerInfo reads two count-prefixed lists. The
 * helpers pass exceptions up and parseBody ignores them, so a failed read leaves the failing block
 * and everything after it null or 0.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.guessword.bean.GuessWordGameInfo;
import com.yy.a.velrilor.basesdk.mimi.guessword.bean.GuessWordItem;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

import java.util.ArrayList;
import java.util.List;

public class GuessWordGameInfoRes extends ParsedPacket {
    public int errCode;// 错误码
    public String error;// 错误信息
    public GuessWordGameInfo gameInfo;// 游戏基本信息
    public GuessWordItem answerInfo;// 题目信息
    public String jsonData;

    public GuessWordGameInfoRes(byte[] data) {
        super(data);
    }

    @Override
    public void parseBody() {
        try {
            errCode = readInt();
            error = readString();
            gameInfo = parseGameInfo();
            answerInfo = parseAnswerInfo();
            jsonData = readString();
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGuessWordGameInfoRes{" +
                "errCode=" + errCode +
                ", error='" + error + '\'' +
                ", gameInfo=" + gameInfo +
                ", answerInfo=" + answerInfo +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    private GuessWordItem parseAnswerInfo() throws Exception {
        GuessWordItem answerInfo = new GuessWordItem();
        answerInfo.id = readInt();
        answerInfo.index = readInt();
        answerInfo.word = readString();
        answerInfo.answer = readString();
        answerInfo.hint = readString();
        answerInfo.score = readInt();
        // The count comes before the ids, and a count of zero gives an empty list. The same
        // count-then-items layout repeats for the options below.
        int answerCount = readInt();
        List<Integer> answerIds = new ArrayList<>();
        for (int i = 0; i < answerCount; i++) {
            int id = readInt();
            answerIds.add(id);
        }
        answerInfo.answerIds = answerIds;
        int optionCount = readInt();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < optionCount; i++) {
            String option = readString();
            options.add(option);
        }
        answerInfo.options = options;
        answerInfo.timeLimit = readInt();
        answerInfo.wordLength = readInt();
        answerInfo.difficulty = readInt();
        return answerInfo;
    }

    private GuessWordGameInfo parseGameInfo() throws Exception {
        GuessWordGameInfo gameInfo = new GuessWordGameInfo();
        // The baby is read first and the top player second; swapping these two calls would put
        // each user's data in the other's field.
        gameInfo.baby = parseWordInfo();
        gameInfo.topPlayer = parseWordInfo();
        gameInfo.beginTimeSec = readLong();
        gameInfo.endTimeSec = readLong();
        gameInfo.prepareTimeSec = readLong();
        gameInfo.currentTimeSec = readLong();
        gameInfo.cdSec = readInt();
        gameInfo.replyCount = readInt();
        gameInfo.skipCount = readInt();
        gameInfo.model = readInt();
        gameInfo.id = readLong();
        gameInfo.jsonData = readString();
        return gameInfo;
    }

    /**
     * Reads one user record made of a long uid and three strings; it is called twice per game
     * block.
     */
    private GuessWordGameInfo.GuessWordUser parseWordInfo() throws Exception {
        GuessWordGameInfo.GuessWordUser user = new GuessWordGameInfo.GuessWordUser();
        user.uid = readLong();
        user.nickName = readString();
        user.logo = readString();
        user.jsonData = readString();
        return user;
    }

    @Override
    public int getType() {
        return 1087235;
    }
}
