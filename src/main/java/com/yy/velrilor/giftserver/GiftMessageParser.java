/*
 * Turns raw service pushes into gift events. onData switches on the message type. Broadcast
 * packets become a GiftBroadcastEvent built around a gift looked up in the shared GiftRegistry.
 * Acknowledgement packets carry a command code and JSON text, which dispatchJson hands to one of
 * four parsers. Each parser reads its JSON into plain values or GiftInfo and GiftCount objects,
 * then a matching dispatch method updates the registry where needed and posts one event through
 * the GiftEventListener. The full prop list has to be parsed first, because count updates, consume
 * results and broadcasts only act on gifts already in the registry.
 */
package com.yy.velrilor.giftserver;

import android.text.TextUtils;
import android.util.Base64;

import com.yy.a.velrilor.basesdk.giftsrv.GiftCount;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.ComboStats;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListPage;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.giftsrv.packets.GiftAckResponse;
import com.yy.a.velrilor.giftsrv.packets.GiftBroadcastMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.InflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftMessageParser implements ServiceDataListener {

    /**
     * Shared gift store, written by dispatchAllProps, dispatchMyProps and dispatchConsumeResult,
     * and read when building broadcast events.
     */
    GiftRegistry giftRegistry;
    /**
     * Receives every event built here; only dispatchContractResult checks it for null, so the
     * other paths need it set.
     */
    GiftEventListener eventListener;

    GiftMessageParser(GiftRegistry giftRegistry, GiftEventListener eventListener) {
        this.giftRegistry = giftRegistry;
        this.eventListener = eventListener;
    }

    @Override
    public boolean onData(int appId, int msgType, byte[] data) {
        // Returns false for every type, handled or not; types not listed are ignored.
        switch (msgType) {
            case -252643741:
                onIgnoredPush(data);
                break;
            case -252644253:
                onGiftBroPush(data);
                break;
            case -254742173:
                onGiftSendPush(data);
                break;
            default:
                break;
        }
        return false;
    }

    private void onGiftSendPush(byte[] bytes) {
        GiftAckResponse res = new GiftAckResponse(bytes);

        // The packet carries a JSON message, and its command selects the parser.
        dispatchJson(res.cmd, res.message);
    }

    /**
     * The packet is accepted for its type but none of its bytes are read.
     */
    private void onIgnoredPush(byte[] bytes) {
        // no use
    }

    private void onGiftBroPush(byte[] bytes) {
        GiftBroadcastMessage res = new GiftBroadcastMessage(bytes);
        onSendGiftEvent(res);
    }

    private void dispatchJson(int type, String message) {
        // Commands 2007 and 2009 share the consume/use parser; any other unlisted command drops
        // the message silently.
        switch (type) {
            case 2010:
                parseAllProps(message);
                break;
            case 2001:
                parseMyProps(message);
                break;
            case 2007:
            case 2009:
                parseConsumeAndUse(message);
                break;
            case 2008:
                parseContract(message);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the primary map first, then the secondary one; if neither holds the id, the broadcast
     * is logged and dropped, so no event fires for gifts not yet loaded by parseAllProps.
     */
    private void onSendGiftEvent(GiftBroadcastMessage response) {
        int contBro = response.flag;

        long giftId = response.giftId;
        // Registry keys are int, so the long id from the packet is narrowed here.
        GiftInfo bro = this.giftRegistry.getPrimaryGift((int) giftId);
        if (bro == null) {
            bro = this.giftRegistry.getSecondaryGift((int) giftId);
            if (bro == null) {
                Logger.error("giftSrv.GiftParser", "unknown gift id: " + giftId);
                return;
            }
        }

        long senderUid = response.uid;
        long receiverUid = response.recUid;
        int giftCount = (int) response.giftCount;
        String receiverNick = response.recNick;

        GiftBroInfo giftBroInfo = GiftBroInfo.builder()
                .setSenderUid2(senderUid)
                .setTargetUid2(receiverUid)
                .setGiftCount2(giftCount)
                .setTargetName2(receiverNick)
                .setSenderName2(response.userNick)
                .setExpand2(response.expand)
                .setCurrencyAmount2(response.sequence)
                .setGift2(bro).setUseChannel2(contBro).build();

        Logger.info("giftSrv.GiftParser", "onPushSendGiftEvent: propId = %d, senderUid = %d, reveiverUid = %d", giftId, senderUid, receiverUid);
        eventListener.dispatchEvent(new GiftBroadcastEvent(giftBroInfo));
    }

    /**
     * Parses the list of all props; the list may come Base64 encoded and zlib compressed in "compressData".
     */
    public final void parseAllProps(String allProps) {
        // A result other than 1 is only logged; parsing continues with whatever the JSON holds.
        try {
            JSONObject root = new JSONObject(allProps);
            int result = root.getInt("result");
            if (result != 1) {
                Logger.debug("giftSrv.GiftParser", "[PkGiftManagement::onHandleGetAllPropsRes]get prop list failed, result=" + String.valueOf(result));
            }

            // usedChannel, 0 when absent, becomes every gift's sort order and the page total; the
            // GiftRegistry lookups by type filter on this value.
            long usedChannel = root.optLong("usedChannel");
            Logger.debug("giftSrv.GiftParser", "[PkGiftManagement::onHandleGetAllPropsRes] gift json string: " + allProps);

            List<GiftInfo> giftInfos = new ArrayList<>();
            List<GiftInfo> otherGift = new ArrayList<>();

            // A missing compressData decodes to zero bytes and decompress returns an empty string,
            // and a payload that fails to inflate also yields an empty string; either way the
            // inline propsList array is read instead.
            String zip = root.optString("compressData", "");
            String propsList = decompress(Base64.decode(zip, Base64.DEFAULT));
            JSONArray jsonArray;
            if (CollectionUtils.isEmpty(zip) || CollectionUtils.isEmpty(propsList)) {
                jsonArray = root.getJSONArray("propsList");
            } else {
                jsonArray = new JSONArray(propsList);
            }
            for (int seq = 0; seq < jsonArray.length(); seq++) {
                GiftInfo gift = new GiftInfo();
                gift.setSortOrder((int) usedChannel);
                JSONObject jsonNode = jsonArray.getJSONObject(seq);
                gift.setGiftId(jsonNode.optInt("propsId"));
                gift.setName(jsonNode.optString("name"));
                gift.setGiftType(jsonNode.optInt("type"));
                // optString turns a JSON boolean true into "true" as well, so both the string and
                // boolean forms set these flags; anything else leaves them false.
                gift.setBroadcast(jsonNode.optString("visible").equals("true"));
                gift.setSpecial(jsonNode.optString("usable").equals("true"));
                // desc is required; an entry without it throws JSONException, which ends the whole
                // list, so neither the registry update nor the event happens.
                JSONObject jsonDesc = jsonNode.getJSONObject("desc");
                JSONArray jsonLevels = null;
                String effectList = jsonDesc.optString("effectList");
                // effectList holds a JSON array encoded as a string, so it is parsed a second
                // time; an empty or missing value means no levels.
                if (effectList.length() > 0) {
                    jsonLevels = new JSONArray(effectList.trim());
                }
                if (jsonLevels != null) {
                    for (int i = 0; i < jsonLevels.length(); i++) {
                        GiftInfo.GiftLevelItem level = gift.newLevelItem();
                        JSONObject jsonLevel = jsonLevels.getJSONObject(i);
                        // level and value arrive as strings; a missing or non-numeric one makes
                        // Integer.parseInt throw NumberFormatException, which propagates out of
                        // this method.
                        level.setLevel(Integer.parseInt(jsonLevel.optString("level")));
                        level.setCost(jsonLevel.optString("large").equals("true") ? 1 : 0);
                        level.setCount(Integer.parseInt(jsonLevel.optString("value")));
                        gift.addLevel(level);
                    }
                }

                gift.setDescription(jsonDesc.optString("description"));
                if (jsonDesc.has("svga")) {
                    gift.setTag(jsonDesc.getString("svga"));
                }
                gift.setEffectUrl(jsonDesc.optString("staticIcon"));
                gift.setAnimationUrl(jsonDesc.optString("priority"));
                gift.setIconUrl(jsonDesc.optString("support"));
                gift.setHidden(jsonDesc.optBoolean("big_gift_star"));
                gift.setLimited("true".equals(jsonDesc.optString("isARProp")));
                gift.setNewGift(jsonDesc.optInt("game_gift", 0) == 1);
                gift.setSeq(jsonDesc.optInt("playType", 0));
                String onceEffects = jsonDesc.optString("onceEffects");
                // Time items are added in JSON order and then sorted by GiftTimeItem's natural
                // ordering.
                if (!TextUtils.isEmpty(onceEffects)) {
                    JSONArray timeArray = new JSONArray(onceEffects);
                    for (int i = 0; i < timeArray.length(); i++) {
                        GiftInfo.GiftTimeItem time = gift.new GiftTimeItem();
                        JSONObject jsonTime = timeArray.getJSONObject(i);
                        time.setTimestamp(jsonTime.optLong("threshold"));
                        time.setStartTime(jsonTime.optString("url"));
                        time.setEndTime(jsonTime.optString("tips"));
                        gift.addTimeItem(time);
                    }
                    Collections.sort(gift.getAllTimeItems());
                }
                JSONArray pricingList = jsonNode.optJSONArray("pricingList");
                // Only entries with currencyType 1 set price, priority and detail URL; if several
                // match, the last one wins, and a gift with no match keeps its default price.
                if (pricingList != null && pricingList.length() > 0) {
                    for (int j = 0; j < pricingList.length(); j++) {
                        JSONObject jsonPricing = pricingList.getJSONObject(j);
                        int priority = jsonPricing.getInt("currencyType");
                        if (priority == 1) {
                            gift.setPrice(jsonPricing.getInt("currencyAmount"));
                            gift.setPriority(priority);
                            gift.setDetailUrl(jsonPricing.optString("userTypeLimit", ""));
                        }
                    }
                }
                // Visible gifts go to the primary list and the rest to the secondary list; both
                // have their levels sorted before storing.
                if (gift.isBroadcast()) {
                    gift.sortLevels();
                    giftInfos.add(gift);
                } else {
                    gift.sortLevels();
                    otherGift.add(gift);
                }
            }
            // Reached only if every entry parsed, so a single bad entry leaves the registry
            // unchanged.
            dispatchAllProps(giftInfos, otherGift, (int) usedChannel);
        } catch (JSONException e) {
            Logger.error("giftSrv.GiftParser", "onHandleGetAllPropsRes error:" + e.toString());
        }
    }

    /**
     * Parses the prop counts the user owns.
     */
    public final void parseMyProps(String myGifts) {
        try {
            JSONObject root = new JSONObject(myGifts);
            // The result code is only logged; counts are read regardless of its value.
            int res = root.getInt("result");
            List<GiftCount> result = new ArrayList<>();
            Logger.debug("giftSrv.GiftParser", "handleMyPropsRes result: " + String.valueOf(res));
            JSONArray jsonAppProps = root.getJSONArray("userPropsList");
            for (int i = 0; i < jsonAppProps.length(); i++) {
                JSONObject jsonAppProp = jsonAppProps.getJSONObject(i);
                int appId = jsonAppProp.optInt("appId");
                // Only counts under appId 14 are kept; an entry of that app without an inner list
                // contributes nothing.
                if (appId == 14) {
                    JSONArray jsonActualProps = jsonAppProp.optJSONArray("userPropsList");
                    for (int ii = 0; jsonActualProps != null && ii < jsonActualProps.length(); ii++) {
                        GiftCount giftCount = new GiftCount();
                        JSONObject jsonActualProp = jsonActualProps.getJSONObject(ii);
                        giftCount.setCount(jsonActualProp.optInt("count"));
                        giftCount.setGiftId(jsonActualProp.optInt("propsId"));
                        result.add(giftCount);
                    }
                }
            }
            // Dispatches even an empty list, which still resets every stored count to 0 in
            // applyCounts.
            dispatchMyProps(result);
        } catch (JSONException e) {
            Logger.error("giftSrv.GiftParser", "handleMyPropsRes error: " + e.toString());
        }
    }

    /**
     * Parses the result of consuming or using a prop.
     */
    public final void parseConsumeAndUse(String jsonStr) {
        // These defaults are dispatched even if parsing fails, so malformed JSON still produces an
        // event with result 0 and empty strings.
        int result = 0;
        int propsId = 0;
        int count = 0;
        String expand = "";
        String message = "";
        try {
            JSONObject root = new JSONObject(jsonStr);
            result = root.optInt("result");
            propsId = root.optInt("propsId");
            count = root.optInt("count");
            expand = root.optString("expand");
            // Swaps single quotes for double quotes, so {'a':1} becomes {"a":1}.
            expand = expand.replace('\'', '\"');
            message = root.optString("message");
        } catch (JSONException e) {
            Logger.error("giftSrv.GiftParser", "handleConsumeAndUseRes error: " + e.toString() + "res json:" + jsonStr.toString());
        }

        dispatchConsumeResult(result, propsId, count, expand, message);
    }

    /**
     * 合约结果
     */
    public final void parseContract(String jsonStr) {
        // As in parseConsumeAndUse, the zero defaults are still dispatched when the JSON cannot be
        // parsed.
        int result = 0;
        long firstTime = 0;
        long lastTime = 0;
        long duration = 0;
        try {
            JSONObject root = new JSONObject(jsonStr);
            result = root.optInt("result");
            firstTime = root.optLong("anchorUid");
            lastTime = root.optLong("contractSid");
            duration = root.optLong("contractAsid");
        } catch (JSONException e) {
            Logger.error("giftSrv.GiftParser", "handleConsumeAndUseRes error: " + e.toString() + "res json:" + jsonStr);
        }

        dispatchContractResult(result, firstTime, lastTime, duration);
    }

    public void dispatchMyProps(List<GiftCount> giftCounts) {
        // Counts are applied first, so the event lists exactly the special gifts whose count is
        // still positive after this update.
        giftRegistry.applyCounts(giftCounts);
        GiftListResult event = new GiftListResult();
        event.gifts = giftRegistry.getAvailableGifts();
        eventListener.dispatchEvent(event);
    }

    public void dispatchAllProps(List<GiftInfo> allGift, List<GiftInfo> otherGift, int version) {
        // Merges into the registry, while the event carries only the primary list, with
        // usedChannel as its total.
        giftRegistry.setGifts(allGift, otherGift);
        GiftListPage event = new GiftListPage();
        event.gifts = allGift;
        event.total = version;
        eventListener.dispatchEvent(event);
    }

    public void dispatchConsumeResult(int result, int propsId, int count, String expand, String message) {
        // Result -10 leaves the registry untouched and posts no event.
        if (result == -10) {
            return;
        }
        // Only result 1 deducts count from the gift's remaining stock; every other result still
        // posts an event.
        if (result == 1) {
            giftRegistry.setGiftState(propsId, count, true);
        }
        GiftSendRequest event = GiftSendRequest.builder().setGiftId(result).setGiftCount(propsId).setPlayType(count).setSenderName(expand).setExpand(message).build();
        eventListener.dispatchEvent(event);
    }

    public void dispatchContractResult(int result, long firstTime, long lastTime, long duration) {
        // Without a listener the contract values are dropped.
        if (eventListener != null) {
            ComboStats comboStats = new ComboStats();
            comboStats.hits = result;
            comboStats.firstTime = firstTime;
            comboStats.lastTime = lastTime;
            comboStats.duration = duration;

            eventListener.dispatchEvent(comboStats);
        }
    }

    /**
     * Inflates zlib data into a UTF-8 string; null or empty input and inflate errors all return
     * "", which parseAllProps treats as no compressed data.
     */
    private String decompress(byte[] input) {
        if (input == null || input.length == 0)
            return "";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InflaterOutputStream zlibOut = new InflaterOutputStream(out);
        try {
            zlibOut.write(input);
            // Closing the stream finishes inflation and flushes the last bytes into out, so out
            // must be read only after close.
            zlibOut.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.error("ZLib compress error.", e.getMessage());
            return "";
        }
    }
}
