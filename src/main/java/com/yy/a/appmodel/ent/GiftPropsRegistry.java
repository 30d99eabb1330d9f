/*
 * Keeps gift prop definitions loaded from XML files in the app's private files directory, indexed
 * by numeric type inside five groups. parseByGroup routes a file name to one of four parsers. Each
 * parser loads the DOM through loadDocument, clears its group's map only after a non-empty load,
 * fills it from the attributes of `item` elements, and then records the file name. findProps and
 * the getters built on it search the groups in a fixed order, so the first group holding a type
 * decides the answer. The maps are created once in the constructor and are shared by the parsers
 * and the lookups.
 */
package com.yy.a.appmodel.ent;

import android.content.Context;

import com.yy.appmodel.util.Logger2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftPropsRegistry {

    private static final String TAG = "HttpProtos";
    private static final String V4_URL = "V4_URL";
    private static final String NORMAL_URL = "Normal_URL";
    private static final String SPECIAL_URL = "SPECIAL_URL";
    private static final String FREE_URL = "FREE_URL";
    /**
     * Used only to turn a bare file name into a path under the app's private files directory
     * through getFileStreamPath.
     */
    private Context context;

    /**
     * Key is each item's parsed type. LinkedHashMap keeps the order in which items appear in the
     * XML. The constructor puts a map under every group, so get(group) returns non-null for any
     * enum value.
     */
    private Map<PropsGroup, LinkedHashMap<Integer, PropsItem>> propsByType = new HashMap<PropsGroup, LinkedHashMap<Integer, PropsItem>>();
    /**
     * Each of these path fields holds the last file name that parsed into a non-empty document for
     * its group, and stays "" until then.
     */
    private String v4Path = "";
    private String normalPath = "";
    private String specialPath = "";
    private String freePath = "";

    public GiftPropsRegistry(Context context) {
        this.context = context;

        // Every group needs its map before any parser or lookup runs, because they call get(...)
        // and use the result without a null check.
        propsByType.put(PropsGroup.GiftPropsTypeV4, new LinkedHashMap<Integer, GiftPropsRegistry.PropsItem>());
        propsByType.put(PropsGroup.GiftPropsTypeV4Free, new LinkedHashMap<Integer, GiftPropsRegistry.PropsItem>());
        propsByType.put(PropsGroup.GiftPropsTypeNormal, new LinkedHashMap<Integer, GiftPropsRegistry.PropsItem>());
        propsByType.put(PropsGroup.GiftPropsTypeSpecial, new LinkedHashMap<Integer, GiftPropsRegistry.PropsItem>());
        propsByType.put(PropsGroup.GiftPropsTypeFree, new LinkedHashMap<Integer, GiftPropsRegistry.PropsItem>());
        initDefaults();
    }

    /**
     * Searches V4, V4Free, Normal, Free and then Special, returning the first hit; Free is checked
     * before Special even though the enum lists them the other way. For example, if type 20 is in
     * both Normal and Special, the Normal item is returned. Returns null when no group has the
     * type.
     */
    public PropsItem findProps(int propsType) {
        PropsItem ret = propsByType.get(PropsGroup.GiftPropsTypeV4).get(propsType);
        if (ret == null) {
            ret = propsByType.get(PropsGroup.GiftPropsTypeV4Free).get(propsType);
        }
        if (ret == null) {
            ret = propsByType.get(PropsGroup.GiftPropsTypeNormal).get(propsType);
        }
        if (ret == null) {
            ret = propsByType.get(PropsGroup.GiftPropsTypeFree).get(propsType);
        }
        if (ret == null) {
            ret = propsByType.get(PropsGroup.GiftPropsTypeSpecial).get(propsType);
        }
        return ret;
    }

    /**
     * Grade comes only from paid or free items; an unknown type or a SpecialPropsItem yields 0.
     */
    public int getGrade(int propsType) {
        PropsItem item = findProps(propsType);
        if (item instanceof PaidPropsItem) {
            return ((PaidPropsItem) item).grade;
        }
        if (item instanceof FreePropsItem) {
            return ((FreePropsItem) item).grade;
        }
        return 0;
    }

    /**
     * Only a PaidPropsItem's price is read here, so a type that resolves to a SpecialPropsItem, or
     * to nothing, gives 0.
     */
    public int getPrice(int propsType) {
        PropsItem item = findProps(propsType);
        if (item instanceof PaidPropsItem) {
            return ((PaidPropsItem) item).price;
        }
        return 0;
    }

    /**
     * The kind of an item, fixed by the subclass constructor, as opposed to the group (source map)
     * it was loaded into.
     */
    public enum PropsType {
        GiftPropsTypePaid,
        GiftPropsTypeSpecial,
        GiftPropsTypeFree
    }

    /**
     * One map per constant; V4 and V4Free are both filled from the same V4 file.
     */
    public enum PropsGroup {
        GiftPropsTypeV4, GiftPropsTypeV4Free, GiftPropsTypeNormal, GiftPropsTypeSpecial, GiftPropsTypeFree
    }

    /**
     * Returns the registry's live map rather than a copy, so changes a caller makes show up in
     * later lookups. A null group fails containsKey and yields null.
     */
    public LinkedHashMap<Integer, PropsItem> getPropsByGroup(PropsGroup group) {
        if (!propsByType.containsKey(group)) {
            return null;
        }
        return propsByType.get(group);
    }

    /**
     * Null both when no group has the type and when the item carried no icon attribute.
     */
    public String getIconPath(int propId) {
        PropsItem item = findProps(propId);
        if (item != null) {
            return item.iconPath;
        }
        return null;
    }

    /**
     * Base for all items; type is the map key, and kind is set once by the subclass constructor.
     */
    public static class PropsItem {
        public Integer type;
        public String name;
        public String iconPath;
        private PropsType kind;

        public PropsType getKind() {
            return this.kind;
        }

        public PropsItem(PropsType kind) {
            this.kind = kind;
        }
    }

    /**
     * Built by parsePaidItem for the paid section of the V4 file and for the Normal file.
     */
    public static class PaidPropsItem extends GiftPropsRegistry.PropsItem {
        public Integer price;
        public Integer grade;
        public String description;
        public String giftPath;

        public PaidPropsItem() {
            super(GiftPropsRegistry.PropsType.GiftPropsTypePaid);
        }

        @Override
        public String toString() {
            return "GiftPaidPropsItem [price=" + this.price + ", grade=" + this.grade
                    + ", description=" + this.description + ", giftPath=" + this.giftPath
                    + ", type=" + this.type + ", name=" + this.name
                    + ", iconPath=" + this.iconPath + "]";
        }
    }

    /**
     * Built by parseSpecialItem; giftPath2 comes from SPEC_PROPS_GIF_PATH2.
     */
    public static class SpecialPropsItem extends GiftPropsRegistry.PropsItem {
        public Integer price;
        public String description;
        public String giftPath;
        public String giftPath2;

        public SpecialPropsItem() {
            super(GiftPropsRegistry.PropsType.GiftPropsTypeSpecial);
        }

        @Override
        public String toString() {
            return "GiftSpecialPropsItem [price=" + this.price + ", description="
                    + this.description + ", giftPath=" + this.giftPath + ", giftPath2="
                    + this.giftPath2 + ", type=" + this.type + ", name="
                    + this.name + ", iconPath=" + this.iconPath + "]";
        }
    }

    /**
     * Built by parseFreeItem for the free section of the V4 file and for the Free file.
     */
    public static class FreePropsItem extends GiftPropsRegistry.PropsItem {
        public Integer num;
        public String description;
        public String image;
        public Integer grade;

        public FreePropsItem() {
            super(GiftPropsRegistry.PropsType.GiftPropsTypeFree);
        }

        @Override
        public String toString() {
            return "GiftFreePropsItem [num=" + this.num + ", description=" + this.description
                    + ", image=" + this.image + ", grade=" + this.grade
                    + ", type=" + this.type + ", name=" + this.name
                    + ", iconPath=" + this.iconPath + "]";
        }
    }

    private void reserved(PropsGroup type, String fileName, String st, String id) {
    }

    /**
     * V4Free has no case of its own: it is filled as a side effect of the V4 case, and passing it
     * matches nothing, so nothing is parsed.
     */
    private void parseByGroup(PropsGroup group, String fileName) {
        switch (group) {
            case GiftPropsTypeV4:
                parseV4Config(fileName);
                break;
            case GiftPropsTypeNormal:
                parseNormalConfig(fileName);
                break;
            case GiftPropsTypeSpecial:
                parseSpecialConfig(fileName);
                break;
            case GiftPropsTypeFree:
                parseFreeConfig(fileName);
        }
    }

    private void initDefaults() {
    }

    /**
     * Reads `paid` and `free` sections under the root into the V4 and V4Free maps respectively;
     * other child nodes, such as whitespace text, are skipped.
     */
    private void parseV4Config(String fileName) {
        Logger2.debug(TAG, "parseV4PropsConfig:%s", fileName);
        // getFileStreamPath resolves the name against the app's files directory; the absolute path
        // then goes to loadDocument.
        NodeList node = loadDocument(context.getFileStreamPath(fileName).getPath());
        // A missing or unparsable file returns before the clears below, so the previously loaded
        // items of both groups survive.
        if (node == null || node.getLength() == 0) {
            return;
        }
        LinkedHashMap<Integer, PropsItem> map = this.propsByType.get(PropsGroup.GiftPropsTypeV4);
        map.clear();
        LinkedHashMap<Integer, PropsItem> mapFree = this.propsByType.get(PropsGroup.GiftPropsTypeV4Free);
        mapFree.clear();

        // Takes the first top-level node of the document as the root whose children are scanned.
        NodeList children = node.item(0).getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; ++i) {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            int j;
            if (nodeName.equals("paid")) { // paid
                PaidPropsItem piItem;
                int count;
                NodeList childChild = child.getChildNodes();
                count = childChild.getLength();
                for (j = 0; j < count; ++j) {
                    Node item = childChild.item(j);
                    if (item.getNodeName().equals("item")) {
                        piItem = parsePaidItem(item);
                        // A repeated type overwrites the earlier item but keeps the earlier
                        // position in iteration order, since LinkedHashMap keeps insertion order
                        // on re-put.
                        map.put(piItem.type, piItem);
                    }
                }
            } else if (nodeName.equals("free")) { // unpaid
                NodeList childChild = child.getChildNodes();
                int count = childChild.getLength();
                for (j = 0; j < count; ++j) {
                    Node item = childChild.item(j);
                    if (item.getNodeName().equals("item")) {
                        FreePropsItem propsItem = parseFreeItem(item);
                        mapFree.put(propsItem.type, propsItem);
                    }
                }
            }
        }
        // Recorded only after a successful parse, so it names the file the maps currently reflect.
        this.v4Path = fileName;
        Logger2.debug("GIFT_CONFIG", "V4PropsConfig parsed, size: %d", map.size());
    }

    /**
     * Normal files hold paid-format `item` elements directly under the root, with no section
     * wrapper.
     */
    private void parseNormalConfig(String fileName) {

        Logger2.debug(TAG, "parseNormalConfig:%s", fileName);
        NodeList node = loadDocument(context.getFileStreamPath(fileName).getPath());
        if (node == null || node.getLength() == 0) {
            return;
        }
        LinkedHashMap<Integer, PropsItem> map = this.propsByType.get(PropsGroup.GiftPropsTypeNormal);
        map.clear();
        // Non-`item` children, such as whitespace text nodes between elements, are skipped by the
        // name check below.
        NodeList children = node.item(0).getChildNodes();
        PaidPropsItem item;
        int size;
        int i;
        Node child;
        size = children.getLength();
        for (i = 0; i < size; ++i) {
            child = children.item(i);
            if (!(child.getNodeName().equals("item"))) {
                continue;
            }
            item = parsePaidItem(child);
            map.put(item.type, item);
        }
        this.normalPath = fileName;
        Logger2.debug("GIFT_CONFIG", "NormalPropsConfig parsed, size: %d", map.size());
    }

    /**
     * Same load, clear and fill sequence as the Normal parser, but items use the SPEC_ attribute
     * names.
     */
    private void parseSpecialConfig(String fileName) {
        Logger2.debug(TAG, "parseSpecialConfig:%s", fileName);
        NodeList node = loadDocument(context.getFileStreamPath(fileName).getPath());
        if (node == null || node.getLength() == 0) {
            return;
        }
        LinkedHashMap<Integer, PropsItem> map = this.propsByType.get(PropsGroup.GiftPropsTypeSpecial);
        map.clear();
        NodeList children = node.item(0).getChildNodes();
        int count = children.getLength();
        for (int i = 0; i < count; ++i) {
            Node item = children.item(i);
            if (item.getNodeName().equals("item")) {
                PropsItem propsItem = parseSpecialItem(item);
                map.put(propsItem.type, propsItem);
            }
        }
        this.specialPath = fileName;
    }

    /**
     * Same sequence again, building FreePropsItem objects into the Free group.
     */
    private void parseFreeConfig(String fileName) {
        Logger2.debug(TAG, "parseFreeConfig:%s", fileName);
        NodeList node = loadDocument(context.getFileStreamPath(fileName).getPath());
        if (node == null || node.getLength() == 0) {
            return;
        }
        LinkedHashMap<Integer, PropsItem> map = this.propsByType.get(PropsGroup.GiftPropsTypeFree);
        map.clear();
        NodeList children = node.item(0).getChildNodes();
        int count = children.getLength();
        for (int i = 0; i < count; ++i) {
            Node item = children.item(i);
            if (item.getNodeName().equals("item")) {
                FreePropsItem propsItem = parseFreeItem(item);
                map.put(propsItem.type, propsItem);
            }
        }
        this.freePath = fileName;
    }

    private PaidPropsItem parsePaidItem(Node node) {
        // This parser sets iconPath from the PROPS_MOBILE_ICON_PATH attribute.
        PaidPropsItem item = new PaidPropsItem();

        // Attributes are matched by name in any order; unknown names are ignored and absent ones
        // leave the field null. A non-numeric value for a numeric field throws
        // NumberFormatException out of the parser after the map was already cleared.
        NamedNodeMap attrMap = node.getAttributes();
        for (int i = 0; i < attrMap.getLength(); ++i) {
            if (attrMap.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                // Strips a literal trailing "5.0" from the name: "Rose5.0" becomes "Rose", while
                // "5.0Rose" stays as is.
                item.name = attrMap.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrMap.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                // The price attribute name is shared with special items; the other paid fields use
                // the PAID_ prefix.
                item.price = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.giftPath = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = attrMap.item(i).getNodeValue();
            }
        }

        return item;
    }

    /**
     * Maps SPEC_-prefixed attributes onto a SpecialPropsItem, with the same null-if-absent rule as
     * the paid parser.
     */
    private SpecialPropsItem parseSpecialItem(Node node) {
        SpecialPropsItem item = new SpecialPropsItem();
        NamedNodeMap attrMap = node.getAttributes();
        for (int i = 0; i < attrMap.getLength(); ++i) {
            if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_NAME")) {
                item.name = attrMap.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrMap.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_DESCRIPTION")) {
                item.description = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_ICON_PATH")) {
                item.iconPath = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_GIF_PATH")) {
                item.giftPath = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("SPEC_PROPS_GIF_PATH2")) {
                item.giftPath2 = attrMap.item(i).getNodeValue();
            }
        }
        return item;
    }

    /**
     * Maps FREE_-prefixed attributes onto a FreePropsItem; num and grade are parsed as integers.
     */
    private FreePropsItem parseFreeItem(Node node) {
        FreePropsItem item = new FreePropsItem();
        NamedNodeMap attrMap = node.getAttributes();
        for (int i = 0; i < attrMap.getLength(); ++i) {
            if (attrMap.item(i).getNodeName().equals("FREE_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("FREE_PROPS_NAME")) {
                item.name = attrMap.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrMap.item(i).getNodeName().equals("FREE_PROPS_NUM")) {
                item.num = Integer.valueOf(attrMap.item(i).getNodeValue());
            } else if (attrMap.item(i).getNodeName().equals("FREE_PROPS_DESCRIPTION")) {
                item.description = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                // Free items take their icon from PROPS_MOBILE_ICON_PATH, the same attribute name
                // the paid parser reads.
                item.iconPath = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("FREE_PROPS_IMAGE")) {
                item.image = attrMap.item(i).getNodeValue();
            } else if (attrMap.item(i).getNodeName().equals("FREE_PROPS_GRADE")) {
                item.grade = Integer.valueOf(attrMap.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Returns the document's top-level nodes, or null when any step throws (missing file, parser
     * setup, malformed XML); the exception is logged rather than rethrown.
     */
    private NodeList loadDocument(String file) {
        NodeList node = null;
        FileInputStream in = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = factory.newDocumentBuilder();
            in = new FileInputStream(file);
            Document doc = domBuilder.parse(in);
            // The DOM is fully built by parse, so the returned nodes stay usable after the stream
            // is closed below.
            node = doc.getChildNodes();
        } catch (Exception e) {
            Logger2.error(this, e.toString());
        } finally {
            // The stream is closed on both paths, with a close failure only logged so it cannot
            // hide the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger2.error(this, e.toString());
                }
            }
        }
        return node;
    }

    private void log(int level, Object... args) {
    }

}
