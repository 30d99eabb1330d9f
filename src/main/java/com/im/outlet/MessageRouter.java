/*
 * Routes decoded inbound packets to registered ImHandler instances as Android Messages and, for
 * some of them, also forwards the packet to a ProtoTransport. onPacket chooses a branch from the
 * pair of command id and module id, casts the packet to the class that pair implies, and builds a
 * positional argument array for one numeric message code. routeEvent does the same for a few event
 * codes. Both end in dispatchMessage, which, holding this object's monitor, posts one Message per
 * accepting handler, and every one of those Messages carries the same argument array. A handler
 * receives packets only after addHandler has added it, so registration must come before the
 * traffic it needs to see.
 */
package com.im.outlet;

import android.os.Message;

import com.duowan.mobile.utils.Logger;
import com.im.e.b.a_2;
import com.im.dispatch.ImHandler;
import com.im.e.b.extended.ExtendedPackets;
import com.im.notice.ServerNotices;
import com.im.proto.client.ClientResponses;
import com.im.proto.server.ServerPackets;
import com.im.protobase.PacketListener;
import com.im.protobase.Request;
import com.im.protocol.group.ImGroup;
import com.im.util.UidUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives decoded packets and turns each into an Android Message for every registered
 * ImHandler that accepts its message code. A few packets are also passed on to the transport
 * through sendEvent. Message codes and argument lists are fixed per module id here, and receivers
 * see the arguments only as positions in an Object[].
 */
public class MessageRouter implements PacketListener {
    /**
     * Registered receivers, kept in a copy-on-write set. Adding a handler that is already present
     * (by equals) leaves a single entry, so it still gets each message once. dispatchMessage walks
     * a snapshot, so a handler added mid-loop first sees the next dispatch, and no entry is
     * skipped or repeated while the set changes.
     */
    private CopyOnWriteArraySet<ImHandler> handlers = new CopyOnWriteArraySet<>();
    /**
     * Outbound side, used only by sendEvent. Only the protected constructor assigns it, and
     * nothing in this class reassigns it afterwards.
     */
    private ProtoTransport transport;

    /**
     * Leaves transport null. Being private, it can only be called from inside this class, and
     * nothing in this class calls it.
     */
    private MessageRouter() {
    }

    /**
     * The way to build a router: it is reachable from subclasses and from classes in
     * com.im.outlet. The transport passed here receives every sendEvent call that onPacket makes.
     */
    protected MessageRouter(ProtoTransport transport) {
        this.transport = transport;
    }

    /**
     * Registers a receiver for all later dispatches. It is not synchronized and relies on the
     * set's own thread handling, so it may run while dispatchMessage holds the monitor. The class
     * offers no way to remove a handler.
     */
    protected void addHandler(ImHandler handler) {
        this.handlers.add(handler);
    }

    /**
     * Dispatches a code with no arguments. The cast makes the varargs parameter itself null, so
     * receivers get msg.obj == null rather than a one-element array holding null. For example,
     * dispatch(30004) yields obj null, not {null}, and receivers of such codes must not index into
     * obj.
     */
    public boolean dispatch(int message) {
        return this.dispatchMessage(message, (Object[]) null);
    }

    /**
     * Hands a packet to the transport under this object's monitor and returns the transport's
     * result unchanged. Every call in onPacket comes right after a dispatchMessage for the same
     * code and ignores the returned boolean.
     */
    public synchronized boolean sendEvent(int eventCode, Request request) {
        return this.transport.send(eventCode, request);
    }

    /**
     * Re-dispatches a few event codes to the handlers, casting the request to the class each code
     * implies; a request of another class throws ClassCastException. It returns true for every
     * code, handled or not. It holds the same monitor as sendEvent and dispatchMessage, and that
     * monitor is reentrant, so the nested dispatchMessage call does not block.
     */
    public synchronized boolean routeEvent(int eventCode, Request request) {
        switch (eventCode) {
            // Same code and packet class as onPacket's module 75 under command 100, but here only
            // field d is passed, while that path's list starts with the converted b and c.
            // Receivers of 41009 therefore get a different argument layout depending on which path
            // produced the message.
            case 41009: {
                this.dispatchMessage(41009, ((com.im.e.b.b.a.z) request).d);
                break;
            }
            case 41010: {
                // 41010 also comes from onPacket's module 76, with four arguments: converted b and
                // c, then d and f. This path sends only d and f, so d sits at index 0 here and at
                // index 2 there.
                com.im.e.b.b.a.s packet = (com.im.e.b.b.a.s) request;
                this.dispatchMessage(41010, packet.d, packet.f);
                break;
            }
            case 80003: {
                // 80003 and 80004 come only from this method, never from onPacket. Fields b, c and
                // d go to indexes 0, 1 and 2.
                com.im.e.b.b.a.ap response = (com.im.e.b.b.a.ap) request;
                this.dispatchMessage(80003, response.b, response.c, response.d);
                break;
            }
            case 80004: {
                // Four arguments, b, c, d and f, at indexes 0 to 3, so f lands at index 3.
                com.im.e.b.b.a.o response = (com.im.e.b.b.a.o) request;
                this.dispatchMessage(80004, response.b, response.c, response.d, response.f);
                break;
            }
            // Any other code is ignored, yet the method still reports true, so the return value
            // does not tell a caller whether anything was dispatched.
            default:
                break;
        }

        return true;
    }

    /**
     * Fans one message code out to every registered handler that accepts it. The same obj array
     * (or null) is attached to each Message, so all receivers share one array and a change made by
     * one is visible to the others. Returns true whether or not any handler accepted the code.
     */
    public boolean dispatchMessage(int message, Object... obj) {
        // Taking the monitor here serializes dispatches with routeEvent and sendEvent. One
        // dispatch finishes posting to all accepting handlers before a dispatch from another
        // thread starts.
        synchronized (this) {
            Iterator<ImHandler> iterator = this.handlers.iterator();

            while (iterator.hasNext()) {
                ImHandler handler = iterator.next();
                // Acceptance is decided per handler and per code. A handler that accepts nothing
                // gets no Message, and the debug line is logged once for each accepting handler,
                // not once per dispatch.
                if (handler.canHandleMessage(message)) {
                    Logger.debug(this, "message=%d", message);
                    // A new Message is taken for each handler because a Message is delivered to a
                    // single target; only the argument array is shared. For example, two handlers
                    // that both accept 42001 get two Messages, each with what 42001 and the same
                    // obj array.
                    Message msgObj = handler.obtainMessage();
                    msgObj.what = message;
                    msgObj.obj = obj;
                    handler.sendMessage(msgObj);
                }
            }
        }

        return true;
    }

