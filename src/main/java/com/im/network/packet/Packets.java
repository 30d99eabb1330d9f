/*
 * Defines one outgoing message type per numeric id, each as a static nested class of Packets. A
 * caller fills a packet's fields, either through a constructor where one exists or by assigning
 * the fields directly, and then calls encode(). encode() passes the fields one by one to the
 * inherited write overloads and returns whatever the Packet base class's encode() then produces.
 * The sequence of those write calls, not the order in which the fields are declared, sets the
 * order in which values are handed on. Boxed Integer and Short fields are unboxed with intValue()
 * or shortValue(), so each must be non-null before encode(); otherwise a NullPointerException is
 * thrown.
 */
package com.im.network.packet;

import com.im.network.data.model.IntegerList;
import com.im.network.data.model.Payload;
import com.im.network.protocol.MessageListViewModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * All nested classes are static, so none needs a Packets instance to be created. The outer class
 * adds no members of its own here, and its nested classes are not kept in id order, so look a
 * packet up by its id, not by where it sits.
 */
public class Packets extends MessageListViewModel {
    /**
     * Three ints followed by a string, written in declaration order. The three Integer fields are
     * unboxed, so a packet with any of them unset fails in encode() instead of producing output.
     */
    public static class Packet276 extends Packet {

        public Integer first;

        public Integer second;

        public Integer third;

