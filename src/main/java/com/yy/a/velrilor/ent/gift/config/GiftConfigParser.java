/*
 * Turns gift-catalog XML files into in-memory maps of gift items keyed by type id. loadGiftConfig
 * maps a URL to a file in the config directory, downloads it when absent, and hands it to
 * parseGiftConfig. parseGiftConfig parses off the calling thread, fills one LinkedHashMap per
 * GiftConfigType plus the big-gift map, flags big paid gifts, then calls the manager's callback
 * refresh. parseLocalConfig is a second entry point that walks already cached files until one
 * yields paid gifts. Writes to the maps and the getters' reads are guarded by the static lock, and
 * GiftConfigManager must already hold a context, a config directory and a callback.
 */
package com.yy.a.velrilor.ent.gift.config;

import com.duowan.mobile.utils.FileUtils;
import com.yy.a.velrilor.basesdk.ent.bean.ComboGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.FreeGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigType;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.PrePaidGiftConfigItem;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.FileUtils2;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.frameworks.utils.network.DownloadCallback;
import com.yy.a.velrilor.frameworks.utils.network.NetworkManager;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftConfigParser {
    /**
     * Package-visible and static; every put, clear and copy of configMaps and bigGiftMap in this
     * class is done while holding it.
     */
    static final Object lock = new Object();
    private static GiftConfigParser instance;

    /**
     * All four maps are created in the constructor, so get never returns null for these types.
     * LinkedHashMap keeps XML order, and a repeated type id keeps its first position but takes the
     * later item.
     */
    private Map<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>> configMaps;
    /**
     * Big-gift entries by type from the last parsed file's bigGift group; here only its keys are
     * read, to set isBig on paid items.
     */
    private Map<Integer, BigGiftItem> bigGiftMap;
    /**
     * Set only at the end of a successful parse; loadGiftConfig compares it with the new URL to
     * skip reparsing a file already loaded.
     */
    private String currentConfigUrl;
    /**
     * Goes from 0 to 1 on the first unparsable download and nothing in this class sets it back, so
     * clearGifts is requested at most once per instance.
     */
    private int retryCount = 0;

    public GiftConfigParser() {
        configMaps = new HashMap<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>>();
        configMaps.put(GiftConfigType.FreeGift, new LinkedHashMap<Integer, GiftConfigItemBase>());
        configMaps.put(GiftConfigType.PaidGift, new LinkedHashMap<Integer, GiftConfigItemBase>());
        configMaps.put(GiftConfigType.GiftCombo, new LinkedHashMap<Integer, GiftConfigItemBase>());
        configMaps.put(GiftConfigType.PrepaidGift, new LinkedHashMap<Integer, GiftConfigItemBase>());

        bigGiftMap = new HashMap<Integer, BigGiftItem>();
    }

    /**
     * Lazily creates the one shared instance; synchronized so that two first callers cannot each
     * build a parser.
     */
    public static synchronized GiftConfigParser getInstance() {
        if (instance == null) {
            instance = new GiftConfigParser();
        }

        return instance;
    }

    /**
     * Returns a fresh list so callers can iterate while a parse rewrites the map; only
     * PaidGiftConfigItem values are copied, in XML order.
     */
    public List<PaidGiftConfigItem> getPaidGifts() {
        Map<Integer, GiftConfigItemBase> pm = configMaps.get(GiftConfigType.PaidGift);
        List<PaidGiftConfigItem> l = new ArrayList<PaidGiftConfigItem>();
        synchronized (lock) {
            for (Map.Entry<Integer, GiftConfigItemBase> me : pm.entrySet()) {
                GiftConfigItemBase gci = me.getValue();
                if (gci instanceof PaidGiftConfigItem) {
                    l.add((PaidGiftConfigItem) gci);
                }
            }
        }
        return l;
    }

    /** The free items, copied under the lock in XML order, as getPaidGifts copies the paid ones. */
    public List<FreeGiftConfigItem> getFreeGifts() {
        List<FreeGiftConfigItem> l = new ArrayList<FreeGiftConfigItem>();
        synchronized (lock) {
            for (GiftConfigItemBase gci : configMaps.get(GiftConfigType.FreeGift).values()) {
                if (gci instanceof FreeGiftConfigItem) {
                    l.add((FreeGiftConfigItem) gci);
                }
            }
        }
        return l;
    }

    /**
     * Searches the free, prepaid, paid, then combo maps under the lock and returns the first hit.
     * An id present in two groups resolves to the earlier one: id 12 in both free and paid gives
     * the free item. Returns null when no map has the id.
     */
    public GiftConfigItemBase getGiftItem(int type) {
        synchronized (lock) {
        GiftConfigItemBase gci = configMaps.get(GiftConfigType.FreeGift).get(type);
        if (gci != null) {
            return gci;
        }

        gci = configMaps.get(GiftConfigType.PrepaidGift).get(type);
        if (gci != null) {
            return gci;
        }

        gci = configMaps.get(GiftConfigType.PaidGift).get(type);
        if (gci != null) {
            return gci;
        }

        gci = configMaps.get(GiftConfigType.GiftCombo).get(type);
        if (gci != null) {
            return gci;
        }

        if (gci != null) {
            return gci;
        }

        return null;
        }
    }

    /**
     * Takes the head of merges as a file name in the config directory. A file that fails to parse
     * or has no nodes is deleted and the rest of the list is tried, so [a.xml, b.xml] with a.xml
     * malformed deletes a.xml and parses b.xml. Each group map is cleared only when its element
     * appears, so groups from an earlier file stay unless a later file replaces them.
     */
    void parseLocalConfig(LinkedList<String> merges) {
        String xmlPath =
                com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getConfigDir().getAbsolutePath() + File.separator + merges.poll();
        NodeList nodeList = parseXmlFile(xmlPath);
        if (nodeList == null || nodeList.getLength() == 0) {
            Logger.info("GiftConfigParser", "->parseLocalGiftConfig nodeList is null or empty,delete error xml");
            FileUtils.deleteFile(xmlPath);
            if (!merges.isEmpty()) {
                parseLocalConfig(merges);
            }
            return;
        }
        synchronized (lock) {
            // Cleared before the group loop, so big flags come only from this file's bigGift
            // group.
            bigGiftMap.clear();
        }
        // Treats the document's first child as the root and dispatches each of its children by
        // element name; other names, including whitespace text nodes, are ignored.
        Node paidNode = nodeList.item(0);
        NodeList giftItems = paidNode.getChildNodes();
        int itemCount = giftItems.getLength();
        for (int i = 0; i < itemCount; i++) {
            Node giftGroupNode = giftItems.item(i);
            String name = giftGroupNode.getNodeName();
            if (name.equals("paid")) {
                parseGiftGroup(giftGroupNode, GiftConfigType.PaidGift);
            } else if (name.equals("free")) {
                parseGiftGroup(giftGroupNode, GiftConfigType.FreeGift);
            } else if (name.equals("combi")) {
                parseGiftGroup(giftGroupNode, GiftConfigType.GiftCombo);
            } else if (name.equals("prepaid")) {
                parseGiftGroup(giftGroupNode, GiftConfigType.PrepaidGift);
            } else if (name.equals("bigGift")) {
                parseBigGifts(giftGroupNode);
            }
        }
        // Runs after the whole loop, so the paid items exist when their flags are set, whichever
        // order the paid and bigGift elements appear in.
        checkBigGifts();

        // Success here means at least one paid item; otherwise the next cached file is tried, and
        // with none left the maps keep whatever was parsed.
        if (configMaps.get(GiftConfigType.PaidGift) == null || configMaps.get(GiftConfigType.PaidGift).isEmpty()) {
            if (!merges.isEmpty()) {
                parseLocalConfig(merges);
            }
        } else {
            Logger.info("GiftConfigParser",
                    "huiping, parseLocalGiftConfig succ! paidItems size " + configMaps.get(GiftConfigType.PaidGift).size());
        }

    }

    /**
     * An empty URL does nothing. The rewritten URL is saved under the GiftProps preference before
     * any file work, so it is recorded even if the load later fails. A download's onSuccess parses
     * the file, while onFailure does nothing and leaves the current maps as they are.
     */
    public void loadGiftConfig(String configUrl) {
        if (CollectionUtils.isEmpty(configUrl)) {
            return;
        }
        Logger.info("GiftConfigParser", "checkGiftConfig configUrl=" + configUrl);
        final String url = rewriteUrl(configUrl);
        AppPrefs.getInstance(com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getContext()).putString2(
                "GiftProps", url);
        String configFilePath = getConfigFilePath(url);
        // Called for its side effect: a file of 1000 bytes or less is deleted here, so the exists
        // check below treats it as missing and downloads it again.
        isConfigFileValid(configFilePath);
        if (!FileUtils.isFileExists(configFilePath)) {
            Logger.info("GiftConfigParser", "huiping, download giftConfig url = " + url + ", save to " + configFilePath);
            NetworkManager.getInstance().downloadFile(url, configFilePath, new DownloadCallback() {

                @Override
                public void onSuccess() {
                    parseGiftConfig(url);
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            // An existing file is reparsed unless paid gifts are already loaded from this same
            // URL. A new URL whose last segment matches an old cached file reuses that file
            // without downloading.
            if (configMaps.get(GiftConfigType.PaidGift).size() > 0 && url.equals(currentConfigUrl)) {
                Logger.info("GiftConfigParser", "mGiftConfigMap has paidGiftItems,no need to parseXml!");
                return;
            }
            parseGiftConfig(url);
        }
    }

    /**
     * Posts the parse to the ScheduledTaskRunner with zero delay, so the caller returns before the
     * file is read. The whole parse, the refresh callback and the update of currentConfigUrl all
     * run inside that task.
     */
    private void parseGiftConfig(final String url) {
        ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("GiftConfigParser", "huiping, parseGiftConfig url = " + url);
                String filePath = getConfigFilePath(url);
                NodeList nodeList = parseXmlFile(filePath);
                if (nodeList == null || nodeList.getLength() == 0) {
                    Logger.info("GiftConfigParser", "nodeList is null or empty,delete error xml");
                    // Keeps a copy of the bad file in the backup directory under the same name
                    // before the cached one is removed.
                    FileUtils.copyFile(filePath, getBackupConfigFilePath(url));
                    FileUtils.deleteFile(filePath);

                    if (retryCount < 1) {
                        retryCount = 1;
                        Logger.info("GiftConfigParser", "parseGiftConfig retry queryGiftConfig");
                        com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getCallback().clearGifts();
                    }

                    return;
                }
                synchronized (lock) {
                    bigGiftMap.clear();
                }
                Node paidNode = nodeList.item(0);
                NodeList giftItems = paidNode.getChildNodes();
                int itemCount = giftItems.getLength();
                for (int i = 0; i < itemCount; i++) {
                    Node giftGroupNode = giftItems.item(i);
                    String name = giftGroupNode.getNodeName();
                    if (name.equals("paid")) {
                        parseGiftGroup(giftGroupNode, GiftConfigType.PaidGift);
                    } else if (name.equals("free")) {
                        parseGiftGroup(giftGroupNode, GiftConfigType.FreeGift);
                    } else if (name.equals("combi")) {
                        parseGiftGroup(giftGroupNode, GiftConfigType.GiftCombo);
                    } else if (name.equals("prepaid")) {
                        parseGiftGroup(giftGroupNode, GiftConfigType.PrepaidGift);
                    } else if (name.equals("bigGift")) {
                        parseBigGifts(giftGroupNode);
                    }
                }
                checkBigGifts();
                if (configMaps.get(GiftConfigType.PaidGift) != null) {
                    Logger.info("GiftConfigParser",
                            "huiping, parseGiftConfig succ! paidItems size" + configMaps.get(GiftConfigType.PaidGift).size());
                }

                // Reached only on the success path; the failure branch above returns before
                // refresh and before currentConfigUrl changes.
                com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getCallback().refresh();

                currentConfigUrl = url;
            }
        }, 0);
    }

    /**
     * Only in the test environment, replaceFirst swaps the first match of the production static
     * host for the test host and port and keeps the rest of the URL. It takes a regex, hence the
     * escaped dots. Otherwise the URL is returned unchanged.
     */
    private String rewriteUrl(String path) {
        if (com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().isTestEnv()) {
            return path.replaceFirst("static\\.m\\.yy\\.com", "203.0.113.127:81");
        }

        return path;
    }

    /**
     * Sets isBig to true or false on each paid item by whether its type is a key in bigGiftMap;
     * for example, keys {7} mark paid type 7 big and type 8 not big. With no big gifts at all it
     * returns without touching the paid items.
     */
    private void checkBigGifts() {
        if (bigGiftMap.isEmpty()) {
            Logger.info("GiftConfigParser", "checkBigGift is emtpty");
            return;
        }
        Map<Integer, GiftConfigItemBase> pm = configMaps.get(GiftConfigType.PaidGift);
        for (Map.Entry<Integer, GiftConfigItemBase> me : pm.entrySet()) {
            GiftConfigItemBase gci = me.getValue();
            if (gci instanceof PaidGiftConfigItem) {
                PaidGiftConfigItem pgci = (PaidGiftConfigItem) gci;
                if (bigGiftMap.containsKey(pgci.type)) {
                    pgci.isBig = true;
                } else {
                    pgci.isBig = false;
                }
            }
        }
    }

    /**
     * Puts each item child into bigGiftMap by type, so a repeated type overwrites the earlier
     * entry. Clearing the map is left to the caller.
     */
    private void parseBigGifts(Node bigGiftNode) {
        BigGiftItem bgi = null;
        NodeList giftItems = bigGiftNode.getChildNodes();

        int itemCount = giftItems.getLength();
        for (int i = 0; i < itemCount; i++) {
            Node curItemNode = giftItems.item(i);
            if (curItemNode.getNodeName().equals("item")) {
                bgi = parseBigGiftItem(curItemNode);

                synchronized (lock) {
                    bigGiftMap.put(bgi.type, bgi);
                }
            }
        }
    }

    /**
     * Clears this type's map first, so a group element replaces that group wholesale. The switch
     * picks the item parser for the type, and each parsed item is inserted under its type
     * attribute.
     */
    private void parseGiftGroup(Node paidGiftsNode, GiftConfigType type) {
        GiftConfigItemBase configItem = null;
        Map<Integer, GiftConfigItemBase> configMap = configMaps.get(type);
        synchronized (lock) {
            configMap.clear();
        }

        NodeList giftItems = paidGiftsNode.getChildNodes();

        int itemCount = giftItems.getLength();
        for (int i = 0; i < itemCount; i++) {
            Node curItemNode = giftItems.item(i);
            if (curItemNode.getNodeName().equals("item")) {
                configItem = null;
                switch (type) {
                    case FreeGift:
                        configItem = parseFreeGiftItem(curItemNode);
                        break;

                    case PaidGift:
                        configItem = parsePaidGiftItem(curItemNode);
                        break;

                    case GiftCombo:
                        configItem = parseComboGiftItem(curItemNode);
                        break;

                    case PrepaidGift:
                        configItem = parsePrepaidGiftItem(curItemNode);
                        break;

                    default:
                        break;
                }
                if (configItem != null) {
                    synchronized (lock) {
                        configMap.put(configItem.type, configItem);
                    }
                }
            }
        }
    }

    /**
     * Copies the known attributes into a new BigGiftItem and ignores any others; every URL
     * attribute except the thumbnail goes through rewriteUrl. A missing numeric attribute leaves
     * its int field at 0.
     */
    private BigGiftItem parseBigGiftItem(Node bigGiftNode) {
        BigGiftItem bigGiftItem = new BigGiftItem();
        NamedNodeMap attrs = bigGiftNode.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_TYPE")) {
                bigGiftItem.type = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_PC_URL")) {
                bigGiftItem.pcUrl = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILETIME")) {
                bigGiftItem.mobileTime = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILEFRAME")) {
                bigGiftItem.mobileFrame = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_THUMBNAIL_URL")) {
                bigGiftItem.thumbnailUrl = attrs.item(i).getNodeValue();
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILE_URL")) {
                bigGiftItem.mobileUrl = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILE_SVG_URL")) {
                bigGiftItem.mobileSvgUrl = rewriteUrl(attrs.item(i).getNodeValue());
            }
        }
        return bigGiftItem;
    }

    /**
     * Builds a PrePaidGiftConfigItem, which must be a FreeGiftConfigItem subtype to fit this
     * return type, yet reads the same PAID_ attribute names as parsePaidGiftItem. The item lands
     * in the PrepaidGift map, so getFreeGifts, which reads only the FreeGift map, does not return
     * it.
     */
    private FreeGiftConfigItem parsePrepaidGiftItem(Node singleItem) {
        FreeGiftConfigItem item = new PrePaidGiftConfigItem();
        NamedNodeMap attrs = singleItem.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (attrs.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                // Strips only a trailing literal "5.0" from the name, so "Rose5.0" becomes "Rose"
                // and "5.0" elsewhere in the name is kept; the other item parsers trim names the
                // same way.
                item.name = attrs.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = attrs.item(i).getNodeValue();
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.gifPath = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = rewriteUrl(attrs.item(i).getNodeValue());
            }
        }
        return item;
    }

    private PaidGiftConfigItem parsePaidGiftItem(Node singleItem) {
        PaidGiftConfigItem item = new PaidGiftConfigItem();
        NamedNodeMap attrs = singleItem.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (attrs.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                item.name = attrs.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = attrs.item(i).getNodeValue();
            } else if (attrs.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.gifPath = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = rewriteUrl(attrs.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Reads the FREE_ attribute names plus the shared icon and price attributes, with
     * FREE_PROPS_IMAGE filling gifPath. business and orderId go through StringUtils2.safeParseInt,
     * while the other numbers use Integer.valueOf.
     */
    private FreeGiftConfigItem parseFreeGiftItem(Node singleItem) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        NamedNodeMap attrs = singleItem.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (attrs.item(i).getNodeName().equals("FREE_PROPS_TYPE")) {
                item.type = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_NAME")) {
                item.name = attrs.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_NUM")) {
                item.num = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_DESCRIPTION")) {
                item.description = attrs.item(i).getNodeValue();
            } else if (attrs.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_IMAGE")) {
                item.gifPath = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_GRADE")) {
                item.grade = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_BUSINESS")) {
                item.business = FreeGiftConfigItem.Business.get(StringUtils2.safeParseInt(attrs.item(i).getNodeValue()));
            } else if (attrs.item(i).getNodeName().equals("FREE_PROPS_ORDERID")) {
                item.orderId = StringUtils2.safeParseInt(attrs.item(i).getNodeValue());
            }
        }
        return item;
    }

    private ComboGiftConfigItem parseComboGiftItem(Node singleItem) {
        ComboGiftConfigItem item = new ComboGiftConfigItem();
        NamedNodeMap attrs = singleItem.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (attrs.item(i).getNodeName().equals("COMBI_TYPE")) {
                item.type = Integer.valueOf(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("COMBI_NAME")) {
                item.name = attrs.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(i).getNodeName().equals("COMBI_PAID_PROPS_ID")) {
                // A comma-separated list of key:value pairs put into propsId: "101:2,102:5" gives
                // {101=2, 102=5}, and a piece without a colon, such as "103", is skipped.
                String[] propIdPairs = attrs.item(i).getNodeValue().split("\\,");
                for (int j = 0; j < propIdPairs.length; j++) {
                    String[] pairItems = propIdPairs[j].split("\\:");
                    if (pairItems.length > 1) {
                        item.propsId.put(Integer.valueOf(pairItems[0]), Integer.valueOf(pairItems[1]));
                    }
                }
            } else if (attrs.item(i).getNodeName().equals("COMBI_MB_ICON_URL")) {
                item.mbIconUrl = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("COMBI_MB_EFFECT_URL")) {
                item.mbEffectUrl = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("FLASH_URL")) {
                item.flashUrl = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("COMBI_7Z_RES_URL")) {
                item.resUrl7z = rewriteUrl(attrs.item(i).getNodeValue());
            } else if (attrs.item(i).getNodeName().equals("COMBI_WEB_RES_URL")) {
                item.webResUrl = rewriteUrl(attrs.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Returns the document's top-level child nodes, or null after logging any failure to open or
     * parse; both callers treat null and an empty list alike. The stream is closed in finally on
     * both paths.
     */
    private NodeList parseXmlFile(String xmlPath) {
        FileInputStream is = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the downloaded config
            factory.setExpandEntityReferences(false);
            // Parsers that lack these features throw ParserConfigurationException, which is
            // ignored so parsing still goes ahead with only entity expansion turned off.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // parse an XML file into a DOM tree
            is = new FileInputStream(xmlPath);
            Document document = builder.parse(is);
            return document.getChildNodes();
        } catch (Exception ex) {
            Logger.error("GiftConfigParser", "" + ex.toString());
        } finally {
            FileUtils2.closeQuietly(is);
        }
        return null;
    }

    private String getConfigFilePath(String url) {
        int index = url.lastIndexOf(File.separatorChar);
        String configFileName = index != -1 ? url.substring(index + 1) : url;
        String fileFilePath =
                com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getConfigDir().getAbsolutePath() + File.separator +
                        configFileName;
        return fileFilePath;
    }

    /**
     * Same name rule as getConfigFilePath, but placed in the backup directory.
     */
    private String getBackupConfigFilePath(String url) {
        int index = url.lastIndexOf(File.separatorChar);
        String configFileName = index != -1 ? url.substring(index + 1) : url;
        String fileFilePath =
                com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getBackupDir().getAbsolutePath() + File.separator +
                        configFileName;
        return fileFilePath;
    }

    /**
     * A path is valid only when its file is longer than 1000 bytes, so 1001 passes and 1000 fails.
     * File.length gives 0 for a missing file, and that file is not deleted because exists is
     * false; a short file that exists is deleted.
     */
    private boolean isConfigFileValid(String configFile) {
        if (CollectionUtils.isEmpty(configFile)) {
            return false;
        }
        File file = new File(configFile);
        long length = file.length();
        if (length > 1000) {
            Logger.debug("GiftConfigParser", "huiping, file valid, length = " + length + " byte");
            return true;
        } else {
            if (file.exists()) {
                file.delete();
                Logger.error("GiftConfigParser", "huiping, file inValid, length = " + length + " byte, delete it!");
            }
        }
        return false;
    }

    /**
     * Holds one bigGift item. The string fields start empty, so attributes absent from the XML
     * read as empty strings rather than null.
     */
    public static class BigGiftItem {
        public int type;
        public int mobileFrame;
        public int mobileTime;
        public String pcUrl = "";
        public String thumbnailUrl = "";
        public String mobileUrl = "";
        public String mobileSvgUrl = "";
    }
}
