/*
 * Defines outgoing protocol packets as static nested subclasses of Packet, each tied to one fixed
 * opcode returned by getOpcode. Types that carry data override serialize to write their fields
 * with the inherited write helpers, then return the result of Packet.serialize, which is called
 * only after all of that type's fields are written. The sequence of write calls fixes the field
 * order each type emits, and several opcodes share the same field layout. Types without payload
 * either forward straight to super.serialize or leave serialize to Packet entirely. The types
 * share no state; each instance serializes only its own fields.
 */
package com.im.protocol.packets;

import com.im.net.protocol.MessageListViewModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Every nested type is declared static, so a packet is built as, for example, new
 * PacketCatalog.AckPacket() and needs no PacketCatalog instance; the outer class only groups them.
 */
public class PacketCatalog extends MessageListViewModel {
    /**
     * Opcode 274 writes flags as an int, then an Integer-keyed map whose values are written as
     * String, the type passed to writeMap. With no constructor, flags starts at 0 and attributes
     * at null until code in this package assigns them.
     */
    public static class FlaggedMapPacket extends Packet {
        int flags;
        Map<Integer, String> attributes;

        @Override
        public int getOpcode() {
            return 274;
        }

        @Override
        public byte[] serialize() {
            writeInt(flags);
            writeMap(attributes, String.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 273 has no payload; its serialize override only forwards, so the result is whatever
     * Packet.serialize returns with nothing written before it.
     */
    public static class AckPacket extends Packet {
        @Override
        public int getOpcode() {
            return 273;
        }

        @Override
        public byte[] serialize() {
            return super.serialize();
        }
    }

    /**
     * Opcode 272 carries a single byte, mode, which stays 0 unless code in this package sets it.
     */
    public static class ModePacket extends Packet {
        byte mode;

        @Override
        public int getOpcode() {
            return 272;
        }

        @Override
        public byte[] serialize() {
            writeByte(mode);
            return super.serialize();
        }
    }

    /**
     * Opcode 269 writes an int, a string and a byte, in that order.
     */
    public static class SerialLabelPacket extends Packet {
        int serial;
        String label;
        byte level;

        @Override
        public int getOpcode() {
            return 269;
        }

        @Override
        public byte[] serialize() {
            writeInt(serial);
            writeString(label);
            writeByte(level);
            return super.serialize();
        }
    }

    /**
     * Opcode 268 writes an int slot followed by an Integer collection; opcodes 259 and 253 use the
     * identical layout, so only the opcode tells the three apart.
     */
    public static class SlotMembersPacket extends Packet {
        int slot;
        Collection<Integer> members;

        @Override
        public int getOpcode() {
            return 268;
        }

        @Override
        public byte[] serialize() {
            writeInt(slot);
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 261 writes an int slot, then a map with Integer keys and Byte values, Byte.class
     * telling writeMap the value type.
     */
    public static class SlotWeightsPacket extends Packet {
        int slot;
        Map<Integer, Byte> weights;

        @Override
        public int getOpcode() {
            return 261;
        }

        @Override
        public byte[] serialize() {
            writeInt(slot);
            writeMap(weights, Byte.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 260 carries two ints, declared high first but written low first.
     */
    public static class LowHighPacket extends Packet {
        int high;
        int low;

        @Override
        public int getOpcode() {
            return 260;
        }

        @Override
        public byte[] serialize() {
            // The write order is the reverse of the declaration order: with low = 1 and high = 9
            // the ints go out as 1 then 9.
            writeInt(low);
            writeInt(high);
            return super.serialize();
        }
    }

    // 259
    public static class SlotMembersArgPacket extends Packet {
        int slot;
        Collection<Integer> members;

        /**
         * Of the three slot-and-members types (268, 259, 253), only this one has a public
         * constructor, so it is the only one that code outside this package can fill; the
         * collection reference is stored as given.
         */
        public SlotMembersArgPacket(int slot, Collection<Integer> members) {
            this.slot = slot;
            this.members = members;
        }

        @Override
        public int getOpcode() {
            return 259;
        }

        @Override
        public byte[] serialize() {
            writeInt(slot);
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 258 writes only the Integer member collection.
     */
    public static class MembersPacket extends Packet {
        Collection<Integer> members;

        @Override
        public int getOpcode() {
            return 258;
        }

        @Override
        public byte[] serialize() {
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    // 257
    public static class TripleIntPacket extends Packet {
        /**
         * Three ints written first, second, third; opcodes 252 and 21 emit the same layout.
         */
        int first;
        int second;
        int third;

        @Override
        public int getOpcode() {
            return 257;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeInt(third);
            return super.serialize();
        }
    }

    /**
     * Opcode 256 has no payload and forwards directly to Packet.serialize, like opcode 273.
     */
    public static class EmptyRequestPacket extends Packet {
        @Override
        public int getOpcode() {
            return 256;
        }

        @Override
        public byte[] serialize() {
            return super.serialize();
        }
    }

    /**
     * Opcode 255 writes four strings, then latitude and longitude as doubles.
     */
    public static class BookInfoPacket extends Packet {
        String title;
        String subtitle;
        String author;
        String publisher;
        double latitude;
        double longitude;

        @Override
        public int getOpcode() {
            return 255;
        }

        @Override
        public byte[] serialize() {
            writeString(title);
            writeString(subtitle);
            writeString(author);
            writeString(publisher);
            // Both doubles follow all four strings, so the numeric part sits at the end of the
            // payload.
            writeDouble(latitude);
            writeDouble(longitude);
            return super.serialize();
        }
    }

    /**
     * Opcode 254 writes two ints in declaration order.
     */
    public static class PairIntPacket extends Packet {
        int first;
        int second;

        @Override
        public int getOpcode() {
            return 254;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            return super.serialize();
        }
    }

    /**
     * Opcode 253, same int-plus-Integer-collection layout as 268 and 259.
     */
    public static class SlotMembersTwoPacket extends Packet {
        int slot;
        Collection<Integer> members;

        @Override
        public int getOpcode() {
            return 253;
        }

        @Override
        public byte[] serialize() {
            writeInt(slot);
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 252, same three-int layout as 257 and 21.
     */
    public static class TripleIntTwoPacket extends Packet {
        int first;
        int second;
        int third;

        @Override
        public int getOpcode() {
            return 252;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeInt(third);
            return super.serialize();
        }
    }

    /**
     * Opcode 251 writes two ints, three strings, a boolean, then one more string.
     */
    public static class ProfilePacket extends Packet {
        int first;
        int second;
        String name;
        String summary;
        String url;
        boolean enabled;
        String note;

        @Override
        public int getOpcode() {
            return 251;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(name);
            writeString(summary);
            writeString(url);
            // The boolean sits between url and note, breaking the run of strings, so note is the
            // final field.
            writeBoolean(enabled);
            writeString(note);
            return super.serialize();
        }
    }

    /**
     * Opcode 250 writes a single int.
     */
    public static class CountPacket extends Packet {
        int count;

        @Override
        public int getOpcode() {
            return 250;
        }

        @Override
        public byte[] serialize() {
            writeInt(count);

            return super.serialize();
        }
    }

    /**
     * Opcode 501 has no serialize override, so serialization is entirely Packet's; 501 lies
     * outside both ranges the other types use, 11 to 50 and 250 to 274.
     */
    public static class StatusPacket extends Packet {
        @Override
        public int getOpcode() {
            return 501;
        }
    }

    /**
     * Opcode 50; like PongPacket (49), it inherits serialize from Packet and writes no fields of
     * its own.
     */
    public static class PingPacket extends Packet {
        @Override
        public int getOpcode() {
            return 50;
        }
    }

    public static class PongPacket extends Packet {
        @Override
        public int getOpcode() {
            return 49;
        }
    }

    /**
     * Opcode 48 writes name then value as strings; the fields are public, and serialize reads them
     * at call time, so changes made after construction are what gets written.
     */
    public static class KeyValuePacket extends Packet {
        public String name;
        public String value;

        public KeyValuePacket(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int getOpcode() {
            return 48;
        }

        @Override
        public byte[] serialize() {
            writeString(name);
            writeString(value);
            return super.serialize();
        }
    }

    /**
     * Opcode 47, the same two-string layout as 48, with fields named key and data.
     */
    public static class KeyValueReplyPacket extends Packet {
        public String key;
        public String data;

        public KeyValueReplyPacket(String key, String data) {
            this.key = key;
            this.data = data;
        }

        @Override
        public int getOpcode() {
            return 47;
        }

        @Override
        public byte[] serialize() {
            writeString(key);
            writeString(data);
            return super.serialize();
        }
    }

    /**
     * Opcode 46 writes one int; AmountReplyPacket (38) has the identical layout.
     */
    public static class AmountPacket extends Packet {
        public int amount;

        public AmountPacket(int amount) {
            this.amount = amount;
        }

        @Override
        public int getOpcode() {
            return 46;
        }

        @Override
        public byte[] serialize() {
            writeInt(amount);
            return super.serialize();
        }
    }

    /**
     * Opcode 45 carries no payload and has no serialize override.
     */
    public static class LogoutPacket extends Packet {
        @Override
        public int getOpcode() {
            return 45;
        }
    }

    /**
     * Opcode 44 writes only an Integer collection; opcodes 258, 40 and 37 emit the same shape.
     */
    public static class MembersReplyPacket extends Packet {
        public Collection<Integer> members;

        public MembersReplyPacket(Collection<Integer> members) {
            this.members = members;
        }

        @Override
        public int getOpcode() {
            return 44;
        }

        @Override
        public byte[] serialize() {
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    public static class NumberTextPacket extends Packet {
        public int number;
        public String text;

        public NumberTextPacket(int number, String text) {
            this.number = number;
            this.text = text;
        }

        @Override
        public int getOpcode() {
            return 43;
        }

        @Override
        public byte[] serialize() {
            writeInt(number);
            // Text goes through writeText rather than writeString, which most types here use;
            // RecordPacket is the only other type that calls writeText.
            writeText(text);
            return super.serialize();
        }
    }

    /**
     * Opcode 42 has no payload and no serialize override.
     */
    public static class ListRequestPacket extends Packet {
        @Override
        public int getOpcode() {
            return 42;
        }
    }

    /**
     * Opcode 41 writes an int, two texts, then alternates booleans and ints: active, level,
     * visible, rank.
     */
    public static class RecordPacket extends Packet {
        public int first;
        public String title;
        public String description;
        public boolean active;
        public int level;
        public boolean visible;
        public int rank;

        @Override
        public int getOpcode() {
            return 41;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeText(title);
            writeText(description);
            writeBoolean(active);
            writeInt(level);
            writeBoolean(visible);
            writeInt(rank);
            return super.serialize();
        }
    }

    /**
     * Opcode 40 writes an Integer collection. Without a constructor, members starts null but is
     * public and can be set directly.
     */
    public static class MembersAckPacket extends Packet {
        public Collection<Integer> members;

        @Override
        public int getOpcode() {
            return 40;
        }

        @Override
        public byte[] serialize() {
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    /**
     * Opcode 38 writes one int, the same layout as AmountPacket (46).
     */
    public static class AmountReplyPacket extends Packet {
        public int amount;

        public AmountReplyPacket(int amount) {
            this.amount = amount;
        }

        @Override
        public int getOpcode() {
            return 38;
        }

        @Override
        public byte[] serialize() {
            writeInt(amount);
            return super.serialize();
        }
    }

    /**
     * Opcode 33 writes two ints then a string; IntIntTextPacket (32) has the same layout but
     * provides a constructor.
     */
    public static class IntTextPacket extends Packet {
        public int first;
        public int second;
        public String text;

        @Override
        public int getOpcode() {
            return 33;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(text);
            return super.serialize();
        }
    }

    /**
     * Opcode 37 writes the member collection, built through the constructor.
     */
    public static class MembersNotifyPacket extends Packet {
        public Collection<Integer> members;

        public MembersNotifyPacket(Collection<Integer> members) {
            this.members = members;
        }

        @Override
        public int getOpcode() {
            return 37;
        }

        @Override
        public byte[] serialize() {
            writeCollection(members, Integer.class);
            return super.serialize();
        }
    }

    /**
     * Opcodes 36, 35 and 34 (this type, HeartbeatPacket and CloseRequestPacket) have no payload
     * and rely on Packet.serialize unchanged.
     */
    public static class SyncRequestPacket extends Packet {
        @Override
        public int getOpcode() {
            return 36;
        }
    }

    public static class HeartbeatPacket extends Packet {
        @Override
        public int getOpcode() {
            return 35;
        }
    }

    public static class CloseRequestPacket extends Packet {
        @Override
        public int getOpcode() {
            return 34;
        }
    }

    /**
     * Opcode 32 writes two ints then a string, all set through the constructor.
     */
    public static class IntIntTextPacket extends Packet {
        public int first;
        public int second;
        public String text;

        public IntIntTextPacket(int first, int second, String text) {
            this.first = first;
            this.second = second;
            this.text = text;
        }

        @Override
        public int getOpcode() {
            return 32;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(text);
            return super.serialize();
        }
    }

    /**
     * Opcode 31 writes an int then two strings; IntTwoTextPacket (15) emits the same shape.
     */
    public static class TitleBodyPacket extends Packet {
        public int first;
        public String title;
        public String body;

        public TitleBodyPacket(int first, String title, String body) {
            this.first = first;
            this.title = title;
            this.body = body;
        }

        @Override
        public int getOpcode() {
            return 31;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeString(title);
            writeString(body);
            return super.serialize();
        }
    }

    /**
     * Opcode 30 writes a single int.
     */
    public static class SingleIntPacket extends Packet {
        public int amount;

        @Override
        public int getOpcode() {
            return 30;
        }

        @Override
        public byte[] serialize() {
            writeInt(amount);
            return super.serialize();
        }
    }

    /**
     * Opcode 29 writes the same five fields as FiveFieldPacket (18), then ends with one byte,
     * flag.
     */
    public static class SixFieldPacket extends Packet {
        public int first;
        public int second;
        public String name;
        public String summary;
        public String url;
        public byte flag;

        public SixFieldPacket(int first, int second, String name, String summary, String url, byte flag) {
            this.first = first;
            this.second = second;
            this.name = name;
            this.summary = summary;
            this.url = url;
            this.flag = flag;
        }

        @Override
        public int getOpcode() {
            return 29;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(name);
            writeString(summary);
            writeString(url);
            writeByte(flag);

            return super.serialize();
        }
    }

    /**
     * Opcode 27 has no payload and no serialize override.
     */
    public static class LeavePacket extends Packet {
        @Override
        public int getOpcode() {
            return 27;
        }
    }

    /**
     * Opcode 26 writes a single int, count.
     */
    public static class CountTwoPacket extends Packet {
        int count;

        @Override
        public int getOpcode() {
            return 26;
        }

        @Override
        public byte[] serialize() {
            writeInt(count);
            return super.serialize();
        }
    }

    // 25
    public static class IntTextTwoPacket extends Packet {
        /**
         * Opcode 25 writes this int before the string.
         */
        int amount;
        String text;

        @Override
        public int getOpcode() {
            return 25;
        }

        @Override
        public byte[] serialize() {
            writeInt(amount);
            writeString(text);
            return super.serialize();
        }
    }

    public static class ValuesPacket extends Packet {
        ArrayList<Integer> values;
        int count;
        boolean flag;

        @Override
        public int getOpcode() {
            return 24;
        }

        @Override
        public byte[] serialize() {
            // The collection goes out first. count is a separate int that nothing here derives
            // from values, so a three-element list with count left at 0 still writes 0 for count.
            writeCollection(values, Integer.class);
            writeInt(count);
            writeBoolean(flag);

            return super.serialize();
        }
    }

    /**
     * Opcode 23 writes two ints followed by a boolean.
     */
    public static class IntIntFlagPacket extends Packet {
        int first;
        int second;
        boolean flag;

        @Override
        public int getOpcode() {
            return 23;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeBoolean(flag);

            return super.serialize();
        }
    }

    public static class PairDefaultPacket extends Packet {
        int first;
        int second;

        /**
         * The constructor fixes second at 0, so new PairDefaultPacket(7) writes 7 then 0. Because
         * second is package-private, code in this package can still change it before serialize.
         */
        public PairDefaultPacket(int first) {
            this.first = first;
            this.second = 0;
        }

        @Override
        public int getOpcode() {
            return 22;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);

            return super.serialize();
        }
    }

    /**
     * Opcode 21 writes three ints in declaration order.
     */
    public static class TripleIntThreePacket extends Packet {
        int first;
        int second;
        int third;

        @Override
        public int getOpcode() {
            return 21;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeInt(third);

            return super.serialize();
        }
    }

    /**
     * Opcode 20 writes a single int.
     */
    public static class SingleCountPacket extends Packet {
        int count;

        @Override
        public int getOpcode() {
            return 20;
        }

        @Override
        public byte[] serialize() {
            writeInt(count);

            return super.serialize();
        }
    }

    /**
     * Opcode 19 writes one string.
     */
    public static class SingleTextPacket extends Packet {
        String text;

        @Override
        public int getOpcode() {
            return 19;
        }

        @Override
        public byte[] serialize() {
            writeString(text);

            return super.serialize();
        }
    }

    /**
     * Opcode 18 writes two ints then three strings, all set by the constructor.
     */
    public static class FiveFieldPacket extends Packet {
        int first;
        int second;
        String name;
        String summary;
        String url;

        public FiveFieldPacket(int first, int second, String name, String summary, String url) {
            this.first = first;
            this.second = second;
            this.name = name;
            this.summary = summary;
            this.url = url;
        }

        @Override
        public int getOpcode() {
            return 18;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(name);
            writeString(summary);
            writeString(url);

            return super.serialize();
        }
    }

    /**
     * Opcode 17 writes one int supplied to the constructor.
     */
    public static class SingleAmountPacket extends Packet {
        int amount;

        public SingleAmountPacket(int amount) {
            this.amount = amount;
        }

        @Override
        public int getOpcode() {
            return 17;
        }

        @Override
        public byte[] serialize() {
            writeInt(amount);

            return super.serialize();
        }
    }

    /**
     * Opcode 16 writes two ints then a string, with no constructor to set them.
     */
    public static class IntIntTextTwoPacket extends Packet {
        int first;
        int second;
        String text;

        @Override
        public int getOpcode() {
            return 16;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeInt(second);
            writeString(text);

            return super.serialize();
        }
    }

    /**
     * Opcode 15 writes an int then two strings, the same layout as TitleBodyPacket (31).
     */
    public static class IntTwoTextPacket extends Packet {
        public int first;
        public String title;
        public String body;

        public IntTwoTextPacket(int first, String title, String body) {
            this.first = first;
            this.title = title;
            this.body = body;
        }

        @Override
        public int getOpcode() {
            return 15;
        }

        @Override
        public byte[] serialize() {
            writeInt(first);
            writeString(title);
            writeString(body);

            return super.serialize();
        }
    }

    /**
     * Opcode 12 writes the Integer collection first, then an Integer-to-String map in the same
     * form as opcode 274.
     */
    public static class MembersMapPacket extends Packet {
        public Collection<Integer> members;
        public Map<Integer, String> attributes;

        public MembersMapPacket(Collection<Integer> members, Map<Integer, String> attributes) {
            this.members = members;
            this.attributes = attributes;
        }

        @Override
        public int getOpcode() {
            return 12;
        }

        @Override
        public byte[] serialize() {
            writeCollection(members, Integer.class);
            writeMap(attributes, String.class);

            return super.serialize();
        }
    }

    /**
     * Opcode 11, the lowest opcode used here, writes a single int slot.
     */
    public static class SingleSlotPacket extends Packet {
        public int slot;

        public SingleSlotPacket(int slot) {
            this.slot = slot;
        }

        @Override
        public int getOpcode() {
            return 11;
        }

        @Override
        public byte[] serialize() {
            writeInt(slot);
            return super.serialize();
        }
    }
}
