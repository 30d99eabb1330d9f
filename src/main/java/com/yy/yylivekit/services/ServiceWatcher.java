/*
 * Receives protocol events for Service. Each event is first checked for a service-state change,
 * which is stored in Service.svcState and releases readySignal when the state is ready, waking one
 * blocked launch task. Data-result events are then decoded and routed. Code 10557 is decoded by
 * URI and matched through the opId map, and any other code is decoded as a launch reply that
 * carries either a job key or a broadcast.
 */
package com.yy.yylivekit.services;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.utils.ResponseDecoder;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.ResultCodes;

import junit.framework.Assert;

class ServiceWatcher implements ProtoWatcher {

    final Service service;

    ServiceWatcher(Service service) {
        this.service = service;
    }

    @Override
    public void onEvent(final ProtoEvent message) {
        // Only events of type 4 are expected, and any other type fails this assertion.
        Assert.assertEquals("", 4, message.getType());

        handleSvcState(message);

        if (!isLaunchResponse(message)) {
            return;
        }

        ResultCodes.DataResult response = (ResultCodes.DataResult) message;
        dispatchResponse(response);
    }

    private void handleSvcState(ProtoEvent e) {
        if (e.getType() == 4 && e.getEventId() == 4) {
            ResultCodes.PairResult result = (ResultCodes.PairResult) e;
            int prevState = Service.svcState;
            // The pair's first value is the new state. It and the previous state are both used as
            // indexes into stateArray, so each must be from 0 to 5.
            int newState = result.first;
            Service.svcState = newState;

            String[] stateArray = {"Init", "Connecting", "Ready", "Reconnecting", "Error", "Connected"};
            YLKLog.info3("", "Service processSvcState changed: " + stateArray[prevState] + " -> " + stateArray[newState]);

            // One permit is released per ready event, so only one waiting task wakes early; the
            // others re-check svcState after their waits end.
            if (Service.svcState == 2) {
                Service.readySignal.release();
                YLKLog.info3("", "Service processSvcState STATE_READY");
            }
        }
    }

    private void dispatchResponse(ResultCodes.DataResult response) {
        if (response.code == 10557) {
            ResponseDecoder.decodeUri(response.data, new ServiceWatcherUriCallback(this));
        } else {
            ResponseDecoder.decodeLaunch(response.data, new ServiceWatcherLaunchCallback(this, response));
        }
    }

    private boolean isLaunchResponse(ProtoEvent message) {
        return message.getType() == 4 && message.getEventId() == 1;
    }

    /**
     * Matches the prefix that Service.toJobKey writes, so keys without it are ignored.
     */
    boolean matchesPrefix(String jobKey) {
        return jobKey.startsWith("ylk");
    }
}
