/*
 * Finds matches of MessageUtil.atPattern in a message and decodes the payload each one carries.
 * matchNicknames records every match keyed by its start offset. parseAtTickets takes the text
 * between the last '[' and the last ']' of each match, Base64-decodes it and splits it into
 * length-prefixed UTF-8 strings. Only matches that yield at least six strings are returned, paired
 * with their MentionInfo. Results follow HashMap iteration order, not text position.
 */
package com.yy.velrilor.widget.richtext;

import android.util.Base64;
import android.util.Pair;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class AtTicketParser {
    public static List<Pair<MentionInfo, List<String>>> parseAtTickets(String content) {
        List<Pair<MentionInfo, List<String>>> atTicketList = new ArrayList<>();
        Map<Integer, MentionInfo> matchResults = matchNicknames(content);
        Set<Map.Entry<Integer, MentionInfo>> atSet = matchResults.entrySet();
        if (atSet.size() > 0) {
            for (Map.Entry<Integer, MentionInfo> entry : atSet) {
                MentionInfo content1 = entry.getValue();
                List<String> atData = new ArrayList<>();
                if (null != content1.nickname
                    && content1.nickname.contains("[")
                    && content1.nickname.contains("]")) {
                    int after = content1.nickname.lastIndexOf("[");
                    int before = content1.nickname.lastIndexOf("]");
                    String sourceB64Str = content1.nickname.substring(after + 1, before);
                    try {
                        // Flag 0 is Base64.DEFAULT. Any decode or slicing error lands in the catch
                        // below, so that match is dropped rather than partly returned.
                        byte[] buffer = Base64.decode(sourceB64Str.getBytes(), 0);
                        if (buffer.length >= 4) {
                            int offset = 0;
                            // each entry: 4-byte little-endian length followed by UTF-8 data
                            while (offset < buffer.length) {
                                byte[] lenBytes = new byte[4];
                                // A length prefix or data that runs past the buffer end throws
                                // here or in new String, which drops the whole entry. A zero
                                // length adds an empty string and still advances the offset by 4.
                                for (int i = offset, j = 0; i < offset + 4; i++, j++) {
                                    lenBytes[j] = buffer[i];
                                }
                                int dataLen = decodeLength(lenBytes);
                                atData.add(new String(buffer, offset + 4, dataLen, "UTF-8"));
                                offset += (4 + dataLen);
                            }
                        }
                        if (atData.size() >= 6) {
                            Pair<MentionInfo, List<String>> atParsedPair = new Pair<>(content1, atData);
                            atTicketList.add(atParsedPair);
                        }
                    } catch (Throwable e) {
                        Logger.error("ForumAtTicketFilter", e);
                    }
                    // This is logged even when decoding failed, showing whatever strings were read
                    // before the error.
                    Logger.debug("ForumAtTicketFilter", atData.toString());
                }
            }
        }
        return atTicketList;
    }

    /**
     * Assembles four bytes little-endian: {0x10, 0x01, 0x00, 0x00} gives 0x0110 = 272. The top
     * byte is not masked, so its sign carries through, and a top byte of 0x80 or more yields a
     * negative length.
     */
    private static int decodeLength(byte[] lenBuffer) {
        return (lenBuffer[3] << 24) | ((lenBuffer[2] & 0xFF) << 16) | ((lenBuffer[1] & 0xFF) << 8) | (lenBuffer[0] & 0xFF);
    }

    public static Map<Integer, MentionInfo> matchNicknames(String message) {
        Map<Integer, MentionInfo> matchResults = new HashMap<>();
        String nickname = "";
        Matcher matcherFull = MessageUtil.atPattern.matcher(message);
        while (matcherFull.find()) {
            try {
                nickname = message.substring(matcherFull.start(), matcherFull.end());
                // Start offsets are unique per match, so no entry is overwritten; nickname holds
                // the full matched text.
                matchResults.put(matcherFull.start(), new MentionInfo(matcherFull.start(), matcherFull.end(), nickname, 1));
            } catch (NumberFormatException e) {
                Logger.error("ForumAtTicketFilter", "parse Brower id o error :%s", e);
            }
            Logger.verbose("ForumAtTicketFilter", "nikename = %s", nickname);
        }
        return matchResults;
    }
}