    /**
     * Entry point for decoded packets. The branch depends on the pair of command id and module id,
     * and module ids are reused across command ids: module 1 means ServerPackets.IntReply under
     * command 0 but a_2.c under command 100. Each case casts without checking, so a packet whose
     * class does not match its ids throws ClassCastException out of this method before anything is
     * dispatched for it.
     */
    @Override
    public void onPacket(Request request) {
        // A null packet is logged and dropped before any id is read; reading the ids would
        // otherwise throw NullPointerException.
        if (request == null) {
            Logger.error(this, "onEvent ProtoEvent = null");
            return;
        }
        // Command 0 carries the 30000-range codes, plus two modules that go to ServerNotices
        // instead of to the handlers.
        if (request.getCommandId() == 0) {
            switch (request.getModuleId()) {
                // Handlers are posted the value first, and then the same packet goes to the
                // transport. The transport's result is ignored, so a failed send does not undo the
                // dispatch.
                case 1: {
                    ServerPackets.IntReply packet = (ServerPackets.IntReply) request;
                    this.dispatchMessage(30001, packet.value);
                    this.sendEvent(30001, packet);
                    break;
                }
                case 2:
                    // Carries no arguments, so receivers of 30004 get obj null.
                    this.dispatch(30004);
                    break;
                case 3: {
                    ServerPackets.BinaryPayload packet = (ServerPackets.BinaryPayload) request;
                    new String(packet.header);
                    new String(packet.body);
                    break;
                }
                case 6:
                    this.dispatchMessage(30009, ((ServerPackets.NameReply) request).name);
                    break;
                case 8:
                    this.dispatchMessage(30002, ((ServerPackets.ByteReply) request).flag);
                    break;
                // Two arguments in this order: text at index 0 and code at index 1.
                case 9: {
                    ServerPackets.AckReply packet = (ServerPackets.AckReply) request;
                    this.dispatchMessage(30005, packet.text, packet.code);
                    break;
                }
                case 11: {
                    // Eight arguments in a fixed order: name, avatar, signature, age, gender,
                    // province, city and flags at indexes 0 to 7. Inserting a field shifts every
                    // later index for all receivers of 30007.
                    ServerPackets.ProfileReply packet = (ServerPackets.ProfileReply) request;
                    this.dispatchMessage(30007, packet.name, packet.avatar, packet.signature, packet.age, packet.gender, packet.province, packet.city, packet.flags);
                    break;
                }
                case 12: {
                    // Modules 12 and 13 bypass the handlers entirely. ServerNotices.handle gets
                    // the fields and no message code is dispatched, so a handler cannot receive
                    // these through canHandleMessage.
                    ServerPackets.SessionListReply packet = (ServerPackets.SessionListReply) request;
                    ServerNotices.handle(packet.sessions, packet.message);
                    break;
                }
                case 13: {
                    ServerPackets.NoticeReply packet = (ServerPackets.NoticeReply) request;
                    ServerNotices.handle(packet.title, packet.content);
                    break;
                }
                case 100:
                    // The raw state goes through UidUtils.toLong, and the result is
                    // boxed as a Long.
                    this.dispatchMessage(30003, UidUtils.toLong(((ServerPackets.StatusReply) request).state));
                    // The transport gets the uncast request, which is the same object as the
                    // StatusReply cast above.
                    this.sendEvent(30003, request);
                    break;
                case 101:
                    // No arguments, as for 30004.
                    this.dispatch(30006);
                    break;
                case 102:
                    // Modules 102 and 103 both dispatch 30008 with a single entries argument taken
                    // from different reply classes. A receiver of 30008 cannot tell from the
                    // message which module produced it.
                    this.dispatchMessage(30008, ((ServerPackets.MemberListReply) request).entries);
                    break;
                case 103:
                    this.dispatchMessage(30008, ((ServerPackets.ContactListReply) request).entries);
                    break;
                // Unknown modules under command 0 are dropped silently, with no log.
                default:
                    break;
            }
        } else if (request.getCommandId() == 100) {
            // Each case below casts to one concrete class and builds an argument list for one
            // message code. Changing a field's position or wrapper type (Integer, Long, Byte,
            // Boolean) changes what receivers read at that index. Fields wrapped in
            // UidUtils.toLong arrive as Long even when the packet field is narrower.
            switch (request.getModuleId()) {
                case 0: {
                    // Modules 0 and 1 map to 41001 and 41002, each with fields b and c at indexes
                    // 0 and 1.
                    a_2.b packet = (a_2.b) request;
                    this.dispatchMessage(41001, packet.b, packet.c);
                    break;
                }
                case 1: {
                    a_2.c packet = (a_2.c) request;
                    this.dispatchMessage(41002, packet.b, packet.c);
                    break;
                }
                case 3: {
                    // From here the packet package mostly sets the code range: e.a classes give
                    // 42xxx codes, c.a classes give 43xxx and b.a classes give 41xxx. There are
                    // exceptions, such as modules 277 to 286, whose b.a classes dispatch 431xx
                    // codes.
                    com.im.e.b.e.a.bf packet = (com.im.e.b.e.a.bf) request;
                    this.dispatchMessage(42001, packet.b, packet.c);
                    break;
                }
                case 4: {
                    // Codes do not follow module order: module 4 gives 42003, module 5 gives 42007
                    // and module 7 gives 42005. Look each code up at its own case rather than
                    // deriving it from the module id.
                    com.im.e.b.e.a.h packet = (com.im.e.b.e.a.h) request;
                    this.dispatchMessage(42003, packet.b, packet.c, packet.d);
                    break;
                }
                case 5: {
                    com.im.e.b.e.a.f packet = (com.im.e.b.e.a.f) request;
                    // Only b goes through UidUtils.toLong. Fields c, d and f are passed
                    // as they are.
                    this.dispatchMessage(42007, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f);
                    break;
                }
                case 7: {
                    // The conversion here is on the second argument, not the first: obj[1] is the
                    // converted c, while obj[0], which is b, is passed as it is. Neighbouring
                    // cases differ in which index is converted, so each case must be read on its
                    // own.
                    com.im.e.b.e.a.ba packet = (com.im.e.b.e.a.ba) request;
                    this.dispatchMessage(42005, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 8: {
                    com.im.e.b.e.a.c packet = (com.im.e.b.e.a.c) request;
                    // Three arguments, and only index 0 is converted.
                    this.dispatchMessage(42009, UidUtils.toLong(packet.b), packet.c, packet.d);
                    break;
                }
                case 9: {
                    com.im.e.b.e.a.ac packet = (com.im.e.b.e.a.ac) request;
                    // Six arguments: converted b at index 0, followed by c, d, f, g and h.
                    this.dispatchMessage(42011, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 10: {
                    com.im.e.b.e.a.az packet = (com.im.e.b.e.a.az) request;
                    // Seven arguments, with the conversion at index 1.
                    this.dispatchMessage(42027, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f, packet.g, packet.h, packet.i);
                    break;
                }
                case 11: {
                    com.im.e.b.e.a.a_2 packet = (com.im.e.b.e.a.a_2) request;
                    this.dispatchMessage(42016, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 13: {
                    com.im.e.b.e.a.aa packet = (com.im.e.b.e.a.aa) request;
                    // Four arguments, with the conversion on index 0 only.
                    this.dispatchMessage(42008, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f);
                    break;
                }
                case 14: {
                    com.im.e.b.e.a.at packet = (com.im.e.b.e.a.at) request;
                    this.dispatchMessage(42030, UidUtils.toLong(packet.b), packet.c, packet.d);
                    break;
                }
                case 15: {
                    com.im.e.b.e.a.au packet = (com.im.e.b.e.a.au) request;
                    this.dispatchMessage(42012, UidUtils.toLong(packet.b), packet.c);
                    break;
                }
                case 16: {
                    com.im.e.b.e.a.av packet = (com.im.e.b.e.a.av) request;
                    // Five arguments: converted b, then c, d, f and g.
                    this.dispatchMessage(42029, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 17: {
                    com.im.e.b.e.a.ab packet = (com.im.e.b.e.a.ab) request;
                    // Handlers get b, c, d and f, and then the whole packet goes to the transport
                    // under the same code, 42006. Modules 17 and 77 are the only 42xxx cases that
                    // also call sendEvent.
                    this.dispatchMessage(42006, packet.b, packet.c, packet.d, packet.f);
                    this.sendEvent(42006, packet);
                    break;
                }
                case 18: {
                    com.im.e.b.e.a.t packet = (com.im.e.b.e.a.t) request;
                    this.dispatchMessage(42013, UidUtils.toLong(packet.b), packet.c, packet.d);
                    break;
                }
                case 19: {
                    com.im.e.b.e.a.ax packet = (com.im.e.b.e.a.ax) request;
                    this.dispatchMessage(42014, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 20: {
                    com.im.e.b.e.a.aw packet = (com.im.e.b.e.a.aw) request;
                    this.dispatchMessage(42015, UidUtils.toLong(packet.b), packet.c, packet.d);
                    break;
                }
                case 21: {
                    com.im.e.b.e.a.g packet = (com.im.e.b.e.a.g) request;
                    this.dispatchMessage(42017, UidUtils.toLong(packet.b), packet.c);
                    break;
                }
                case 22: {
                    com.im.e.b.e.a.s packet = (com.im.e.b.e.a.s) request;
                    this.dispatchMessage(42028, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 23: {
                    com.im.e.b.b.a.al packet = (com.im.e.b.b.a.al) request;
                    // Only b and c go through UidUtils.toLong. d is boxed directly as a
                    // Long, so the three longs do not share one conversion rule.
                    this.dispatchMessage(41018, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 24: {
                    com.im.e.b.b.a.w packet = (com.im.e.b.b.a.w) request;
                    // All four fields go through the conversion, giving four arguments for 41020.
                    this.dispatchMessage(41020, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), UidUtils.toLong(packet.d), UidUtils.toLong(packet.f));
                    break;
                }
                case 28:
                    // Modules 28 and 29 pass one field each, and their codes run opposite to
                    // module order: 28 gives 42021 and 29 gives 42020.
                    this.dispatchMessage(42021, ((com.im.e.b.e.a.ag) request).b);
                    break;
                case 29:
                    this.dispatchMessage(42020, ((com.im.e.b.e.a.y) request).b);
                    break;
                case 30: {
                    com.im.e.b.e.a.e packet = (com.im.e.b.e.a.e) request;
                    // Three fields, b, c and d, passed unchanged at indexes 0 to 2.
                    this.dispatchMessage(42022, packet.b, packet.c, packet.d);
                    break;
                }
                case 31: {
                    com.im.e.b.e.a.as packet = (com.im.e.b.e.a.as) request;
                    this.dispatchMessage(42023, packet.b, packet.c);
                    break;
                }
                case 33: {
                    com.im.e.b.e.a.w packet = (com.im.e.b.e.a.w) request;
                    // The converted field c sits at index 1, between b and d.
                    this.dispatchMessage(42024, packet.b, UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 34: {
                    com.im.e.b.e.a.m packet = (com.im.e.b.e.a.m) request;
                    this.dispatchMessage(42010, UidUtils.toLong(packet.b), packet.c);
                    break;
                }
                case 35: {
                    com.im.e.b.e.a.d packet = (com.im.e.b.e.a.d) request;
                    // Five fields passed unchanged at indexes 0 to 4.
                    this.dispatchMessage(42018, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 36:
                    this.dispatchMessage(42025, ((com.im.e.b.e.a.l) request).b);
                    break;
                case 44: {
                    com.im.e.b.e.a.ap packet = (com.im.e.b.e.a.ap) request;
                    this.dispatchMessage(42036, UidUtils.toLong(packet.b), packet.c);
                    break;
                }
                case 45: {
                    com.im.e.b.b.a.f packet = (com.im.e.b.b.a.f) request;
                    // Modules 45 and 47 each dispatch one field and then send the whole packet to
                    // the transport under the same code.
                    this.dispatchMessage(41015, packet.b);
                    this.sendEvent(41015, packet);
                    break;
                }
                case 46: {
                    com.im.e.b.c.a.ad packet = (com.im.e.b.c.a.ad) request;
                    // Six arguments, with the conversion at index 3 (field f).
                    this.dispatchMessage(43008, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g, packet.h);
                    break;
                }
                case 47: {
                    com.im.e.b.b.a.b packet = (com.im.e.b.b.a.b) request;
                    this.dispatchMessage(41014, packet.b);
                    this.sendEvent(41014, packet);
                    break;
                }
                case 48: {
                    com.im.e.b.b.a.i packet = (com.im.e.b.b.a.i) request;
                    // Five fields passed unchanged.
                    this.dispatchMessage(41011, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 49: {
                    com.im.e.b.b.a.g packet = (com.im.e.b.b.a.g) request;
                    this.dispatchMessage(41035, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 50: {
                    com.im.e.b.b.a.aj packet = (com.im.e.b.b.a.aj) request;
                    // The array for 41004 is {b, c, converted d, f, g}, so obj[2] is the converted
                    // value. The transport then receives the same packet under 41004.
                    this.dispatchMessage(41004, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f, packet.g);
                    this.sendEvent(41004, packet);
                    break;
                }
                case 51: {
                    com.im.e.b.b.a.e packet = (com.im.e.b.b.a.e) request;
                    // One packet yields two codes. 41003 omits field d, so its array is {b, c, f,
                    // g, h}; 41038 includes d, so its array is {b, c, d, f, g, h}. Index 2 means f
                    // in the first and d in the second. Only 41038 reaches the transport, and a
                    // handler accepting both codes gets two Messages.
                    this.dispatchMessage(41003, packet.b, packet.c, packet.f, packet.g, packet.h);
                    this.dispatchMessage(41038, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    this.sendEvent(41038, packet);
                    break;
                }
                case 52: {
                    com.im.e.b.b.a.h packet = (com.im.e.b.b.a.h) request;
                    this.dispatchMessage(41012, packet.b, packet.c, packet.d, packet.f);
                    this.sendEvent(41012, packet);
                    break;
                }
                case 53: {
                    com.im.e.b.b.a.ab packet = (com.im.e.b.b.a.ab) request;
                    // Three fields of the nested object i are read, so a packet whose i is null
                    // throws NullPointerException before either dispatch. 41006 gets nine
                    // arguments ending with i.a, i.b and i.c. 41039 repeats them and adds i.d at
                    // index 9, and only 41039 is sent to the transport.
                    this.dispatchMessage(41006, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g, packet.h, packet.i.a, packet.i.b, packet.i.c);
                    this.dispatchMessage(41039, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g, packet.h, packet.i.a, packet.i.b, packet.i.c, packet.i.d);
                    this.sendEvent(41039, packet);
                    break;
                }
                case 54: {
                    com.im.e.b.b.a.ak packet = (com.im.e.b.b.a.ak) request;
                    // Three arguments, with the conversion on the last one.
                    this.dispatchMessage(41005, packet.b, packet.c, UidUtils.toLong(packet.d));
                    break;
                }
                case 56: {
                    com.im.e.b.b.a.n packet = (com.im.e.b.b.a.n) request;
                    // Modules 52 and 56 follow the same pattern: four unchanged fields to the
                    // handlers, then the packet to the transport under the same code.
                    this.dispatchMessage(41013, packet.b, packet.c, packet.d, packet.f);
                    this.sendEvent(41013, packet);
                    break;
                }
                case 57: {
                    com.im.e.b.b.a.c packet = (com.im.e.b.b.a.c) request;
                    // Four fields passed unchanged, with no transport call.
                    this.dispatchMessage(41016, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 58: {
                    com.im.e.b.b.a.d packet = (com.im.e.b.b.a.d) request;
                    this.dispatchMessage(41017, packet.b, packet.c, packet.d);
                    break;
                }
                case 59:
                    // Single-field cases like this one put field b at obj[0].
                    this.dispatchMessage(43017, ((com.im.e.b.c.a.ah) request).b);
                    break;
                case 60: {
                    com.im.e.b.c.a.ag packet = (com.im.e.b.c.a.ag) request;
                    // Single field b for the handlers, then the packet goes to the transport as
                    // 43004.
                    this.dispatchMessage(43004, packet.b);
                    this.sendEvent(43004, packet);
                    break;
                }
                case 61:
                    this.dispatchMessage(43018, ((com.im.e.b.c.a.h) request).b);
                    break;
                case 62:
                    this.dispatchMessage(43019, ((com.im.e.b.c.a.ac) request).b);
                    break;
                case 63: {
                    com.im.e.b.c.a.cw packet = (com.im.e.b.c.a.cw) request;
                    this.dispatchMessage(43003, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 64:
                    // Only field c is passed, so field b is not part of the message.
                    this.dispatchMessage(43006, ((com.im.e.b.c.a.an) request).c);
                    break;
                case 65: {
                    com.im.e.b.c.a.ae packet = (com.im.e.b.c.a.ae) request;
                    // Each entry of map c is logged when c is present. Each value is cast to
                    // ImGroup.GroupDetail inside the loop, so a value of another class throws
                    // there, before 43001 is dispatched. A null c skips the logging but is still
                    // dispatched as obj[1].
                    if (packet.c != null) {
                        Iterator entries = packet.c.entrySet().iterator();

                        while (entries.hasNext()) {
                            Map.Entry entry = (Map.Entry) entries.next();
                            Logger.info(this, "gid=%d, name=%s", entry.getKey(), ((ImGroup.GroupDetail) entry.getValue()).name);
                        }
                    }

                    this.dispatchMessage(43001, packet.b, packet.c);
                    break;
                }
                case 66:
                    this.dispatchMessage(43020, ((com.im.e.b.c.a.ai) request).b);
                    break;
                case 67: {
                    com.im.e.b.c.a.aa packet = (com.im.e.b.c.a.aa) request;
                    // Modules 67 and 68 pass c and d and leave out b.
                    this.dispatchMessage(43007, packet.c, packet.d);
                    break;
                }
                case 68: {
                    com.im.e.b.c.a.z packet = (com.im.e.b.c.a.z) request;
                    this.dispatchMessage(43005, packet.c, packet.d);
                    break;
                }
                case 69:
                    this.dispatchMessage(43021, ((com.im.e.b.c.a.bu) request).b);
                    break;
                case 70: {
                    com.im.e.b.c.a.bt packet = (com.im.e.b.c.a.bt) request;
                    this.dispatchMessage(43022, packet.b, packet.c);
                    break;
                }
                case 71: {
                    com.im.e.b.c.a.bi packet = (com.im.e.b.c.a.bi) request;
                    // Six arguments, with conversions at indexes 1 and 4.
                    this.dispatchMessage(43002, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f, UidUtils.toLong(packet.g), packet.h);
                    break;
                }
                case 72: {
                    com.im.e.b.c.a.bk packet = (com.im.e.b.c.a.bk) request;
                    this.dispatchMessage(43014, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 73: {
                    com.im.e.b.b.a.ai packet = (com.im.e.b.b.a.ai) request;
                    // Seven arguments: converted b and c at indexes 0 and 1, unchanged d, f and g
                    // at indexes 2 to 4, and converted h and i at indexes 5 and 6. The packet then
                    // goes to the transport as 41007.
                    this.dispatchMessage(41007, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d, packet.f, packet.g, UidUtils.toLong(packet.h), UidUtils.toLong(packet.i));
                    this.sendEvent(41007, packet);
                    break;
                }
                case 74: {
                    com.im.e.b.b.a.x packet = (com.im.e.b.b.a.x) request;
                    this.dispatchMessage(41008, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c));
                    // Passing request rather than packet makes no difference here, because both
                    // refer to the same object.
                    this.sendEvent(41008, request);
                    break;
                }
                case 75: {
                    com.im.e.b.b.a.z packet = (com.im.e.b.b.a.z) request;
                    // Three arguments here, against one in routeEvent's 41009 case, so receivers
                    // must handle both layouts.
                    this.dispatchMessage(41009, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d);
                    this.sendEvent(41009, request);
                    break;
                }
                case 76: {
                    com.im.e.b.b.a.s packet = (com.im.e.b.b.a.s) request;
                    // Four arguments here, while routeEvent's 41010 case sends two.
                    this.dispatchMessage(41010, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d, packet.f);
                    this.sendEvent(41010, packet);
                    break;
                }
                case 77: {
                    com.im.e.b.b.a.v packet = (com.im.e.b.b.a.v) request;
                    // Field b is skipped, and the converted c and d become indexes 0 and 1.
                    this.dispatchMessage(42031, UidUtils.toLong(packet.c), UidUtils.toLong(packet.d));
                    this.sendEvent(42031, request);
                    break;
                }
                case 79: {
                    com.im.e.b.e.a.ar packet = (com.im.e.b.e.a.ar) request;
                    this.dispatchMessage(42049, UidUtils.toLong(packet.b), packet.c);
                    break;
                }
                case 80: {
                    com.im.e.b.c.a.bn packet = (com.im.e.b.c.a.bn) request;
                    // Ten arguments. The conversion sits at index 3, and field j_3 is passed
                    // unchanged at index 7.
                    this.dispatchMessage(43009, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g, packet.h, packet.i, packet.j_3, packet.k, packet.l);
                    break;
                }
                case 81: {
                    com.im.e.b.c.a.t packet = (com.im.e.b.c.a.t) request;
                    this.dispatchMessage(43010, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f, packet.g);
                    break;
                }
                case 82: {
                    com.im.e.b.c.a.cm packet = (com.im.e.b.c.a.cm) request;
                    this.dispatchMessage(43011, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g, packet.h);
                    break;
                }
                case 83: {
                    com.im.e.b.c.a.s packet = (com.im.e.b.c.a.s) request;
                    this.dispatchMessage(43012, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 84: {
                    com.im.e.b.c.a.cg packet = (com.im.e.b.c.a.cg) request;
                    this.dispatchMessage(43013, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 85: {
                    com.im.e.b.c.a.as packet = (com.im.e.b.c.a.as) request;
                    this.dispatchMessage(43015, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 86: {
                    com.im.e.b.c.a.at packet = (com.im.e.b.c.a.at) request;
                    this.dispatchMessage(43016, UidUtils.toLong(packet.b), packet.c, packet.d);
                    break;
                }
                case 87: {
                    com.im.e.b.c.a.bw packet = (com.im.e.b.c.a.bw) request;
                    this.dispatchMessage(43023, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f));
                    break;
                }
                case 88: {
                    com.im.e.b.c.a.bv packet = (com.im.e.b.c.a.bv) request;
                    this.dispatchMessage(43024, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f));
                    break;
                }
                case 89: {
                    com.im.e.b.c.a.bz packet = (com.im.e.b.c.a.bz) request;
                    this.dispatchMessage(43025, packet.b, packet.c);
                    break;
                }
                case 90: {
                    com.im.e.b.c.a.bd packet = (com.im.e.b.c.a.bd) request;
                    // Eight arguments, with conversions at indexes 2 and 3.
                    this.dispatchMessage(43026, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g, packet.h, packet.i, packet.j);
                    break;
                }
                case 91: {
                    com.im.e.b.c.a.d packet = (com.im.e.b.c.a.d) request;
                    this.dispatchMessage(43027, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), UidUtils.toLong(packet.g), packet.h, packet.i);
                    break;
                }
                case 92: {
                    com.im.e.b.b.a.ao packet = (com.im.e.b.b.a.ao) request;
                    // Two fields go to the handlers, then the packet goes to the transport as
                    // 41019.
                    this.dispatchMessage(41019, packet.b, packet.c);
                    this.sendEvent(41019, packet);
                    break;
                }
                case 93: {
                    com.im.e.b.c.a.l packet = (com.im.e.b.c.a.l) request;
                    this.dispatchMessage(43028, packet.b, packet.c, packet.d, packet.f, UidUtils.toLong(packet.g), UidUtils.toLong(packet.h), packet.i);
                    break;
                }
                case 94: {
                    com.im.e.b.c.a.ao packet = (com.im.e.b.c.a.ao) request;
                    this.dispatchMessage(43029, packet.b, packet.c);
                    break;
                }
                case 95: {
                    com.im.e.b.c.a.bj packet = (com.im.e.b.c.a.bj) request;
                    this.dispatchMessage(43030, packet.b, UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 96: {
                    com.im.e.b.c.a.bh packet = (com.im.e.b.c.a.bh) request;
                    this.dispatchMessage(43031, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f);
                    break;
                }
                case 97: {
                    com.im.e.b.c.a.bb packet = (com.im.e.b.c.a.bb) request;
                    // Six arguments, with conversions at indexes 1 and 2.
                    this.dispatchMessage(43032, packet.b, UidUtils.toLong(packet.c), UidUtils.toLong(packet.d), packet.f, packet.g, packet.h);
                    break;
                }
                case 98: {
                    com.im.e.b.c.a.c packet = (com.im.e.b.c.a.c) request;
                    this.dispatchMessage(43033, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f));
                    break;
                }
                case 99: {
                    com.im.e.b.c.a.cv packet = (com.im.e.b.c.a.cv) request;
                    this.dispatchMessage(43034, packet.b, packet.c, packet.d);
                    break;
                }
                case 100: {
                    com.im.e.b.c.a.cx packet = (com.im.e.b.c.a.cx) request;
                    this.dispatchMessage(43035, packet.b, packet.c, packet.d);
                    break;
                }
                case 101: {
                    com.im.e.b.c.a.by packet = (com.im.e.b.c.a.by) request;
                    this.dispatchMessage(43036, packet.b, UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 103: {
                    com.im.e.b.c.a.cu packet = (com.im.e.b.c.a.cu) request;
                    // Ten arguments, with a conversion at index 2.
                    this.dispatchMessage(43037, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f, packet.g, packet.h, packet.i, packet.j, packet.k, packet.l);
                    break;
                }
                case 104: {
                    com.im.e.b.c.a.u packet = (com.im.e.b.c.a.u) request;
                    // Nine arguments, and only index 1 is converted.
                    this.dispatchMessage(43038, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f, packet.g, packet.h, packet.i, packet.j, packet.k);
                    break;
                }
                case 105: {
                    com.im.e.b.c.a.ab packet = (com.im.e.b.c.a.ab) request;
                    this.dispatchMessage(43039, packet.b, packet.c);
                    break;
                }
                case 106: {
                    com.im.e.b.c.a.bs packet = (com.im.e.b.c.a.bs) request;
                    this.dispatchMessage(43040, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 107: {
                    com.im.e.b.c.a.ax packet = (com.im.e.b.c.a.ax) request;
                    this.dispatchMessage(43041, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 108: {
                    com.im.e.b.c.a.cf packet = (com.im.e.b.c.a.cf) request;
                    this.dispatchMessage(43042, packet.b, packet.c, UidUtils.toLong(packet.d));
                    break;
                }
                case 109: {
                    com.im.e.b.c.a.j packet = (com.im.e.b.c.a.j) request;
                    // Modules 109 to 112 and 147 to 150 share one layout: f, b, c, converted d,
                    // converted g. Field f comes before b, so obj[0] is f, not b.
                    this.dispatchMessage(43043, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 110: {
                    com.im.e.b.c.a.i packet = (com.im.e.b.c.a.i) request;
                    this.dispatchMessage(43044, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 111: {
                    com.im.e.b.c.a.ct packet = (com.im.e.b.c.a.ct) request;
                    this.dispatchMessage(43045, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 112: {
                    com.im.e.b.c.a.cs packet = (com.im.e.b.c.a.cs) request;
                    this.dispatchMessage(43046, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 113: {
                    com.im.e.b.c.a.ap packet = (com.im.e.b.c.a.ap) request;
                    this.dispatchMessage(43047, packet.b, packet.c, packet.d);
                    break;
                }
                case 114: {
                    com.im.e.b.c.a.bo packet = (com.im.e.b.c.a.bo) request;
                    // The field order is rearranged to f, b, c, d, k, l, h, i, j_3, m, giving ten
                    // arguments with g left out. Index 4 holds k and index 6 holds h.
                    this.dispatchMessage(43048, packet.f, packet.b, packet.c, packet.d, packet.k, packet.l, packet.h, packet.i, packet.j_3, packet.m);
                    break;
                }
                case 115: {
                    com.im.e.b.c.a.n packet = (com.im.e.b.c.a.n) request;
                    this.dispatchMessage(43049, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f));
                    break;
                }
                case 116:
                    this.dispatchMessage(43050, ((com.im.e.b.c.a.y) request).b);
                    break;
                case 117: {
                    com.im.e.b.c.a.aj packet = (com.im.e.b.c.a.aj) request;
                    this.dispatchMessage(43051, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 118: {
                    com.im.e.b.c.a.al packet = (com.im.e.b.c.a.al) request;
                    this.dispatchMessage(43052, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 119: {
                    com.im.e.b.c.a.aq packet = (com.im.e.b.c.a.aq) request;
                    // Field c is skipped: b is at index 0 and d at index 1.
                    this.dispatchMessage(43053, packet.b, packet.d);
                    break;
                }
                case 120: {
                    com.im.e.b.c.a.av packet = (com.im.e.b.c.a.av) request;
                    // The value of f.intValue() is what gets converted, so a null f throws
                    // NullPointerException before dispatch; module 121 behaves the same way.
                    this.dispatchMessage(43054, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f.intValue()), packet.g, packet.h, packet.i);
                    break;
                }
                case 121: {
                    com.im.e.b.c.a.au packet = (com.im.e.b.c.a.au) request;
                    this.dispatchMessage(43055, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f.intValue()), packet.g, packet.h, packet.i);
                    break;
                }
                case 122: {
                    com.im.e.b.c.a.ay packet = (com.im.e.b.c.a.ay) request;
                    this.dispatchMessage(43056, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 123: {
                    com.im.e.b.c.a.co packet = (com.im.e.b.c.a.co) request;
                    this.dispatchMessage(43057, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f));
                    break;
                }
                case 130: {
                    com.im.e.b.c.a.bq packet = (com.im.e.b.c.a.bq) request;
                    this.dispatchMessage(43058, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f));
                    break;
                }
                case 131: {
                    com.im.e.b.c.a.bg packet = (com.im.e.b.c.a.bg) request;
                    this.dispatchMessage(43059, packet.b, UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 132: {
                    com.im.e.b.c.a.bf packet = (com.im.e.b.c.a.bf) request;
                    this.dispatchMessage(43060, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f, UidUtils.toLong(packet.g), packet.h);
                    break;
                }
                case 133: {
                    com.im.e.b.c.a.k packet = (com.im.e.b.c.a.k) request;
                    // Seven arguments, with conversions at indexes 4 and 5.
                    this.dispatchMessage(43061, packet.b, packet.c, packet.d, packet.f, UidUtils.toLong(packet.g), UidUtils.toLong(packet.h), packet.i);
                    break;
                }
                case 134: {
                    com.im.e.b.c.a.cl packet = (com.im.e.b.c.a.cl) request;
                    this.dispatchMessage(43062, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f));
                    break;
                }
                case 135: {
                    com.im.e.b.c.a.cj packet = (com.im.e.b.c.a.cj) request;
                    this.dispatchMessage(43063, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g, packet.h);
                    break;
                }
                case 136: {
                    com.im.e.b.c.a.b packet = (com.im.e.b.c.a.b) request;
                    this.dispatchMessage(43064, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), UidUtils.toLong(packet.g), packet.h, packet.i);
                    break;
                }
                case 137: {
                    com.im.e.b.c.a.a_2 packet = (com.im.e.b.c.a.a_2) request;
                    this.dispatchMessage(43065, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f));
                    break;
                }
                case 138: {
                    com.im.e.b.c.a.bm packet = (com.im.e.b.c.a.bm) request;
                    // Same rearranged order as module 114 without its last field: f, b, c, d, k,
                    // l, h, i, j_3, nine arguments in all.
                    this.dispatchMessage(43066, packet.f, packet.b, packet.c, packet.d, packet.k, packet.l, packet.h, packet.i, packet.j_3);
                    break;
                }
                case 139: {
                    com.im.e.b.c.a.bl packet = (com.im.e.b.c.a.bl) request;
                    this.dispatchMessage(43067, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i, packet.j_3, packet.k);
                    break;
                }
                case 140: {
                    com.im.e.b.c.a.aw packet = (com.im.e.b.c.a.aw) request;
                    this.dispatchMessage(43068, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 141: {
                    com.im.e.b.c.a.bc packet = (com.im.e.b.c.a.bc) request;
                    this.dispatchMessage(43069, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g, packet.h, packet.i, packet.j);
                    break;
                }
                case 142: {
                    com.im.e.b.c.a.az packet = (com.im.e.b.c.a.az) request;
                    // Six arguments, with conversions at indexes 1 and 2.
                    this.dispatchMessage(43070, packet.b, UidUtils.toLong(packet.c), UidUtils.toLong(packet.d), packet.f, packet.g, packet.h);
                    break;
                }
                case 143: {
                    com.im.e.b.c.a.cd packet = (com.im.e.b.c.a.cd) request;
                    this.dispatchMessage(43071, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 144: {
                    com.im.e.b.c.a.cn_2 packet = (com.im.e.b.c.a.cn_2) request;
                    this.dispatchMessage(43072, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 145: {
                    com.im.e.b.c.a.ck packet = (com.im.e.b.c.a.ck) request;
                    this.dispatchMessage(43073, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 146: {
                    com.im.e.b.c.a.r packet = (com.im.e.b.c.a.r) request;
                    this.dispatchMessage(43077, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 147: {
                    com.im.e.b.c.a.g packet = (com.im.e.b.c.a.g) request;
                    this.dispatchMessage(43078, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 148: {
                    com.im.e.b.c.a.f packet = (com.im.e.b.c.a.f) request;
                    this.dispatchMessage(43079, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 149: {
                    com.im.e.b.c.a.cr packet = (com.im.e.b.c.a.cr) request;
                    this.dispatchMessage(43080, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 150: {
                    com.im.e.b.c.a.cq packet = (com.im.e.b.c.a.cq) request;
                    this.dispatchMessage(43081, packet.f, packet.b, packet.c, UidUtils.toLong(packet.d), UidUtils.toLong(packet.g));
                    break;
                }
                case 151: {
                    com.im.e.b.c.a.ak packet = (com.im.e.b.c.a.ak) request;
                    // Module 151 dispatches 43100, out of sequence with its neighbours 150 (43081)
                    // and 160 (43082).
                    this.dispatchMessage(43100, packet.b, packet.c, packet.d);
                    break;
                }
                case 160: {
                    com.im.e.b.c.a.br packet = (com.im.e.b.c.a.br) request;
                    this.dispatchMessage(43082, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 161: {
                    com.im.e.b.c.a.ce packet = (com.im.e.b.c.a.ce) request;
                    this.dispatchMessage(43083, packet.b, packet.c, UidUtils.toLong(packet.d));
                    break;
                }
                case 162: {
                    com.im.e.b.c.a.ba packet = (com.im.e.b.c.a.ba) request;
                    this.dispatchMessage(43084, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 163: {
                    com.im.e.b.c.a.bp packet = (com.im.e.b.c.a.bp) request;
                    // Field d leads, so obj[0] is d, followed by b, c, f and g.
                    this.dispatchMessage(43086, packet.d, packet.b, packet.c, packet.f, packet.g);
                    break;
                }
                case 180:
                    this.dispatchMessage(43074, ((com.im.e.b.c.a.v) request).b);
                    break;
                case 181:
                    this.dispatchMessage(43075, ((com.im.e.b.c.a.w) request).b);
                    break;
                case 182: {
                    com.im.e.b.c.a.ar packet = (com.im.e.b.c.a.ar) request;
                    this.dispatchMessage(43076, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f, packet.g);
                    break;
                }
                case 183:
                    this.dispatchMessage(43085, ((com.im.e.b.c.a.x) request).b);
                    break;
                case 184: {
                    com.im.e.b.c.a.af packet = (com.im.e.b.c.a.af) request;
                    this.dispatchMessage(43087, packet.b, packet.c, packet.d);
                    break;
                }
                case 185: {
                    com.im.e.b.c.a.o packet = (com.im.e.b.c.a.o) request;
                    this.dispatchMessage(43088, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 186: {
                    com.im.e.b.c.a.e packet = (com.im.e.b.c.a.e) request;
                    // Modules 186 and 187 put f first, then b, c, d and g.
                    this.dispatchMessage(43089, packet.f, packet.b, packet.c, packet.d, packet.g);
                    break;
                }
                case 187: {
                    com.im.e.b.c.a.cp packet = (com.im.e.b.c.a.cp) request;
                    this.dispatchMessage(43090, packet.f, packet.b, packet.c, packet.d, packet.g);
                    break;
                }
                case 188: {
                    com.im.e.b.c.a.cc packet = (com.im.e.b.c.a.cc) request;
                    this.dispatchMessage(43091, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 189: {
                    com.im.e.b.c.a.ca packet = (com.im.e.b.c.a.ca) request;
                    // Eight fields passed unchanged, ending with j_3.
                    this.dispatchMessage(43092, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i, packet.j_3);
                    break;
                }
                case 190: {
                    com.im.e.b.c.a.cb packet = (com.im.e.b.c.a.cb) request;
                    this.dispatchMessage(43093, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i);
                    break;
                }
                case 191: {
                    com.im.e.b.c.a.m packet = (com.im.e.b.c.a.m) request;
                    this.dispatchMessage(43094, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i, packet.j_3);
                    break;
                }
                case 192: {
                    com.im.e.b.c.a.ci packet = (com.im.e.b.c.a.ci) request;
                    this.dispatchMessage(43095, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f, UidUtils.toLong(packet.g));
                    break;
                }
                case 193: {
                    com.im.e.b.c.a.ch packet = (com.im.e.b.c.a.ch) request;
                    this.dispatchMessage(43096, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i);
                    break;
                }
                case 194: {
                    com.im.e.b.c.a.be packet = (com.im.e.b.c.a.be) request;
                    this.dispatchMessage(43097, packet.b, packet.c, UidUtils.toLong(packet.d), packet.f);
                    break;
                }
                case 195: {
                    com.im.e.b.c.a.q packet = (com.im.e.b.c.a.q) request;
                    this.dispatchMessage(43098, packet.b, packet.c, packet.d, UidUtils.toLong(packet.f), packet.g);
                    break;
                }
                case 196: {
                    com.im.e.b.b.a.q packet = (com.im.e.b.b.a.q) request;
                    // Modules 196 and 197 are b.a classes with their first two fields converted,
                    // and their codes run opposite to module order: 196 gives 41022 and 197 gives
                    // 41021.
                    this.dispatchMessage(41022, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 197: {
                    com.im.e.b.b.a.y packet = (com.im.e.b.b.a.y) request;
                    this.dispatchMessage(41021, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 202: {
                    com.im.e.b.e.a.k packet = (com.im.e.b.e.a.k) request;
                    this.dispatchMessage(42032, packet.b, packet.c);
                    break;
                }
                case 203: {
                    com.im.e.b.e.a.r packet = (com.im.e.b.e.a.r) request;
                    this.dispatchMessage(42033, packet.b, packet.c);
                    break;
                }
                case 204: {
                    com.im.e.b.e.a.o packet = (com.im.e.b.e.a.o) request;
                    this.dispatchMessage(42034, packet.b, packet.c);
                    break;
                }
                case 205: {
                    com.im.e.b.e.a.n packet = (com.im.e.b.e.a.n) request;
                    this.dispatchMessage(42035, packet.b, packet.d);
                    // Two codes come from one packet with different layouts: 42035 gets {b, d} and
                    // 42064 gets {b, d, c, f}. Field c appears only in the second array, and after
                    // d.
                    this.dispatchMessage(42064, packet.b, packet.d, packet.c, packet.f);
                    break;
                }
                case 210: {
                    com.im.e.b.b.a.t packet = (com.im.e.b.b.a.t) request;
                    this.dispatchMessage(41023, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 211: {
                    com.im.e.b.b.a.r packet = (com.im.e.b.b.a.r) request;
                    this.dispatchMessage(41024, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 212: {
                    com.im.e.b.b.a.aa packet = (com.im.e.b.b.a.aa) request;
                    this.dispatchMessage(41025, packet.b, packet.c, packet.d);
                    break;
                }
                case 250: {
                    com.im.e.b.e.a.ah packet = (com.im.e.b.e.a.ah) request;
                    this.dispatchMessage(42046, packet.b, packet.c);
                    break;
                }
                case 251: {
                    com.im.e.b.e.a.z packet = (com.im.e.b.e.a.z) request;
                    this.dispatchMessage(42047, packet.b, packet.c, packet.d);
                    break;
                }
                case 252: {
                    com.im.e.b.e.a.u packet = (com.im.e.b.e.a.u) request;
                    this.dispatchMessage(42048, packet.b, packet.c);
                    break;
                }
                case 253: {
                    com.im.e.b.e.a.an packet = (com.im.e.b.e.a.an) request;
                    this.dispatchMessage(42050, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 254:
                    this.dispatchMessage(42051, ((com.im.e.b.e.a.v) request).b);
                    break;
                case 255: {
                    com.im.e.b.e.a.af packet = (com.im.e.b.e.a.af) request;
                    this.dispatchMessage(42052, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 256: {
                    com.im.e.b.e.a.aj packet = (com.im.e.b.e.a.aj) request;
                    this.dispatchMessage(42053, packet.b, packet.c);
                    break;
                }
                case 257: {
                    com.im.e.b.e.a.ai packet = (com.im.e.b.e.a.ai) request;
                    // The first argument is field b_4, not b.
                    this.dispatchMessage(42054, packet.b_4, packet.c, packet.d);
                    break;
                }
                case 258: {
                    com.im.e.b.e.a.bg packet = (com.im.e.b.e.a.bg) request;
                    // Field b is left out: c is at index 0 and d at index 1.
                    this.dispatchMessage(42055, packet.c, packet.d);
                    break;
                }
                case 259: {
                    com.im.e.b.e.a.ak packet = (com.im.e.b.e.a.ak) request;
                    // Here and in module 260, c comes before b, so obj[0] is c.
                    this.dispatchMessage(42056, packet.c, packet.b, packet.d, packet.f);
                    break;
                }
                case 260: {
                    com.im.e.b.e.a.bc packet = (com.im.e.b.e.a.bc) request;
                    this.dispatchMessage(42057, packet.c, packet.b, packet.d);
                    break;
                }
                case 261: {
                    com.im.e.b.b.a.j packet = (com.im.e.b.b.a.j) request;
                    this.dispatchMessage(41026, packet.b, packet.c);
                    break;
                }
                case 262:
                    this.dispatchMessage(41027, ((com.im.e.b.b.a.m) request).b);
                    break;
                case 263:
                    this.dispatchMessage(41028, ((com.im.e.b.b.a.ad) request).b);
                    break;
                case 264: {
                    com.im.e.b.b.a.p packet = (com.im.e.b.b.a.p) request;
                    // Eight fields passed unchanged.
                    this.dispatchMessage(41029, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h, packet.i, packet.j_3);
                    break;
                }
                case 265: {
                    com.im.e.b.b.a.an packet = (com.im.e.b.b.a.an) request;
                    // Converted b and c sit at indexes 0 and 1, followed by d.
                    this.dispatchMessage(41030, UidUtils.toLong(packet.b), UidUtils.toLong(packet.c), packet.d);
                    break;
                }
                case 267: {
                    com.im.e.b.b.a.u packet = (com.im.e.b.b.a.u) request;
                    this.dispatchMessage(41031, packet.b, packet.c, packet.d);
                    break;
                }
                case 268: {
                    // The packet is only checked for its type; nothing is dispatched for it.
                    com.im.e.b.b.a.l packet = (com.im.e.b.b.a.l) request;
                    break;
                }
                case 269: {
                    com.im.e.b.e.a.am packet = (com.im.e.b.e.a.am) request;
                    // Module 269 sits among b.a modules but uses an e.a class and a 42xxx code.
                    this.dispatchMessage(42058, packet.b, packet.c, packet.d);
                    break;
                }
                case 270: {
                    com.im.e.b.b.a.a_2 packet = (com.im.e.b.b.a.a_2) request;
                    this.dispatchMessage(41033, packet.b, packet.c, packet.d);
                    break;
                }
                case 271: {
                    com.im.e.b.b.a.k packet = (com.im.e.b.b.a.k) request;
                    this.dispatchMessage(41034, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 272: {
                    com.im.e.b.c.a.p packet = (com.im.e.b.c.a.p) request;
                    // Module 272 also breaks the run, with a c.a class and code 43099.
                    this.dispatchMessage(43099, packet.b, packet.c);
                    break;
                }
                case 273: {
                    com.im.e.b.b.a.ah packet = (com.im.e.b.b.a.ah) request;
                    this.dispatchMessage(41036, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 274: {
                    com.im.e.b.b.a.af packet = (com.im.e.b.b.a.af) request;
                    this.dispatchMessage(41037, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 275: {
                    com.im.e.b.b.a.ag packet = (com.im.e.b.b.a.ag) request;
                    this.dispatchMessage(41040, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 276: {
                    com.im.e.b.b.a.ae packet = (com.im.e.b.b.a.ae) request;
                    this.dispatchMessage(41041, packet.b, packet.c, packet.d, packet.f, packet.g);
                    break;
                }
                case 277: {
                    com.im.e.b.b.a.as packet = (com.im.e.b.b.a.as) request;
                    // Modules 277 to 286 use b.a classes yet dispatch 43101 to 43110, so the code
                    // range does not follow the package here.
                    this.dispatchMessage(43101, packet.b, packet.c, packet.d);
                    break;
                }
                case 278: {
                    com.im.e.b.b.a.aq packet = (com.im.e.b.b.a.aq) request;
                    this.dispatchMessage(43102, packet.b, packet.c, packet.d);
                    break;
                }
                case 279: {
                    com.im.e.b.b.a.ar packet = (com.im.e.b.b.a.ar) request;
                    this.dispatchMessage(43103, packet.b, packet.c, packet.d);
                    break;
                }
                case 280: {
                    com.im.e.b.b.a.at packet = (com.im.e.b.b.a.at) request;
                    this.dispatchMessage(43104, packet.b, packet.c, packet.d);
                    break;
                }
                case 281: {
                    com.im.e.b.b.a.aw packet = (com.im.e.b.b.a.aw) request;
                    this.dispatchMessage(43105, packet.b, packet.c, packet.d);
                    break;
                }
                case 282: {
                    com.im.e.b.b.a.au packet = (com.im.e.b.b.a.au) request;
                    this.dispatchMessage(43106, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 283: {
                    com.im.e.b.b.a.av packet = (com.im.e.b.b.a.av) request;
                    this.dispatchMessage(43107, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 284: {
                    com.im.e.b.b.a.ax packet = (com.im.e.b.b.a.ax) request;
                    this.dispatchMessage(43108, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 285: {
                    com.im.e.b.b.a.am packet = (com.im.e.b.b.a.am) request;
                    this.dispatchMessage(43109, packet.b, packet.c, packet.d);
                    break;
                }
                case 286: {
                    com.im.e.b.b.a.ac packet = (com.im.e.b.b.a.ac) request;
                    this.dispatchMessage(43110, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 287:
                    // Single field b; modules 287 to 289 return to the 42xxx range.
                    this.dispatchMessage(42059, ((com.im.e.b.e.a.bd) request).b);
                    break;
                case 288: {
                    com.im.e.b.e.a.ad packet = (com.im.e.b.e.a.ad) request;
                    this.dispatchMessage(42060, packet.b, packet.c);
                    break;
                }
                case 289: {
                    com.im.e.b.e.a.ao packet = (com.im.e.b.e.a.ao) request;
                    this.dispatchMessage(42061, packet.b, packet.c, packet.d);
                    break;
                }
                case 290: {
                    com.im.e.b.c.a.bx packet = (com.im.e.b.c.a.bx) request;
                    this.dispatchMessage(43111, packet.b, packet.c, packet.d, packet.f);
                    break;
                }
                case 291: {
                    com.im.e.b.c.a.am packet = (com.im.e.b.c.a.am) request;
                    this.dispatchMessage(43112, packet.b, packet.c);
                    break;
                }
                case 300: {
                    com.im.e.b.e.a.be packet = (com.im.e.b.e.a.be) request;
                    // Module 300 starts a run of codes from 42037, and only index 0 is converted
                    // here.
                    this.dispatchMessage(42037, UidUtils.toLong(packet.b), packet.c, packet.d, packet.f);
                    break;
                }
                case 301: {
                    com.im.e.b.e.a.j packet = (com.im.e.b.e.a.j) request;
                    this.dispatchMessage(42038, packet.b, packet.c);
                    break;
                }
                case 302: {
                    com.im.e.b.e.a.i packet = (com.im.e.b.e.a.i) request;
                    // A field c equal to -1 is kept as -1L instead of being converted; any other
                    // value goes through UidUtils.toLong. For example, c = -1 gives obj[1] = -1L,
                    // while c = 5 gives whatever the conversion returns for 5. Long.valueOf boxes
                    // the result, so obj[1] is a Long in both cases.
                    this.dispatchMessage(42039, UidUtils.toLong(packet.b), Long.valueOf(packet.c == -1 ? -1L : UidUtils.toLong(packet.c)), packet.d, packet.f, packet.g);
                    break;
                }
                case 303:
                    this.dispatchMessage(42040, ((com.im.e.b.e.a.p) request).b);
                    break;
                case 304: {
                    com.im.e.b.e.a.aq packet = (com.im.e.b.e.a.aq) request;
                    // The converted c sits at index 1, between b and d.
                    this.dispatchMessage(42041, packet.b, UidUtils.toLong(packet.c), packet.d, packet.f);
                    break;
                }
                case 305:
                    this.dispatchMessage(42042, ((com.im.e.b.e.a.q) request).b);
                    break;
                case 306: {
                    com.im.e.b.e.a.bb packet = (com.im.e.b.e.a.bb) request;
                    // Modules 306 and 307 each pass six fields unchanged.
                    this.dispatchMessage(42043, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                case 307: {
                    com.im.e.b.e.a.x packet = (com.im.e.b.e.a.x) request;
                    this.dispatchMessage(42044, packet.b, packet.c, packet.d, packet.f, packet.g, packet.h);
                    break;
                }
                // Module 38 appears here out of numeric order. Switch matching does not depend on
                // case order, so it behaves the same anywhere in the switch.
                case 38:
                    this.dispatchMessage(42019, ((com.im.e.b.e.a.b) request).b);
                    break;
                case 309: {
                    com.im.e.b.e.a.bh packet = (com.im.e.b.e.a.bh) request;
                    this.dispatchMessage(42062, packet.b, packet.c);
                    break;
                }
                case 311: {
                    com.im.e.b.e.a.al packet = (com.im.e.b.e.a.al) request;
                    this.dispatchMessage(42063, packet.b, packet.c);
                    break;
                }
                case 401: {
                    // Module 401 dispatches 44001 with five fields of ExtendedPackets.Packet401,
                    // with text last.
                    ExtendedPackets.Packet401 packet = (ExtendedPackets.Packet401) request;
                    this.dispatchMessage(44001, packet.value1, packet.value2, packet.value3, packet.value4, packet.text);
                    break;
                }
                case 501:
                    // Module 501 maps to 45001 with a single field.
                    this.dispatchMessage(45001, ((com.im.e.b.a.a.a_2) request).b);
                    break;
                case 602:
                    // Modules 602 and 603 pass the request object itself. Varargs wraps it, so obj
                    // is a one-element array whose obj[0] is the packet, and receivers must cast
                    // it themselves.
                    this.dispatchMessage(44602, request);
                    break;
                case 603:
                    this.dispatchMessage(44603, request);
                    break;
                case 601:
                    // Module 601 is listed after 603 and sends one converted field as 42045.
                    this.dispatchMessage(42045, UidUtils.toLong(((com.im.e.b.e.a.ae) request).b));
                    break;
                // Module ids not listed under command 100 are dropped with no log, including gaps
                // such as modules 2, 6 and 12.
                default:
                    break;
            }
        } else if (request.getCommandId() == 3 && request.getModuleId() == 2) {
            // Command 3 is handled only for module 2, where the reply's message is logged and
            // nothing is dispatched. Any other command id, or command 3 with another module, falls
            // through with no effect.
            Logger.debug(this, ((ClientResponses.QueryReply) request).message);
        }
    }
}
