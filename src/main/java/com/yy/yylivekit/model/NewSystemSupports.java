package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Which devices use the new publishing system: all but the listed ones (BlackList) or only the
 * listed ones (WhiteList).
 */
public class NewSystemSupports {

    public enum Mode {
        BlackList,
        WhiteList
    }

    public final Mode mode;
    public final List<String> models;

    public NewSystemSupports(Mode mode, List<String> models) {
        this.mode = mode;
        this.models = new ArrayList<>(models);
    }

    @Override
    public String toString() {
        return "NewSystemSupports{mode=" + mode + ", models=" + models + "}";
    }
}
