package com.yy.yylivekit.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Encoder names and device models on which hardware encoding must not be used.
 */
public class EncodeBlacklist {
    private final Set<String> codecs;
    private final Set<String> models;

    public EncodeBlacklist(Set<String> codecs, Set<String> models) {
        this.codecs = new HashSet<>(codecs);
        this.models = new HashSet<>(models);
    }

    /**
     * Whether the encoder name or device model is listed.
     */
    public boolean contains(String name) {
        return codecs.contains(name) || models.contains(name);
    }

    @Override
    public String toString() {
        return "EncodeBlacklist{codecs=" + codecs + ", models=" + models + "}";
    }
}
