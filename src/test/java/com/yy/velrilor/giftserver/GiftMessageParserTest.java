package com.yy.velrilor.giftserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.fail;

/** The gift service's JSON replies parsed into gift lists. */
@RunWith(RobolectricTestRunner.class)
public class GiftMessageParserTest {

    @Test
    public void failedAllPropsReplyWithoutListIsNotDispatched() {
        GiftMessageParser parser = new GiftMessageParser(new GiftRegistry(), event -> fail("dispatched " + event));
        parser.parseAllProps("{\"result\":0}");
    }
}
