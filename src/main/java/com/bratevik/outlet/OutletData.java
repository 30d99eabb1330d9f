/*
 * Plain data types for the outlet layer. Status and mode numbers are assigned in static
 * initializers. One holder pairs a keyed attachment map with a payload, several holder types are
 * empty, and a mutable options object gets its defaults from its constructor. Nothing here reads
 * or writes bytes itself.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

public class OutletData {
    public static class StatusConstants {
        /**
         * These are non-final statics, so they are not compile-time constants and can't be used as
         * switch case labels; any code may reassign them.
         */
        public static int stateA;
        public static int stateB;
        public static int stateC;

        static {
            StatusConstants.stateA = 0;
            StatusConstants.stateB = 1;
            StatusConstants.stateC = 2;
        }
    }
    public static class ModeConstants {
        public static int mode;
        public static int defaultMode;

        static {
            // The values come from this initializer, which runs when the class is first used.
            ModeConstants.mode = 0;
            ModeConstants.defaultMode = 1;
        }
    }

    public static class AttachmentHolder {
        /**
         * Created empty in the constructor so callers can put entries without a null check;
         * payload starts null.
         */
        public SparseArray<byte[]> attachments;
        public byte[] payload;

        public AttachmentHolder() {
            this.attachments = new SparseArray<>();
        }
    }

    /**
     * The holder types from here down declare no fields or methods.
     */
    public static class ResultHolderB {
    }

    public static class ResultHolderC {
    }

    public static class ResultHolderD {
    }

    public static class ResultHolderE {
    }

    public static class ResultHolderF {
    }

    public static class ResultHolderG {
    }

    public static class ResultHolderH {
    }

    public static class ResultHolderI {
    }

    public static class ResultHolderJ2 {
    }

    public static class ResultHolderK {
    }

    public static class ResultHolderL {
    }

    public static class ResultHolderN {
    }

    public static class ResultHolderO {
    }

    public static class ResultHolderP {
    }

    public static class ResultHolderQ {
    }

    public static class ResultHolderS {
    }

    public static class ResultHolderT {
    }

    public static class ResultHolderU {
    }

    public static class ResultHolderV {
    }

    public static class ResultHolderW {
    }

    public static class ResultHolderX {
    }

    public static class SendOptions {
        public int retries;
        public long timeout;
        public boolean enabled;
        public boolean cancelled;
        public byte[] first;
        public byte[] second;
        public byte[] third;
        public SparseArray<byte[]> attachments;
        public byte[] extra;

        public SendOptions() {
            // Defaults are one retry, zero timeout, enabled and not cancelled. The first, second,
            // third and extra fields are left null, while attachments starts as an empty map.
            this.retries = 1;
            this.attachments = new SparseArray<>();
            this.timeout = 0L;
            this.extra = null;
            this.enabled = true;
            this.cancelled = false;
        }
    }
}
