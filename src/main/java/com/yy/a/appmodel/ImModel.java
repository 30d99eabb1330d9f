package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.yy.appmodel.BuddyManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The older screens' IM model of this version (see com.yy.appmodel.BuddyManager): it hands the IM
 * service's messages to the IM callbacks, each batch of received messages once.
 */
public class ImModel extends BuddyManager {

    /** The first message id of each batch already handed on. */
    final Set<Long> receivedMsgIds = Collections.synchronizedSet(new HashSet<Long>());

    ImModel() {
        MessageDispatcher.register(new ImModel$2(this));
    }
}
