// Stand-in for the web bridge SDK's activity-bar packet codec
// (com.yy.yywebbridgesdk.proto.ActBarProtoParser). The packets use this stand-in's own layout, big
// endian: a string is an int length and UTF-8 bytes, a map is an int count and its pairs, a
// Uint32 is 4 bytes.
//   request:          topSid(long) subSid(long) map<string,uint32> map<string,string>
//   act bar info:     type(uint32) url map<string,uint32> headers(map) extras(map)
//   daily PK info:    map<string,uint32> map<string,string> extras(map)
//   pass-through msg: message data(map)
package com.yy.yywebbridgesdk.proto;

import com.yy.baseprotocol.base.Uint32;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ActBarProtoParser {

    private static final ActBarProtoParser INSTANCE = new ActBarProtoParser();

    public static ActBarProtoParser getInstance() {
        return INSTANCE;
    }

    public static class ActBarInfoRespData {
        public Uint32 type = new Uint32(0);
        public String url;
        public Map<String, Uint32> longParams = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> extras = new HashMap<>();
    }

    public static class CommDailyPKInfoData {
        public Map<String, Uint32> longValues = new HashMap<>();
        public Map<String, String> stringValues = new HashMap<>();
        public Map<String, String> extras = new HashMap<>();
    }

    public static class TouchuanMsgBCData {
        public String message;
        public Map<String, String> data = new HashMap<>();
    }

    /** Packs a request for the activity bar of a channel. Null maps are written empty. */
    public byte[] buildRequest(long topSid, long subSid, Map<String, Uint32> longParams, Map<String, String> strParams) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(topSid);
            out.writeLong(subSid);
            writeUintMap(out, longParams);
            writeStringMap(out, strParams);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Unpacks act bar info; a short or broken packet gives what was read before the break. */
    public ActBarInfoRespData parseActBarInfoRespData(byte[] data) {
        ActBarInfoRespData r = new ActBarInfoRespData();
        try (DataInputStream in = open(data)) {
            r.type = new Uint32(in.readInt());
            r.url = readString(in);
            r.longParams = readUintMap(in);
            r.headers = readStringMap(in);
            r.extras = readStringMap(in);
        } catch (IOException e) {
            // keeps the fields read so far
        }
        return r;
    }

    public CommDailyPKInfoData parseCommDailyPKInfoData(byte[] data) {
        CommDailyPKInfoData r = new CommDailyPKInfoData();
        try (DataInputStream in = open(data)) {
            r.longValues = readUintMap(in);
            r.stringValues = readStringMap(in);
            r.extras = readStringMap(in);
        } catch (IOException e) {
            // keeps the fields read so far
        }
        return r;
    }

    public TouchuanMsgBCData parseTouchuanMsgBCData(byte[] data) {
        TouchuanMsgBCData r = new TouchuanMsgBCData();
        try (DataInputStream in = open(data)) {
            r.message = readString(in);
            r.data = readStringMap(in);
        } catch (IOException e) {
            // keeps the fields read so far
        }
        return r;
    }

    private static DataInputStream open(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data != null ? data : new byte[0]));
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = (s != null ? s : "").getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static Map<String, Uint32> readUintMap(DataInputStream in) throws IOException {
        Map<String, Uint32> map = new HashMap<>();
        for (int n = in.readInt(); n > 0; n--) {
            String key = readString(in);
            map.put(key, new Uint32(in.readInt()));
        }
        return map;
    }

    private static Map<String, String> readStringMap(DataInputStream in) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (int n = in.readInt(); n > 0; n--) {
            String key = readString(in);
            map.put(key, readString(in));
        }
        return map;
    }

    private static void writeUintMap(DataOutputStream out, Map<String, Uint32> map) throws IOException {
        out.writeInt(map != null ? map.size() : 0);
        if (map != null) {
            for (Map.Entry<String, Uint32> e : map.entrySet()) {
                writeString(out, e.getKey());
                out.writeInt(e.getValue() != null ? e.getValue().intValue() : 0);
            }
        }
    }

    private static void writeStringMap(DataOutputStream out, Map<String, String> map) throws IOException {
        out.writeInt(map != null ? map.size() : 0);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                writeString(out, e.getKey());
                writeString(out, e.getValue());
            }
        }
    }
}
