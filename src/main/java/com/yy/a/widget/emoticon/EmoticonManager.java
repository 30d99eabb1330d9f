package com.yy.a.widget.emoticon;

import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticons of the older chat inputs, by their codes ("/{wx"...): the app's emoticon set
 * (com.yy.a.velrilor.widget.emoticon.Emoticon), in its order.
 */
public enum EmoticonManager {
    INSTANCE;

    /** An emoticon: the code it is written as in a text, and its picture. */
    public static class Emoticon {
        private final String text;
        private final int iconId;

        public Emoticon(String text, int iconId) {
            this.text = text;
            this.iconId = iconId;
        }

        public String getText() {
            return text;
        }

        public int getIconId() {
            return iconId;
        }
    }

    private final Map<String, Emoticon> emoticons = new LinkedHashMap<>();

    EmoticonManager() {
        for (EmoticonItem item : com.yy.a.velrilor.widget.emoticon.Emoticon.INSTANCE.getItemList()) {
            emoticons.put(item.getCode(), new Emoticon(item.getCode(), item.getResId()));
        }
    }

    public Map<String, Emoticon> getEmoticons() {
        return Collections.unmodifiableMap(emoticons);
    }

    public List<Emoticon> getEmoticonList() {
        return new ArrayList<>(emoticons.values());
    }

    /** How many emoticon codes the text holds; where codes overlap, the longest counts. */
    public int countEmoticons(String text) {
        int count = 0;
        int i = text.indexOf(com.yy.a.velrilor.widget.emoticon.Emoticon.FLAG);
        while (i >= 0) {
            int length = 0;
            for (String code : emoticons.keySet()) {
                if (code.length() > length && text.startsWith(code, i)) {
                    length = code.length();
                }
            }
            if (length > 0) {
                count++;
            }
            i = text.indexOf(com.yy.a.velrilor.widget.emoticon.Emoticon.FLAG, i + Math.max(length, 1));
        }
        return count;
    }
}
