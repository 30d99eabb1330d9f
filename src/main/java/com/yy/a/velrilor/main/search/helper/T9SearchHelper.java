/*
 * Wraps a T9SearchEngine to search a list of recent channels by name or channel number. The
 * constructor creates the engine, search reloads all channels into it before every query, and
 * release closes it. initEngine must run again after release before search is used.
 */
package com.yy.a.velrilor.main.search.helper;

import android.content.Context;

import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.mobile.t9search.T9SearchEngine;

import java.util.ArrayList;
import java.util.List;

public class T9SearchHelper {

    Context mContext = null;
    T9SearchEngine mEngine = null;

    public T9SearchHelper(Context context) {
        mContext = context;
        initEngine();
    }

    /**
     * 初始化搜索引擎
     */
    public void initEngine() {
        if (mEngine == null) {
            mEngine = new T9SearchEngine();
            mEngine.create();
        }
    }

    /**
     * 搜索频道，key为频道名或频道号
     * @param key 关键字
     * @param channels 搜索的候选频道列表
     * @return 符合搜索规则的频道列表
     */
    public List<ChannelRecentEntity> search(String key, List<ChannelRecentEntity> channels) {
        if (channels == null) {
            return null;
        }
        syncSentences(channels);
        int[] matches = mEngine.search(key, 3);
        List<ChannelRecentEntity> result = new ArrayList<>();
        // Results follow the engine's match order, and every channel whose asid equals a match is
        // added, so duplicate asids in the input all appear. A null match array gives an empty
        // list.
        if (matches != null) {
            for (int matche : matches) {
                for (ChannelRecentEntity entity : channels) {
                    if (entity != null && entity.asid == matche) {
                        result.add(entity);
                    }
                }
            }
        }
        return result;
    }


    /**
     * 将搜索的候选列表同步到搜索引擎
     * @param recent 搜索的候选频道列表
     */
    private void syncSentences(List<ChannelRecentEntity> recent) {
        if (mEngine != null) {
            mEngine.removeAllSentences();
            for (ChannelRecentEntity channel : recent) {
                // Each channel is indexed by its name and its sid, and also by its asid when that
                // differs from the sid, all pointing back to the asid cast to int.
                mEngine.addSentence(channel.snick, 1024,(int) channel.asid);
                mEngine.addSentence(String.valueOf(channel.sid), 1536,(int) channel.asid);
                if (channel.sid != channel.asid) {
                    mEngine.addSentence(String.valueOf(channel.asid), 1536,(int) channel.asid);
                }
            }
        }
    }
    
    public void release() {
        if (mEngine != null) {
            mEngine.close();
            mEngine = null;
        }
    }
}
