/*
 * Holds one question: the word, hint and answer text, the answer button ids, the option texts, and
 * its limits and scores.
 */
package com.yy.a.velrilor.basesdk.mimi.guessword.bean;

import java.util.List;

// 以题为维度的游戏信息
public class GuessWordItem {
    public String word; // 要猜的词
    public String hint; // 提示
    public String answer; // 答案（文字）
    public int id; // 问题id
    /**
     * Nothing here checks these ids against the size of options.
     */
    public List<Integer> answerIds;  // 标识答案对应的按钮
    public List<String> options; // 选项文字
    public int timeLimit;
    public int score;
    public int wordLength;
    public int index;
    public int difficulty;
}