        public String fourth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 276;
        }
    }

    /**
     * Two ints and an integer collection. The two leading values are primitive ints, so they
     * encode as 0 if never assigned, unlike the Integer-typed fields elsewhere in this file.
     * Packet76 has the same layout under id 76.
     */
    public static class Packet275 extends Packet {
        public int first;

        public int second;

        public Collection<Integer> third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            // The class token matches the collection's element type, Integer. Every collection and
            // map write in this file follows the same pattern, with IntegerList used in Packet96.
            // Keep the token in step if the generic type changes.
            this.write(third, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 275;
        }
    }

    /**
     * A single unboxed int. Packet114 and Packet132 have the same shape and differ only in the id
     * they return.
     */
    public static class Packet151 extends Packet {
        public Integer first;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 151;
        }
    }

    /**
     * Three strings, four shorts, an int, a string, an int, then an integer collection and an
     * integer map. Packet131 declares the same fields and writes them in the same order under id
     * 131.
     */
    public static class Packet147 extends Packet {
        public String first;

        public String second;

        public String third;

        public Short fourth;

        public Short fifth;

        public Short sixth;

        public Short seventh;

        public Integer eighth;

        public String ninth;

        public Integer tenth;

        public Collection<Integer> eleventh;

        public Map<Integer, Integer> twelfth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            // shortValue() yields a primitive short, so the short overload of write is chosen for
            // these four values rather than the int one. Changing a field to Integer would switch
            // it to the int overload.
            this.write(fourth.shortValue());
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            this.write(seventh.shortValue());
            this.write(eighth.intValue());
            this.write(ninth);
            this.write(tenth.intValue());
            this.write(eleventh, Integer.class);
            // The map goes out with Integer.class, which matches its value type, as
            // IntegerList.class does in Packet96.
            this.write(twelfth, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 147;
        }
    }

    /**
     * Two ints and a string, all boxed or reference fields. Packet138 has the identical sequence
     * under id 138.
     */
    public static class Packet146 extends Packet {
        public Integer first;

        public Integer second;

        public String third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 146;
        }
    }

    /**
     * Four primitive ints, so nothing here can fail on unboxing; unset values encode as 0.
     * Packet120, Packet90 and Packet89 share this layout.
     */
    public static class Packet145 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 145;
        }
    }

    /**
     * The fields have package access and there is no constructor, so only code in
     * com.im.network.packet can set them. A packet built elsewhere encodes the defaults 0, 0 and
     * null.
     */
    public static class Packet144 extends Packet {
        int first;

        int second;

        String third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 144;
        }
    }

    /**
     * Five ints, a string and an integer collection, but the collection is handed on last, after
     * the string.
     */
    public static class Packet143 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        public Integer fourth;

        public Integer fifth;

        public Collection<Integer> sixth;

        public String seventh;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            this.write(fourth.intValue());
            this.write(fifth.intValue());
            // seventh is written before sixth, the reverse of declaration order. The write
            // sequence is what encode() passes on, so keep these two calls in this order if the
            // fields are rearranged.
            this.write(seventh);
            this.write(sixth, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 143;
        }
    }

    /**
     * Eight fields, where the map declared fourth is held back and written after all the others.
     */
    public static class Packet142 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        public Map<Integer, Integer> fourth;

        public Integer fifth;

        public String sixth;

        public String seventh;

        public Integer eighth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            // fourth is skipped at this point. The values go out as first, second, third, fifth,
            // sixth, seventh, eighth and then the map fourth, so a reader of this layout sees the
            // map at the end.
            this.write(fifth.intValue());
            this.write(sixth);
            this.write(seventh);
            this.write(eighth.intValue());
            this.write(fourth, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 142;
        }
    }

    /**
     * Two ints, an integer collection, two strings and an int. Packet129 and Packet128 use the
     * same sequence but keep the last value as a primitive int.
     */
    public static class Packet141 extends Packet {
        public Integer first;

        public Integer second;

        public Collection<Integer> third;

        public String fourth;

        public String fifth;

        public Integer sixth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third, Integer.class);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 141;
        }
    }

    /**
     * Two ints then an integer collection. Packet139 is identical apart from its id.
     */
    public static class Packet140 extends Packet {
        public Integer first;

        public Integer second;

        public Collection<Integer> third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 140;
        }
    }

    /**
     * Same layout as Packet140: two unboxed ints followed by the collection.
     */
    public static class Packet139 extends Packet {
        public Integer first;

        public Integer second;

        public Collection<Integer> third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 139;
        }
    }

    /**
     * Two ints and a string, as in Packet146.
     */
    public static class Packet138 extends Packet {
        public Integer first;

        public Integer second;

        public String third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 138;
        }
    }

    /**
     * Three unboxed ints followed by an integer collection.
     */
    public static class Packet137 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        public Collection<Integer> fourth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            this.write(fourth, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 137;
        }
    }

    /**
     * Carries nothing but an integer collection. Packet112, Packet109, Packet78, Packet53 and
     * Packet51 share this single-collection shape under other ids.
     */
    public static class Packet136 extends Packet {
        public Collection<Integer> first;

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 136;
        }
    }

    /**
     * An int, three strings and two shorts. The two Short fields go through the short overload of
     * write.
     */
    public static class Packet135 extends Packet {
        public Integer first;

        public String second;

        public String third;

        public String fourth;

        public Short fifth;

        public Short sixth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 135;
        }
    }

    /**
     * An int then an integer collection. Packet85, Packet54 and Packet52 write the same shape from
     * a primitive int.
     */
    public static class Packet134 extends Packet {
        public Integer first;

        public Collection<Integer> second;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 134;
        }
    }

    /**
     * An int, an integer collection, an integer map and a second int. Both ints are boxed, so
     * first and fourth must be set even though fourth is written after the collection and the map.
     */
    public static class Packet133 extends Packet {
        public Integer first;

        public Collection<Integer> second;

        public Map<Integer, Integer> third;

        public Integer fourth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second, Integer.class);
            this.write(third, Integer.class);
            this.write(fourth.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 133;
        }
    }

    /**
     * A single unboxed int, matching Packet151 and Packet114.
     */
    public static class Packet132 extends Packet {
        public Integer first;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 132;
        }
    }

    /**
     * Same fields and write sequence as Packet147. Only getPacketId() differs, so the two layouts
     * are kept separately and a change to one does not reach the other.
     */
    public static class Packet131 extends Packet {
        public String first;

        public String second;

        public String third;

        public Short fourth;

        public Short fifth;

        public Short sixth;

        public Short seventh;

        public Integer eighth;

        public String ninth;

        public Integer tenth;

        public Collection<Integer> eleventh;

        public Map<Integer, Integer> twelfth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth.shortValue());
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            this.write(seventh.shortValue());
            this.write(eighth.intValue());
            this.write(ninth);
            this.write(tenth.intValue());
            this.write(eleventh, Integer.class);
            this.write(twelfth, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 131;
        }
    }

    /**
     * Three unboxed ints. Packet126, Packet111, Packet105 and Packet104 encode the same way and
     * differ only by id.
     */
    public static class Packet127 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 127;
        }
    }

    /**
     * Three unboxed ints, identical in layout to Packet127.
     */
    public static class Packet126 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 126;
        }
    }

    /**
     * An int and a string held in package-private fields with no constructor, so they are set only
     * from this package. Packet116 is the same, and Packet92 has the same layout with public
     * fields.
     */
    public static class Packet125 extends Packet {
        int first;

        String second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 125;
        }
    }

    /**
     * Two package-private ints with no constructor. Packet117 has the same layout with public
     * fields, and Packet87 and Packet72 reach it through constructors.
     */
    public static class Packet124 extends Packet {
        int first;

        int second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 124;
        }
    }

    /**
     * The same write sequence as Packet141, except that the last value is a primitive int.
     */
    public static class Packet129 extends Packet {
        public Integer first;

        public Integer second;

        public Collection<Integer> third;

        public String fourth;

        public String fifth;

        /**
         * sixth is a primitive int, so it encodes as 0 if never set, while first and second still
         * need values to avoid a NullPointerException.
         */
        public int sixth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third, Integer.class);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 129;
        }
    }

    /**
     * Identical to Packet129 apart from the id it returns.
     */
    public static class Packet128 extends Packet {
        public Integer first;

        public Integer second;

        public Collection<Integer> third;

        public String fourth;

        public String fifth;

        public int sixth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third, Integer.class);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 128;
        }
    }

    /**
     * An int, a byte, an int, an integer collection and then a fixed string. Packet107 has the
     * same shape with a caller-supplied string in the last place.
     */
    public static class Packet123 extends Packet {
        public Integer first;

        public byte second;

        public Integer third;

        public Collection<Integer> fourth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            // second is a primitive byte, so this resolves to the byte overload of write rather
            // than the int one.
            this.write(second);
            this.write(third.intValue());
            this.write(fourth, Integer.class);
            // The literal "utf-8" is written after the fields on each encode(). It comes from no
            // field, so callers cannot change it by setting the packet.
            this.write("utf-8");
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 123;
        }
    }

    /**
     * Two public ints and a string, the same layout as Packet91 and the package-private Packet144
     * and Packet73.
     */
    public static class Packet122 extends Packet {
        public int first;

        public int second;

        public String third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 122;
        }
    }

    /**
     * Three ints, a string, then one more int. Packet82 writes the identical sequence.
     */
    public static class Packet121 extends Packet {
        public int first;

        public int second;

        public int third;

        public String fourth;

        public int fifth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 121;
        }
    }

    /**
     * Four primitive ints, as in Packet145.
     */
    public static class Packet120 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 120;
        }
    }

    /**
     * Six primitive ints with no constructor. Packet81 writes the same six values but sets them
     * through its constructor.
     */
    public static class Packet119 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        public int fifth;

        public int sixth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 119;
        }
    }

    /**
     * Three ints and a string, the same layout as Packet88.
     */
    public static class Packet118 extends Packet {
        public int first;

        public int second;

        public int third;

        public String fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 118;
        }
    }

    /**
     * Two public ints, which default to 0 if unset.
     */
    public static class Packet117 extends Packet {
        public int first;

        public int second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 117;
        }
    }

    /**
     * An int and a string in package-private fields, the same as Packet125. With no constructor,
     * code outside this package cannot set them.
     */
    public static class Packet116 extends Packet {
        int first;

        String second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 116;
        }
    }

    /**
     * Three strings, four shorts, an int and a string. This is the start of Packet147's sequence
     * without its trailing int, collection and map, and Packet102 matches it exactly.
     */
    public static class Packet115 extends Packet {
        public String first;

        public String second;

        public String third;

        public Short fourth;

        public Short fifth;

        public Short sixth;

        public Short seventh;

        public Integer eighth;

        public String ninth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth.shortValue());
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            this.write(seventh.shortValue());
            this.write(eighth.intValue());
            this.write(ninth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 115;
        }
    }

    /**
     * A single unboxed int.
     */
    public static class Packet114 extends Packet {
        public Integer first;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 114;
        }
    }

    /**
     * Three ints, a short, then an int.
     */
    public static class Packet113 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        public Short fourth;

        public Integer fifth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            // The lone Short is unboxed to a primitive short, so it takes the short overload,
            // unlike the int values on either side of it.
            this.write(fourth.shortValue());
            this.write(fifth.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 113;
        }
    }

    /**
     * Only an integer collection, like Packet136.
     */
    public static class Packet112 extends Packet {
        public Collection<Integer> first;

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 112;
        }
    }

    /**
     * Three unboxed ints, like Packet127.
     */
    public static class Packet111 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 111;
        }
    }

    /**
     * Two unboxed ints with no constructor. Packet106 has the same layout and sets its fields
     * through a constructor.
     */
    public static class Packet110 extends Packet {
        public Integer first;

        public Integer second;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 110;
        }
    }

    /**
     * Only an integer collection.
     */
    public static class Packet109 extends Packet {
        public Collection<Integer> first;

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 109;
        }
    }

    /**
     * Four boxed ints. Each one is unboxed, so all four must be set.
     */
    public static class Packet108 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        public Integer fourth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            this.write(fourth.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 108;
        }
    }

    /**
     * An int, a byte, an int, an integer collection and a string. Packet123 writes a fixed "utf-8"
     * where this packet writes fifth.
     */
    public static class Packet107 extends Packet {
        public Integer first;

        public byte second;

        public Integer third;

        public Collection<Integer> fourth;

        public String fifth;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            // The byte field selects the byte overload of write.
            this.write(second);
            this.write(third.intValue());
            this.write(fourth, Integer.class);
            this.write(fifth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 107;
        }
    }

    /**
     * Two boxed ints, filled through the constructor rather than by direct assignment.
     */
    public static class Packet106 extends Packet {
        public Integer first;

        public Integer second;

        /**
         * Stores both arguments without checking them. A null is accepted here and fails only
         * later, at intValue() in encode().
         */
        public Packet106(Integer first, Integer second) {
            this.first = first;

            this.second = second;
        }

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 106;
        }
    }

    /**
     * Three unboxed ints, as in Packet127.
     */
    public static class Packet105 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 105;
        }
    }

    /**
     * Three unboxed ints, the same as Packet105.
     */
    public static class Packet104 extends Packet {
        public Integer first;

        public Integer second;

        public Integer third;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second.intValue());
            this.write(third.intValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 104;
        }
    }

    /**
     * An int, three strings, four shorts, an int, a string and a final short. Unlike Packet102, it
     * leads with an int and ends with an extra short.
     */
    public static class Packet103 extends Packet {
        public Integer first;

        public String second;

        public String third;

        public String fourth;

        public Short fifth;

        public Short sixth;

        public Short seventh;

        public Short eighth;

        public Integer ninth;

        public String tenth;

        public Short eleventh;

        @Override
        public byte[] encode() {
            this.write(first.intValue());
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            this.write(seventh.shortValue());
            this.write(eighth.shortValue());
            this.write(ninth.intValue());
            this.write(tenth);
            // eleventh is a Short, so the value after tenth goes out through the short overload,
            // not as an int.
            this.write(eleventh.shortValue());
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 103;
        }
    }

    /**
     * Same fields and order as Packet115, differing only in id.
     */
    public static class Packet102 extends Packet {
        public String first;

        public String second;

        public String third;

        public Short fourth;

        public Short fifth;

        public Short sixth;

        public Short seventh;

        public Integer eighth;

        public String ninth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth.shortValue());
            this.write(fifth.shortValue());
            this.write(sixth.shortValue());
            this.write(seventh.shortValue());
            this.write(eighth.intValue());
            this.write(ninth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 102;
        }
    }

    /**
     * A single primitive int, so an unset packet encodes 0.
     */
    public static class Packet98 extends Packet {
        public int first;

        @Override
        public byte[] encode() {
            this.write(first);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 98;
        }
    }

    /**
     * A primitive int, then an integer collection and an integer map. This is Packet133's sequence
     * without its trailing int.
     */
    public static class Packet97 extends Packet {
        public int first;

        public Collection<Integer> second;

        public Map<Integer, Integer> third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second, Integer.class);
            this.write(third, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 97;
        }
    }

    /**
     * A map from int keys to integer lists, built only through the constructor from plain
     * ArrayList values.
     */
    public static class Packet96 extends Packet {
        /**
         * A TreeMap keeps its keys in ascending order, so the entries reach write sorted by key
         * whatever the iteration order of the map given to the constructor. The field initializer
         * runs before the constructor body, so the map exists when the loop fills it.
         */
        public Map<Integer, IntegerList> entries = new TreeMap<>();

        /**
         * Copies each entry under the same key, wrapping its list in a new IntegerList. For
         * example, {5=[1, 2], 2=[7]} ends up with key 2 first and then key 5. A null map throws at
         * entrySet(), and a null key makes TreeMap.put throw NullPointerException. Keys cannot
         * repeat, because they come from a Map.
         */
        public Packet96(Map<Integer, ArrayList<Integer>> map) {
            for (Map.Entry<Integer, ArrayList<Integer>> i : map.entrySet()) {
                entries.put(i.getKey(), new IntegerList(i.getValue()));
            }
        }

        @Override
        public byte[] encode() {
            // IntegerList.class matches the map's value type. It is the one place in this file
            // where the class token is not Integer.
            this.write(entries, IntegerList.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 96;
        }
    }

    /**
     * Nine values set through the constructor: two ints, a string, an int, four strings and a
     * boolean flag.
     */
    public static class Packet95 extends Packet {
        public int first;

        public int second;

        public String third;

        public int fourth;

        public String fifth;

        public String sixth;

        public String seventh;

        public String eighth;

        public boolean ninth;

        /**
         * Assigns each parameter to the field of the same name. The parameter order matches the
         * order in which encode() writes the fields.
         */
        public Packet95(int first, int second, String third, int fourth, String fifth, String sixth, String seventh, String eighth, boolean ninth) {
            this.first = first;

            this.second = second;

            this.third = third;

            this.fourth = fourth;

            this.fifth = fifth;

            this.sixth = sixth;

            this.seventh = seventh;

            this.eighth = eighth;

            this.ninth = ninth;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth);
            this.write(seventh);
            this.write(eighth);
            // Boxing the flag with Boolean.valueOf makes overload resolution prefer a write
            // parameter that accepts the object, such as Boolean or Object, over a primitive
            // boolean one.
            this.write(Boolean.valueOf(ninth));
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 95;
        }
    }

    /**
     * An int followed by a Payload object.
     */
    public static class Packet93 extends Packet {
        public int first;

        public Payload second;

        @Override
        public byte[] encode() {
            this.write(first);
            // This resolves to whichever write overload accepts a Payload, so how the payload is
            // laid out is decided there, not in this class.
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 93;
        }
    }

    /**
     * An int and a string with public fields.
     */
    public static class Packet92 extends Packet {
        public int first;

        public String second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 92;
        }
    }

    /**
     * Two ints and a string, as in Packet122.
     */
    public static class Packet91 extends Packet {
        public int first;

        public int second;

        public String third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 91;
        }
    }

    /**
     * Four primitive ints, the same as Packet89.
     */
    public static class Packet90 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 90;
        }
    }

    /**
     * Four primitive ints, identical to Packet90 apart from the id.
     */
    public static class Packet89 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 89;
        }
    }

    /**
     * Three ints and a string, matching Packet118.
     */
    public static class Packet88 extends Packet {
        public int first;

        public int second;

        public int third;

        public String fourth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 88;
        }
    }

    /**
     * Two ints set through the constructor, the same layout as Packet117.
     */
    public static class Packet87 extends Packet {
        public int first;

        public int second;

        public Packet87(int first, int second) {
            this.first = first;

            this.second = second;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 87;
        }
    }

    /**
     * Has no fields and does not override encode(), so encoding is entirely the base class
     * behaviour with no write calls first. Only its id sets it apart, as with Packet77 and
     * Packet61.
     */
    public static class Packet86 extends Packet {
        @Override
        public int getPacketId() {
            return 86;
        }
    }

    /**
     * A primitive int then an integer collection, as in Packet54 and Packet52.
     */
    public static class Packet85 extends Packet {
        public int first;

        public Collection<Integer> second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second, Integer.class);

            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 85;
        }
    }

    /**
     * Three ints, a string and an int, the same as Packet121.
     */
    public static class Packet82 extends Packet {
        public int first;

        public int second;

        public int third;

        public String fourth;

        public int fifth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);

            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 82;
        }
    }

    /**
     * Six ints given to the constructor in the order encode() writes them. Packet119 has the same
     * layout with fields set directly.
     */
    public static class Packet81 extends Packet {
        public int first;

        public int second;

        public int third;

        public int fourth;

        public int fifth;

        public int sixth;

        public Packet81(int first, int second, int third, int fourth, int fifth, int sixth) {
            this.first = first;

            this.second = second;

            this.third = third;

            this.fourth = fourth;

            this.fifth = fifth;

            this.sixth = sixth;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);
            this.write(sixth);

            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 81;
        }
    }

    /**
     * Only an integer collection.
     */
    public static class Packet78 extends Packet {
        public Collection<Integer> first;

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 78;
        }
    }

    /**
     * Another field-less packet that relies on the base encode(), distinguished only by id 77.
     */
    public static class Packet77 extends Packet {
        @Override
        public int getPacketId() {
            return 77;
        }
    }

    /**
     * Two ints and an integer collection, like Packet275.
     */
    public static class Packet76 extends Packet {
        public int first;

        public int second;

        public Collection<Integer> third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 76;
        }
    }

    /**
     * An int, a string, an int, a long and a string.
     */
    public static class Packet75 extends Packet {
        public int first;

        public String second;

        public int third;

        public long fourth;

        public String fifth;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            // fourth is a long, so the long overload of write runs for it. Packet64's sixth is the
            // other long written in this file.
            this.write(fourth);
            this.write(fifth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 75;
        }
    }

    /**
     * A single int set through the constructor. Its class sits between Packet75 and Packet74, out
     * of id order.
     */
    public static class Packet57 extends Packet {
        public int first;

        public Packet57(int first) {
            this.first = first;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 57;
        }
    }

    /**
     * Three package-private ints that callers outside the package can set only through this
     * constructor.
     */
    public static class Packet74 extends Packet {
        int first;

        int second;

        int third;

        public Packet74(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 74;
        }
    }

    /**
     * Two ints and a string in package-private fields with no constructor, so they are set only
     * from within this package.
     */
    public static class Packet73 extends Packet {
        int first;

        int second;

        String third;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 73;
        }
    }

    /**
     * Two package-private ints set through the constructor, the same layout as Packet124.
     */
    public static class Packet72 extends Packet {
        int first;

        int second;

        public Packet72(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 72;
        }
    }

    /**
     * An int and a string set through the constructor, the same layout as Packet125 and Packet116.
     */
    public static class Packet71 extends Packet {
        int first;

        String second;

        public Packet71(int first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 71;
        }
    }

    /**
     * A member to add to a group or folder: the group, the member, the folder, the member's
     * nickname and role, when the member joined, a remark, who invited the member and extra data.
     * Uids go out as the SDK's 32-bit values.
     */
    public static class Packet64 extends Packet {
        public int first;

        public int second;

        public int third;

        public String fourth;

        public int fifth;

        public long sixth;

        public String seventh;

        public int eighth;

        public String ninth;

        /**
         * Takes the nine values in field order and stores each one unchanged. encode() writes them
         * back in the same order, so the parameter list mirrors the encoded sequence.
         */
        public Packet64(int first, int second, int third, String fourth, int fifth, long sixth,
                        String seventh, int eighth, String ninth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
            this.eighth = eighth;
            this.ninth = ninth;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second);
            this.write(third);
            this.write(fourth);
            this.write(fifth);
            // sixth is the only long in this packet, so it takes the long overload while the other
            // numbers go through the int one.
            this.write(sixth);
            this.write(seventh);
            this.write(eighth);
            this.write(ninth);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 64;
        }
    }

    /**
     * A field-less packet that relies on the inherited encode() and returns id 61.
     */
    public static class Packet61 extends Packet {

        @Override
        public int getPacketId() {
            return 61;
        }
    }

    /**
     * A package-private int and collection with no constructor, so only code in this package can
     * fill them. Packet52 has the same layout with a constructor.
     */
    public static class Packet54 extends Packet {
        int first;

        Collection<Integer> second;

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 54;
        }
    }

    /**
     * An int and an integer collection, which callers outside the package can set only through
     * this constructor.
     */
    public static class Packet52 extends Packet {
        int first;

        Collection<Integer> second;

        /**
         * Keeps the caller's collection reference as given, not a copy. Changes the caller makes
         * to that collection before encode() are what get written.
         */
        public Packet52(int first, Collection<Integer> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public byte[] encode() {
            this.write(first);
            this.write(second, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 52;
        }
    }

    /**
     * A single package-private integer collection with no constructor, so it stays null unless set
     * from within this package.
     */
    public static class Packet53 extends Packet {
        Collection<Integer> first;

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 53;
        }
    }

    /**
     * A single integer collection, which callers outside the package can set only through the
     * constructor.
     */
    public static class Packet51 extends Packet {
        Collection<Integer> first;

        /**
         * Stores the given collection reference directly, so the caller's later edits before
         * encode() show up in the output.
         */
        public Packet51(Collection<Integer> first) {
            this.first = first;
        }

        @Override
        public byte[] encode() {
            this.write(first, Integer.class);
            return super.encode();
        }

        @Override
        public int getPacketId() {
            return 51;
        }
    }
}
