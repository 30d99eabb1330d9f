package com.yy.a.velrilor.main.search.helper;

import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Searching the recent channels by keypad digits of the name, or by channel number. */
@RunWith(RobolectricTestRunner.class)
public class T9SearchHelperTest {

    private static ChannelRecentEntity channel(long sid, long asid, String name) {
        ChannelRecentEntity entity = new ChannelRecentEntity();
        entity.sid = sid;
        entity.asid = asid;
        entity.snick = name;
        return entity;
    }

    @Test
    public void findsChannelsByNameDigitsAndByNumber() {
        T9SearchHelper helper = new T9SearchHelper(RuntimeEnvironment.getApplication());
        List<ChannelRecentEntity> channels = Arrays.asList(channel(5001, 88, "and more"), channel(5002, 99, "blue"));

        List<ChannelRecentEntity> byName = helper.search("263", channels);
        List<ChannelRecentEntity> byNumber = helper.search("5002", channels);

        assertEquals(1, byName.size());
        assertEquals("and more", byName.get(0).snick);
        assertEquals(1, byNumber.size());
        assertEquals(99, byNumber.get(0).asid);
        assertNull(helper.search("1", null));
    }
}
