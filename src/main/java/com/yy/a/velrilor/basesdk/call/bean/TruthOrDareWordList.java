/*
 * Holds a config-loaded list of truth items and hands them out one at a time in shuffled rounds.
 * nextTruth shuffles the list when a round starts, walks it with currentIndex, and flags a
 * reshuffle after the last item, so every item comes up once per round before any repeats.
 */
package com.yy.a.velrilor.basesdk.call.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 真心话大冒险的词汇表。
 */
public class TruthOrDareWordList extends ConfigComponent{
    /**
     * 名言
     */
    @SerializedName("truths")
    public List<TruthItem> truths;

    /**
     * Set again after each full pass, so the next call reshuffles before it returns anything.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean needShuffle = true;

    @Expose(deserialize = false, serialize = false)
    private int currentIndex = 0;

    /**
     * 返回一条真心话。为了确定所有的名言能轮到一次，每一轮的词汇表在开始重新洗牌。
     * @return 返回一条名言。
     */
    public TruthItem nextTruth(){
        if (!CollectionUtils.isEmpty((Collection) truths)){
            if (needShuffle) {
                // Shuffles truths in place, so anything else holding the same list sees the new
                // order too.
                Collections.shuffle(truths);
                needShuffle = false;
            }
            TruthItem truthItem = truths.get(currentIndex);
            Logger.debug("TruthOrDareWordList", "currentIndex = %d, truths = %s", currentIndex, truthItem.truth);

            // With three items, calls return indices 0, 1 and 2; the third call resets the index
            // to 0 and sets needShuffle, so the fourth call starts a new shuffled round.
            if (currentIndex < truths.size() - 1) {
                currentIndex += 1;
            } else if (currentIndex == truths.size() -1) {
                needShuffle = true;
                currentIndex = 0;
            }
            return truthItem;
        }
        return null;
    }


    @Override
    public String toString() {
        return "TruthOrDareWordList{" +
                "truths=" + truths +
                '}';
    }

    public static class TruthItem {

        @SerializedName("truth")
        public String truth;

        @Override
        public String toString() {
            return "Item{" +
                    "truth='" + truth + '\'' +
                    '}';
        }
    }
}
