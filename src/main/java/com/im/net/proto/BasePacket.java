package com.im.net.proto;

import com.im.protobase.Request;

/**
 * Holder of decoded chat data packets (module 100). A packet sets its packet id, which is its
 * command id, and reads its fields in decode(), after super.decode().
 */
public class BasePacket {

    public static class Header extends Request {
        protected int packetId = -1;

        @Override
        public int getModuleId() {
            return 100;
        }

        @Override
        public int getCommandId() {
            return packetId;
        }

        public void decode(byte[] bytes) {
            load(bytes);
        }

        protected int readInt() {
            return popInt();
        }

        /**
         * A UTF-8 string behind a 16-bit length.
         */
        protected String readString() {
            return popString("utf-8");
        }
    }
}
