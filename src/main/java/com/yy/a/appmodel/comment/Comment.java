package com.yy.a.appmodel.comment;

/**
 * One line of a live room's comment list: who wrote it (nick, shown in its colour) and the text.
 */
public class Comment {

    /** SYSTEM lines come from the room itself; TEXT lines from its users. */
    public enum Type {
        SYSTEM, TEXT
    }

    public final Type type;
    public String nickName;
    public String content;
    public int color;

    public Comment(Type type) {
        this.type = type;
    }
}
