// Stand-in for the mobile framework's T9 search engine (com.yy.mobile.t9search.T9SearchEngine).
// Sentences are added with an id and flags; a query of keypad digits finds the sentences whose
// letters, typed on a phone keypad (abc=2 ... wxyz=9, digits as themselves), contain it. A sentence
// flagged 512 is a number and is matched only by its own digits. Any query also finds sentences
// that contain it as plain text, ignoring case.
// search(query, modes): mode bit 1 matches anywhere in the sentence, bit 2 matches the first
// letters of its words. Ids come back once each, best first: a match at the start before one
// further in, and in the order the sentences were added when that is equal.
package com.yy.mobile.t9search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class T9SearchEngine {

    public static final int FLAG_NUMBER = 512;
    public static final int MODE_ANYWHERE = 1;
    public static final int MODE_INITIALS = 2;

    private static final String KEYS = "22233344455566677778889999";

    private static final class Sentence {
        final String text;
        final String keys;
        final String initials;
        final boolean number;
        final int id;

        Sentence(String text, int flags, int id) {
            this.text = text.toLowerCase(Locale.ROOT);
            this.number = (flags & FLAG_NUMBER) != 0;
            this.keys = number ? text : toKeys(this.text);
            this.initials = number ? "" : initials(this.text);
            this.id = id;
        }
    }

    private final List<Sentence> sentences = new ArrayList<>();
    private boolean open;

    public synchronized void create() {
        open = true;
    }

    public synchronized void close() {
        open = false;
        sentences.clear();
    }

    public synchronized void removeAllSentences() {
        sentences.clear();
    }

    public synchronized void addSentence(String sentence, int flags, int id) {
        if (open && sentence != null && !sentence.isEmpty()) {
            sentences.add(new Sentence(sentence, flags, id));
        }
    }

    /** Ids of the matching sentences, best first; empty when none match or the engine is closed. */
    public synchronized int[] search(String query, int modes) {
        if (!open || query == null || query.isEmpty()) {
            return new int[0];
        }
        String q = query.toLowerCase(Locale.ROOT);
        boolean digits = q.matches("[0-9]+");
        Map<Integer, Integer> best = new LinkedHashMap<>();
        for (Sentence s : sentences) {
            int pos = Integer.MAX_VALUE;
            if ((modes & MODE_ANYWHERE) != 0) {
                pos = min(pos, s.text.indexOf(q));
                if (digits) {
                    pos = min(pos, s.keys.indexOf(q));
                }
            }
            if ((modes & MODE_INITIALS) != 0 && digits) {
                pos = min(pos, s.initials.indexOf(q));
            }
            if (pos != Integer.MAX_VALUE) {
                Integer old = best.get(s.id);
                if (old == null || pos < old) {
                    best.put(s.id, pos);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> found = new ArrayList<>(best.entrySet());
        // stable sort keeps the order of adding among equal positions
        java.util.Collections.sort(found, (a, b) -> Integer.compare(a.getValue(), b.getValue()));
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = found.get(i).getKey();
        }
        return ids;
    }

    private static int min(int current, int index) {
        return index >= 0 && index < current ? index : current;
    }

    private static String toKeys(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(key(text.charAt(i)));
        }
        return sb.toString();
    }

    private static String initials(String text) {
        StringBuilder sb = new StringBuilder();
        boolean start = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                if (start) {
                    sb.append(key(c));
                }
                start = false;
            } else {
                start = true;
            }
        }
        return sb.toString();
    }

    private static char key(char c) {
        if (c >= 'a' && c <= 'z') {
            return KEYS.charAt(c - 'a');
        }
        return c;
    }

    /**
     * The sort key of a name: its Han characters spelled in pinyin (lower case, no tones), other
     * letters as they are, lower-cased.
     */
    public static String getPinyinSortKeyOfHanziString(String text) {
        if (text == null) {
            return "";
        }
        return android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower").transliterate(text);
    }
}
