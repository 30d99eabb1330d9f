/*
 * Models one text line with a uid, nickName, text, a Type category and an untyped extra object.
 * nickName and text start as empty strings, so they are not null unless a caller sets them so, and
 * type comes only from the constructor.
 */
package com.yy.a.velrilor.basesdk.commbean;

public class ChannelText {
    public long uid;
    public String nickName = "";
    public String text = "";
    public Type type;
    public Object extra;

    @Override
    public String toString() {
        return "ChannelText{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", text='" + text + '\'' +
                ", type=" + type + ", extra="
                + extra +
                '}';
    }

    public ChannelText(Type type) {
        this.type = type;
    }

    /**
     * Each constant carries an explicit int code from 0 to 7, read by getValue. Unlike ordinal(),
     * this code does not depend on declaration order.
     */
    public enum Type {
        NORMAL(0),
        CONCERNORJOIN(1),
        FOLLOW(2),
        WELCOME(3),
        NOBLE_ENTER_MSG(4),
        GIFT(5),
        PK_GIFT(6),
        SYSTEM(7);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
