/*
 * Declares outgoing chat, group-chat and read-sync requests as nested Message subclasses, most
 * tied to a fixed id by getPacketId. Each encode override writes its fields through the inherited
 * write helpers in a hard-coded order and returns super.encode() last. That write order is the
 * wire layout, so reordering lines changes what the receiver parses. Some classes fill their
 * fields through a constructor; the others rely on direct field assignment before encode.
 * GroupMsgSync is the only type here that also reads its layout back, in load.
 */
package com.im.e.b.packets;

import com.im.net.data.model.ChatSeq;
import com.im.net.data.model.ListItem;
import com.im.net.proto.MessageListViewModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class Packets extends MessageListViewModel {

  /**
   * Request id 2. The constructor takes every field, so an instance is complete before encode is
   * called.
   */
  public static class SendChatMsgReq extends Message {

    public SendChatMsgReq(int value1, int value2, int value3, int value4, String text,
                            boolean flag, byte value5, byte value6, byte value7,
                            Map<Integer, String> map) {
      this.value1 = value1;
      this.value2 = value2;
      this.value3 = value3;
      this.value4 = value4;
      this.text = text;
      this.flag = flag;
      this.value5 = value5;
      this.value6 = value6;
      this.value7 = value7;
      this.map = map;
    }

    int value1;
    int value2;
    int value3;
    int value4;
    String text;
    boolean flag;
    byte value5;
    byte value6;
    byte value7;
    Map<Integer, String> map;

    @Override
    public byte[] encode() {
      // The fields go out as four ints, the text, one boolean, three single bytes and then the
      // map. The peer reads them by position, so this order must not change.
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      // The text is written with an explicit "utf-16LE" charset, unlike SendGroupChatMsgReq, Packet130 and
      // Packet266, which use one-argument writeString.
      writeString(text, "utf-16LE");
      writeBoolean(flag);
      writeByte(value5);
      writeByte(value6);
      writeByte(value7);
      // String.class names the value type of the Integer-keyed map.
      writeMap(map, String.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 2;
    }
  }

  /**
   * Request id 3, carrying two ints. MutualLoginSyncReadReq has the same two-int body, so only the
   * id tells the two apart.
   */
  public static class PullImMsgReq extends Message {

    public PullImMsgReq(int value1, int value2) {
      this.value1 = value1;
      this.value2 = value2;
    }

    int value1;
    int value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 3;
    }
  }

  /**
   * Request id 4: three ints followed by an Integer collection. The collection field is public, so
   * callers can replace it after construction and before encode.
   */
  public static class LoginPullImMsgReq extends Message {

    public LoginPullImMsgReq(int value1, int value2, int value3,
        Collection<Integer> collection) {
      this.value1 = value1;
      this.value2 = value2;
      this.value3 = value3;
      this.collection = collection;
    }

    int value1;
    int value2;
    int value3;
    public Collection<Integer> collection;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      // The collection is written last, after the three ints, with Integer.class naming its
      // element type.
      writeCollection(collection, Integer.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 4;
    }

  }

  /**
   * Request id 5, whose whole body is one map from Integer keys to ChatSeq values.
   */
  public static class UploadSeqReadReq extends Message {

    public UploadSeqReadReq(Map<Integer, ChatSeq> map) {
      this.map = map;
    }

    public Map<Integer, ChatSeq> map;

    @Override
    public byte[] encode() {
      writeMap(map, ChatSeq.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 5;
    }

  }

  /**
   * Request id 6, with two ints written in constructor-parameter order.
   */
  public static class MutualLoginSyncReadReq extends Message {

    public MutualLoginSyncReadReq(int value1, int value2) {
      this.value1 = value1;
      this.value2 = value2;
    }

    int value1;
    int value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 6;
    }
  }

  /**
   * Request id 80: three ints, two strings, one int and then an Integer-to-String map, in the same
   * order as the constructor parameters.
   */
  public static class SendGroupChatMsgReq extends Message {

    public SendGroupChatMsgReq(int value1, int value2, int value3, String text1,
        String text2, int value4, Map<Integer, String> map) {
      this.value1 = value1;
      this.value2 = value2;
      this.value3 = value3;
      this.text1 = text1;
      this.text2 = text2;
      this.value4 = value4;
      this.map = map;
    }

    int value1;
    int value2;
    int value3;
    String text1;
    String text2;
    int value4;
    Map<Integer, String> map;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      // Both strings use the one-argument writeString, so whatever charset that helper applies is
      // used here.
      writeString(text1);
      writeString(text2);
      writeInt(value4);
      writeMap(map, String.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 80;
    }
  }

  /**
   * Id 56, with no constructor. Its fields are package-private, so only code in this package can
   * set them before encode.
   */
  public static class Packet56 extends Message {

    int long1;
    int long2;

    long long3;
    long long4;
    int value3;
    int value4;

    @Override
    public byte[] encode() {
      // long1 and long2 are int fields and go out through writeInt, while long3 and long4 are long
      // fields written with writeLong.
      writeInt(long1);
      writeInt(long2);
      writeLong(long3);
      writeLong(long4);
      writeInt(value3);
      writeInt(value4);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 56;
    }
  }

  /**
   * Id 58: a body of four ints written in field order.
   */
  public static class Packet58 extends Message {

    int value1;
    int value2;
    int value3;
    int value4;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 58;
    }
  }

  /**
   * GroupChatCheckReq does not override encode, so its bytes are exactly those of the inherited
   * Message.encode.
   */
  public static class GroupChatCheckReq extends Message {

    @Override
    public int getPacketId() {
      return 59;
    }
  }

  /**
   * Id 60: five ints, all set by the constructor and written in parameter order.
   */
  public static class GroupChatStatusReq extends Message {

    public GroupChatStatusReq(int value1, int value2, int value3, int value4, int value5) {
      this.value1 = value1;
      this.value2 = value2;
      this.value3 = value3;
      this.value4 = value4;
      this.value5 = value5;
    }

    int value1;
    int value2;
    int value3;
    int value4;
    int value5;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      writeInt(value5);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 60;
    }
  }

  /**
   * Id 62, whose body is a single public int.
   */
  public static class GroupChatSeqReq extends Message {

    public GroupChatSeqReq(int value1) {
      this.value1 = value1;
    }

    public int value1;

    @Override
    public byte[] encode() {
      writeInt(value1);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 62;
    }
  }

  /**
   * Id 63: an int followed by a ListItem collection. The class both encodes this body and loads it
   * back.
   */
  public static class GroupMsgSync extends Message {

    public GroupMsgSync(int value1, Collection<ListItem> collection) {
      this.value1 = value1;
      this.collection = collection;
    }

    public int value1;
    public Collection<ListItem> collection;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeCollection(collection, ListItem.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 63;
    }

    /**
     * Received (event 80002: read times another login synced) in the same layout.
     */
    @Override
    public void load(byte[] data) {
      // super.load runs first. Then popInt and popCollection read the fields in the same order
      // that encode writes them.
      super.load(data);
      value1 = popInt();
      // ArrayList.class is passed as the container class and ListItem.class as the element class.
      // The result replaces whatever collection reference the constructor stored.
      collection = popCollection(ArrayList.class, ListItem.class);
    }
  }

  /**
   * Id 83: two public ints that callers set before encode.
   */
  public static class Packet83 extends Message {

    public int value1;
    public int value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 83;
    }
  }

  /**
   * Id 84, with the same int-then-ListItem-collection body as GroupMsgSync. It has no load, so it
   * only encodes.
   */
  public static class GroupReadSyncReq extends Message {

    public int value1;
    Collection<ListItem> collection;

    public GroupReadSyncReq(int value1, Collection<ListItem> collection) {
      this.value1 = value1;
      this.collection = collection;
    }

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeCollection(collection, ListItem.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 84;
    }
  }

  /**
   * Id 94, whose body is one public int.
   */
  public static class Packet94 extends Message {

    public int value1;

    @Override
    public byte[] encode() {
      writeInt(value1);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 94;
    }
  }

  /**
   * Id 7: a one-int body of the same shape as Packet94 and GroupChatSeqReq.
   */
  public static class Packet7 extends Message {

    public int value1;

    @Override
    public byte[] encode() {
      writeInt(value1);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 7;
    }
  }

  /**
   * Same fields and write order as SendChatMsgReq, but without the trailing String map.
   */
  public static class Packet150 extends Message {

    int value1, value2, value3, value4;
    String text;
    boolean flag;
    byte value5, value6, value7;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      // The utf-16LE argument matches the one used for the text in SendChatMsgReq.
      writeString(text, "utf-16LE");
      writeBoolean(flag);
      writeByte(value5);
      writeByte(value6);
      writeByte(value7);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 150;
    }
  }

  /**
   * Id 99. Unlike LoginPullImMsgReq, the Integer collection sits between the ints, after value3
   * and before value4.
   */
  public static class Packet99 extends Message {

    int value1;
    int value2;
    int value3;
    Collection<Integer> collection;
    int value4;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeCollection(collection, Integer.class);
      writeInt(value4);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 99;
    }
  }

  /**
   * Id 100: two ints, a long and then an int. value3 is the only long field and the only one
   * written with writeLong.
   */
  public static class Packet100 extends Message {

    int value1;
    int value2;
    long value3;
    int value4;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeLong(value3);
      writeInt(value4);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 100;
    }
  }

  /**
   * Same prefix as SendGroupChatMsgReq (three ints, two strings, one int). It ends with an Integer collection
   * instead of a String map.
   */
  public static class Packet130 extends Message {

    int value1;
    int value2;
    int value3;
    String text1;
    String text2;
    int value4;
    Collection<Integer> collection;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeString(text1);
      writeString(text2);
      writeInt(value4);
      // value4 precedes the collection on the wire, so a reader must take the int before the
      // collection's entries.
      writeCollection(collection, Integer.class);

      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 130;
    }
  }

  /**
   * Id 148: a body of three ints.
   */
  public static class Packet148 extends Message {

    int value1;
    int value2;
    int value3;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 148;
    }
  }

  /**
   * Id 149: four ints, the same body shape as Packet58.
   */
  public static class Packet149 extends Message {

    int value1;
    int value2;
    int value3;
    int value4;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 149;
    }
  }

  /**
   * Holds two longs and a ChatSeq but overrides neither encode nor getPacketId. No method in this
   * class writes or reads these three fields.
   */
  public static class LongPairRecord extends Message {

    public long value1, value2;
    public ChatSeq payload;
  }

  /**
   * Id 152: a body of two public ints.
   */
  public static class Packet152 extends Message {

    public int value1, value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 152;
    }
  }

  /**
   * Id 153: two ints followed by a boolean flag.
   */
  public static class Packet153 extends Message {

    public int value1, value2;
    public boolean flag;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeBoolean(flag);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 153;
    }

  }

  /**
   * Id 154: three public ints. Packet155 has the identical layout under a different id.
   */
  public static class Packet154 extends Message {

    public int value1, value2, value3;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 154;
    }

  }

  /**
   * Id 155: the same three-int body as Packet154.
   */
  public static class Packet155 extends Message {

    public int value1, value2, value3;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 155;
    }
  }

  /**
   * Id 156: five ints, the same shape as GroupChatStatusReq, but with public fields and no
   * constructor.
   */
  public static class Packet156 extends Message {

    public int value1, value2, value3, value4, value5;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      writeInt(value3);
      writeInt(value4);
      writeInt(value5);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 156;
    }
  }

  /**
   * Id 262: two package-private ints, so it can only be filled from this package.
   */
  public static class Packet262 extends Message {

    int value1;
    int value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 262;
    }
  }

  /**
   * Id 263, whose body is only an Integer collection.
   */
  public static class Packet263 extends Message {
    Collection<Integer> collection;

    @Override
    public byte[] encode() {
      writeCollection(collection, Integer.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 263;
    }
  }

  /**
   * Id 264: two public ints, the same layout as Packet152.
   */
  public static class Packet264 extends Message {
    public int value1;
    public int value2;

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 264;
    }

  }

  /**
   * Id 265. encode is overridden but writes nothing, so its output equals Message.encode, as with
   * GroupChatCheckReq.
   */
  public static class Packet265 extends Message {
    @Override
    public byte[] encode() {
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 265;
    }
  }

  /**
   * Id 266: a long, a string written with the one-argument writeString, and then an
   * Integer-to-String map.
   */
  public static class Packet266 extends Message {
    public long long1;
    public String text;
    public Map<Integer, String> map;

    @Override
    public byte[] encode() {
      writeLong(long1);
      writeString(text);
      writeMap(map, String.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 266;
    }
  }

  /**
   * Id 270: like Packet266, except that an int replaces the string between the long and the map.
   */
  public static class Packet270 extends Message {
    public long long1;
    public int value2;
    public Map<Integer,String> map;

    @Override
    public byte[] encode() {
      writeLong(long1);
      writeInt(value2);
      writeMap(map, String.class);
      return super.encode();
    }

    @Override
    public int getPacketId() {
      return 270;
    }

  }
}
