/*
 * Keeps in-memory catalogs of gift items parsed from locally cached XML files, one map per
 * GiftPropsType, and answers lookups by numeric type. The constructor fills the maps from the
 * remote config URLs remembered in ConfigStore. Later, a channel notification (message 134) brings
 * new URLs: each one is stored, then either downloaded when no cached copy exists or reparsed when
 * it differs from the URL last parsed. Finished downloads (message 1) are routed back to the
 * matching parser by their tag. Every successful parse replaces one or two maps and posts message
 * 133 carrying the affected type.
 */
package com.yy.a.appmodel.ent;

import android.annotation.SuppressLint;
import android.content.Context;

import com.duowan.mobile.download.DownloadNotification;
import com.duowan.mobile.download.Downloader;
import com.duowan.mobile.env.ServerEnv;
import com.duowan.mobile.model.channel.ChannelHost;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.ModelManager;
import com.duowan.mobile.service.NotificationCenter;
import com.duowan.mobile.storage.prefs.ConfigStore;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.file.CacheFileHelper;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ChannelGiftProtos {
	/**
	 * Used only to turn a remote config URL into its local cache file path through
	 * CacheFileHelper.
	 */
	private Context context;
	/**
	 * Maps each GiftPropsType to a LinkedHashMap from item type to item, so items keep file order.
	 * All five entries are created in the constructor and never replaced; parsers only clear and
	 * refill them, so the unchecked casts elsewhere never see null.
	 */
	private Map propsByType = new HashMap();

	/**
	 * The URL last parsed successfully for each file kind, starting as "" so the equals checks in
	 * ChannelCallback work before any parse. The V4 file fills both the V4 and V4Free maps, so it
	 * has a single field.
	 */
	private String v4Url = "";
	private String normalUrl = "";
	private String specialUrl = "";
	private String freeUrl = "";
	/**
	 * Held in fields so the registered handlers stay reachable for as long as this object lives.
	 */
	private DownloadPropsConfigNotifyCallback downloadCallback;
	private ChannelCallback channelCallback;

	/**
	 * Builds empty maps first, then registers both handlers, and only then parses the cached
	 * files. Each parse that succeeds posts message 133 while construction is still running.
	 */
	public ChannelGiftProtos(Context context) {
		this.context = context;

		propsByType.put(GiftPropsType.GiftPropsTypeV4, new LinkedHashMap<Integer, GiftPaidPropsItem>());
		propsByType.put(GiftPropsType.GiftPropsTypeV4Free, new LinkedHashMap<Integer, GiftFreePropsItem>());
		propsByType.put(GiftPropsType.GiftPropsTypeNormal, new LinkedHashMap<Integer, GiftPaidPropsItem>());
		propsByType.put(GiftPropsType.GiftPropsTypeSpecial, new LinkedHashMap<Integer, GiftSpecialPropsItem>());
		propsByType.put(GiftPropsType.GiftPropsTypeFree, new LinkedHashMap<Integer, GiftFreePropsItem>());

		downloadCallback = new DownloadPropsConfigNotifyCallback();
		NotificationCenter.register(DownloadNotification.class, downloadCallback);
		channelCallback = new ChannelCallback();
		NotificationCenter.register(ChannelHost.class, channelCallback);
		
		Logger.debug("HttpProtos", "parsePropsConfig");
		// These keys hold remote URLs written by ChannelCallback, not local paths; each parser
		// maps a URL to its cache file itself.
		String v4Path = ConfigStore.getInstance().getString("V4_URL");
		String normalPath = ConfigStore.getInstance().getString("Normal_URL");
		String specialPath = ConfigStore.getInstance().getString("SPECIAL_URL");
		String freePath = ConfigStore.getInstance().getString("FREE_URL");

		// A kind whose URL was never stored is skipped and its map stays empty until a channel
		// notification arrives.
		if (v4Path != null) {
			parseV4Config(v4Path);
		}

		if (normalPath != null) {
			parseNormalConfig(normalPath);
		}

		if (specialPath != null) {
			parseSpecialConfig(specialPath);
		}

		if (freePath != null) {
			parseFreeConfig(freePath);
		}
	}

	/**
	 * Set once by each item subclass's constructor: Paid for GiftPaidPropsItem, Special for
	 * GiftSpecialPropsItem, Free for GiftFreePropsItem.
	 */
	public static enum GiftPropsCategory {
		GiftPropsTypePaid, 
		GiftPropsTypeSpecial, 
		GiftPropsTypeFree, 
	}

	/**
	 * GiftPropsTypeV4Free has no file or download of its own and is filled only from the "free"
	 * section of the V4 file. GiftPropsTypeV4 and GiftPropsTypeNormal both hold GiftPaidPropsItem
	 * values.
	 */
	public static enum GiftPropsType {
		GiftPropsTypeV4, // key: type, value: GiftPaidPropsItem
		GiftPropsTypeV4Free, 
		GiftPropsTypeNormal, 
		GiftPropsTypeSpecial, // key: type, value: GiftSpecialPropsItem
		GiftPropsTypeFree, // key: type, value: GiftFreePropsItem
	}

	/**
	 * Fields shared by every item kind. Each field stays null when its attribute is absent from
	 * the XML element.
	 */
	public static class GiftPropsItem {
		public Integer type;
		public String name;
		public String iconPath;
		private GiftPropsCategory category;

		public GiftPropsItem(GiftPropsCategory category) {
			this.category = category;
		}
	}

	/**
	 * Filled by parsePaidItem from attributes with the PAID_PROPS_ prefix, plus DWB_PROPS_PRICE
	 * and PROPS_MOBILE_ICON_PATH.
	 */
	public static final class GiftPaidPropsItem extends GiftPropsItem {
		public Integer price;
		public Integer grade;
		public String description;
		public String giftPath;

		public GiftPaidPropsItem() {
			super(GiftPropsCategory.GiftPropsTypePaid);
		}

		@Override
		public String toString() {
			return "GiftPaidPropsItem [price=" + price + ", grade=" + grade + ", description=" + description + ", giftPath=" + giftPath + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + "]";
		}

	}

	/**
	 * Filled inline in parseSpecialConfig. It is the only kind with a second animation path,
	 * giftPath2.
	 */
	public static final class GiftSpecialPropsItem extends GiftPropsItem {
		public Integer price;
		public String description;
		public String giftPath;
		public String giftPath2;

		public GiftSpecialPropsItem() {
			super(GiftPropsCategory.GiftPropsTypeSpecial);
		}

		@Override
		public String toString() {
			return "GiftSpecialPropsItem [price=" + price + ", description=" + description + ", giftPath=" + giftPath + ", giftPath2=" + giftPath2 + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + "]";
		}

	}

	/**
	 * Filled by parseFreeItem. The grade field also serves as the price that getPrice reports for
	 * free items.
	 */
	public static final class GiftFreePropsItem extends GiftPropsItem {
		public Integer num;
		public String description;
		public String image;
		public Integer grade;

		public GiftFreePropsItem() {
			super(GiftPropsCategory.GiftPropsTypeFree);
		}

		@Override
		public String toString() {
			return "GiftFreePropsItem [num=" + num + ", description=" + description + ", image=" + image + ", grade=" + grade + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + "]";
		}

	}

	/**
	 * Searches the maps in a fixed order: V4, V4Free, Normal, Free, then Special. If the same type
	 * number appears in more than one map, the earliest map in that order wins. Returns null when
	 * no map has the type.
	 */
	public GiftPropsItem findProp(int type) {
		GiftPropsItem item = null;

		item = (GiftPropsItem) ((LinkedHashMap) propsByType.get(GiftPropsType.GiftPropsTypeV4)).get(type);

		if (item != null) {
			return item;
		}

		item = (GiftPropsItem) ((LinkedHashMap) propsByType.get(GiftPropsType.GiftPropsTypeV4Free)).get(type);

		if (item != null) {
			return item;
		}

		item = (GiftPropsItem) ((LinkedHashMap) propsByType.get(GiftPropsType.GiftPropsTypeNormal)).get(type);

		if (item != null) {
			return item;
		}

		item = (GiftPropsItem) ((LinkedHashMap) propsByType.get(GiftPropsType.GiftPropsTypeFree)).get(type);

		if (item != null) {
			return item;
		}

		item = (GiftPropsItem) ((LinkedHashMap) propsByType.get(GiftPropsType.GiftPropsTypeSpecial)).get(type);

		if (item != null) {
			return item;
		}

		return null;
	}

	/**
	 * Paid items report price and free items report grade. Special items and unknown types fall
	 * through to 0; for example, a type found only in the Special map yields 0 even though that
	 * item has a price.
	 */
	public int getPrice(int type) {
		int price = 0;

		GiftPropsItem item = findProp(type);

		if (item instanceof GiftPaidPropsItem) {
			price = ((GiftPaidPropsItem) item).price.intValue();
		} else if (item instanceof GiftFreePropsItem) {
			price = ((GiftFreePropsItem) item).grade.intValue();
		}

		return price;
	}

	/**
	 * Hands out the live map, not a copy. A later parse clears and refills it in place, so callers
	 * see the change.
	 */
	public LinkedHashMap getPropsByType(GiftPropsType type) {
		return propsByType.containsKey(type) ? (LinkedHashMap) propsByType.get(type) : null;
	}
	
	/**
	 * Returns null both for an unknown type and for an item that had no icon attribute.
	 */
	public String getIconPath(int type) {
		String iconPath = null;

		GiftPropsItem item = findProp(type);

		if (item != null) {
			iconPath = item.iconPath;
		}

		return iconPath;
	}
	
	/**
	 * Receives download results, which can include downloads not started here. The tag check below
	 * keeps only tasks started by ChannelCallback.
	 */
	@SuppressLint("HandlerLeak")
	private class DownloadPropsConfigNotifyCallback extends CallbackHandler {
		@NotificationCenter.MessageHandler(message = 1)
		@SuppressLint("HandlerLeak")
		public void onDownloadResult(Downloader.Result result) {
			// The tag is compared by exact class, so a result whose tag is any other object is
			// ignored.
			if (result.tag != null && result.tag.getClass().equals(GiftPropsType.class)) {
				GiftPropsType type = (GiftPropsType) result.tag;

				Logger.debug("HttpProtos", "DownloadPropsConfigNotifyCallback result:%s", result.status);
				Logger.debug("HttpProtos", "DownloadPropsConfigNotifyCallback type:%s, url:%s", type, result.url);
				// result.url is the remote URL, so the parser derives the same cache path the
				// download wrote to and records this URL as last parsed. V4Free has no case
				// because no task is ever tagged with it.
				switch (type) {
					case GiftPropsTypeV4:
						parseV4Config(result.url);
						break;
					case GiftPropsTypeNormal:
						parseNormalConfig(result.url);
						break;
					case GiftPropsTypeSpecial:
						parseSpecialConfig(result.url);
						break;
					case GiftPropsTypeFree:
						parseFreeConfig(result.url);
						break;
				}

			}
		}
	}

	// For the two listed channels on the test server, gift hosts are redirected to a fixed address.
	private static String rewriteHost(String url) {
		String s = url;
		
		// The current channel's id decides the rewrite, so this needs a ChannelHost model with a
		// current channel at call time.
		int appId = ((ChannelHost) ModelManager.getInstance().getModel(ChannelHost.class)).getCurrentChannel().getId();
		
		if (ServerEnv.getInstance().isTestServer() && (appId == 61035910 || appId == 94636966)) {
			// The longer host is replaced first so it collapses to the address as a whole. Running
			// the general pattern first would leave "static." stuck in front of the address, e.g.
			// "static.m.gifts.example/x" would become "static." plus the address plus "/x".
			s = s.replaceFirst("static\\.m\\.gifts\\.example", "203.0.113.12:81");
			s = s.replaceAll("m\\.gifts\\.example", "203.0.113.12:81");
		}

		return s;
	}

	/**
	 * Reads the V4 file, whose root contains "paid" and "free" sections. Paid items go to the V4
	 * map and free items to the V4Free map.
	 */
	private void parseV4Config(String path) {
		Logger.debug("HttpProtos", "parseV4PropsConfig:%s", path);

		NodeList nodeList = loadDocument(CacheFileHelper.getLocalPath(context, path));

		// Maps are cleared only after the file has loaded. A missing or unparsable file keeps the
		// previous contents, leaves v4Url unchanged and posts nothing.
		if (nodeList != null && nodeList.getLength() != 0) {
			LinkedHashMap<Integer, GiftPaidPropsItem> map = (LinkedHashMap<Integer, GiftPaidPropsItem>) propsByType.get(GiftPropsType.GiftPropsTypeV4);
			map.clear();
			LinkedHashMap<Integer, GiftFreePropsItem> freeMap = (LinkedHashMap<Integer, GiftFreePropsItem>) propsByType.get(GiftPropsType.GiftPropsTypeV4Free);
			freeMap.clear();

			// Item 0 of the document's child list is taken as the root element. Its children are
			// the category sections, and text nodes between them are skipped by the name checks.
			Node root = nodeList.item(0);
			NodeList categories = root.getChildNodes();

			for (int i = 0, n = categories.getLength(); i < n; i++) {
				Node category = categories.item(i);
				String categoryName = category.getNodeName();

				// Any section other than "paid" or "free" is ignored.
				if (categoryName.equals("paid")) {
					NodeList items = category.getChildNodes();

					for (int j = 0, m = items.getLength(); j < m; j++) {
						Node item = items.item(j);

						if (item.getNodeName().equals("item")) {
							GiftPaidPropsItem curItem = parsePaidItem(item);
							// Keyed by the parsed type. A repeated type overwrites the earlier
							// item but keeps the first one's position in the LinkedHashMap, and an
							// item without a type attribute is stored under a null key.
							map.put(curItem.type, curItem);
						}
					}

				} else if (categoryName.equals("free")) {
					NodeList items = category.getChildNodes();

					for (int j = 0, m = items.getLength(); j < m; j++) {
						Node item = items.item(j);

						if (item.getNodeName().equals("item")) {
							GiftFreePropsItem curItem = parseFreeItem(item);
							freeMap.put(curItem.type, curItem);
						}
					}
				}
			}

			// Recorded only after a successful load, so a later notification with the same URL
			// skips the reparse.
			v4Url = path;

			Logger.debug("GIFT_CONFIG", "V4PropsConfig parsed, size: %d", map.size());
			// One message covers both V4 maps; nothing is posted separately for V4Free.
			postMessage(GiftPropsType.GiftPropsTypeV4);
		}
	}

	/**
	 * Flat file: the root's "item" children are all paid items and go to the Normal map.
	 */
	private void parseNormalConfig(String path) {
		Logger.debug("HttpProtos", "parseNormalConfig:%s", path);

		NodeList nodeList = loadDocument(CacheFileHelper.getLocalPath(context, path));

		if (nodeList != null && nodeList.getLength() != 0) {
			LinkedHashMap<Integer, GiftPaidPropsItem> map = (LinkedHashMap<Integer, GiftPaidPropsItem>) propsByType.get(GiftPropsType.GiftPropsTypeNormal);
			map.clear();

			Node root = nodeList.item(0);
			NodeList items = root.getChildNodes();

			for (int i = 0, n = items.getLength(); i < n; i++) {
				Node item = items.item(i);

				if (item.getNodeName().equals("item")) {
					GiftPaidPropsItem curItem = parsePaidItem(item);
					map.put(curItem.type, curItem);
				}
			}

			// Lets ChannelCallback skip reparsing when the same URL arrives again.
			normalUrl = path;

			Logger.debug("GIFT_CONFIG", "NormalPropsConfig parsed, size: %d", map.size());
			postMessage(GiftPropsType.GiftPropsTypeNormal);
		}
	}

	/**
	 * Special items use their own attribute names, so they are read inline here instead of through
	 * a shared helper.
	 */
	private void parseSpecialConfig(String path) {
		Logger.debug("HttpProtos", "parseSpecialConfig:%s", path);

		NodeList nodeList = loadDocument(CacheFileHelper.getLocalPath(context, path));
		if (nodeList != null && nodeList.getLength() != 0) {
			LinkedHashMap<Integer, GiftSpecialPropsItem> map = (LinkedHashMap<Integer, GiftSpecialPropsItem>) propsByType.get(GiftPropsType.GiftPropsTypeSpecial);
			map.clear();

			Node root = nodeList.item(0);
			NodeList items = root.getChildNodes();

			for (int i = 0, n = items.getLength(); i < n; i++) {
				Node item = items.item(i);

				if (item.getNodeName().equals("item")) {
					// Each attribute is matched by exact name, and unknown attributes are ignored.
					// Integer.valueOf throws on a non-numeric type or price, and nothing inside
					// this method catches that.
					GiftSpecialPropsItem curProp = new GiftSpecialPropsItem();

					NamedNodeMap attributes = item.getAttributes();
					for (int j = 0, m = attributes.getLength(); j < m; j++) {
						if (attributes.item(j).getNodeName().equals("SPEC_PROPS_TYPE")) {
							curProp.type = Integer.valueOf(attributes.item(j).getNodeValue());
						} else if (attributes.item(j).getNodeName().equals("SPEC_PROPS_NAME")) {
							// Drops a trailing "5.0" from the name only; e.g. "Rose5.0" becomes
							// "Rose", while "5.0Rose" is left unchanged.
							curProp.name = attributes.item(j).getNodeValue().replaceAll("5\\.0$", "");
						} else if (attributes.item(j).getNodeName().equals("DWB_PROPS_PRICE")) {
							curProp.price = Integer.valueOf(attributes.item(j).getNodeValue());
						} else if (attributes.item(j).getNodeName().equals("SPEC_PROPS_DESCRIPTION")) {
							curProp.description = attributes.item(j).getNodeValue();
						} else if (attributes.item(j).getNodeName().equals("SPEC_PROPS_ICON_PATH")) {
							curProp.iconPath = attributes.item(j).getNodeValue();
						} else if (attributes.item(j).getNodeName().equals("SPEC_PROPS_GIF_PATH")) {
							curProp.giftPath = attributes.item(j).getNodeValue();
						} else if (attributes.item(j).getNodeName().equals("SPEC_PROPS_GIF_PATH2")) {
							curProp.giftPath2 = attributes.item(j).getNodeValue();
						}
					}

					map.put(curProp.type, curProp);
				}

			}

			specialUrl = path;

			// Unlike the V4 and Normal parsers, this one logs no size before posting.
			postMessage(GiftPropsType.GiftPropsTypeSpecial);
		}
	}

	/**
	 * Flat file of free items that fills the Free map, separate from the V4Free map filled by the
	 * V4 file.
	 */
	private void parseFreeConfig(String path) {
		Logger.debug("HttpProtos", "parseFreeConfig:%s", path);

		NodeList nodeList = loadDocument(CacheFileHelper.getLocalPath(context, path));

		if (nodeList != null && nodeList.getLength() != 0) {
			LinkedHashMap<Integer, GiftFreePropsItem> map = (LinkedHashMap<Integer, GiftFreePropsItem>) propsByType.get(GiftPropsType.GiftPropsTypeFree);
			map.clear();

			Node root = nodeList.item(0);
			NodeList items = root.getChildNodes();

			for (int i = 0, n = items.getLength(); i < n; i++) {
				Node item = items.item(i);

				if (item.getNodeName().equals("item")) {
					GiftFreePropsItem curItem = parseFreeItem(item);
					map.put(curItem.type, curItem);
				}
			}

			freeUrl = path;

			postMessage(GiftPropsType.GiftPropsTypeFree);
		}
	}

	/**
	 * Shared by the V4 "paid" section and the Normal file. Attribute order in the XML does not
	 * matter, because every attribute is checked against every known name.
	 */
	private static GiftPaidPropsItem parsePaidItem(Node node) {
		GiftPaidPropsItem curItem = new GiftPaidPropsItem();
		NamedNodeMap attributes = node.getAttributes();

		for (int i = 0, n = attributes.getLength(); i < n; i++) {
			if (attributes.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
				curItem.type = Integer.valueOf(attributes.item(i).getNodeValue());
			} else if (attributes.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
				// The same trailing "5.0" removal applied to names in every parser.
				curItem.name = attributes.item(i).getNodeValue().replaceAll("5\\.0$", "");
			} else if (attributes.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
				curItem.price = Integer.valueOf(attributes.item(i).getNodeValue());
			} else if (attributes.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
				curItem.grade = Integer.valueOf(attributes.item(i).getNodeValue());
			} else if (attributes.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
				curItem.description = attributes.item(i).getNodeValue();
			} else if (attributes.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
				curItem.giftPath = attributes.item(i).getNodeValue();
			} else if (attributes.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
				// Only paid icons pass through rewriteHost, so the test-server redirect applies to
				// them and not to free or special icons.
				curItem.iconPath = rewriteHost(attributes.item(i).getNodeValue());
			}
		}

		return curItem;
	}

	/**
	 * Shared by the V4 "free" section and the Free file.
	 */
	private static GiftFreePropsItem parseFreeItem(Node node) {
		GiftFreePropsItem curItem = new GiftFreePropsItem();
		NamedNodeMap attributes = node.getAttributes();

		for (int i = 0, n = attributes.getLength(); i < n; i++) {
			if (attributes.item(i).getNodeName().equals("FREE_PROPS_TYPE")) {
				curItem.type = Integer.valueOf(attributes.item(i).getNodeValue());
			} else if (attributes.item(i).getNodeName().equals("FREE_PROPS_NAME")) {
				curItem.name = attributes.item(i).getNodeValue().replaceAll("5\\.0$", "");
			} else if (attributes.item(i).getNodeName().equals("FREE_PROPS_NUM")) {
				curItem.num = Integer.valueOf(attributes.item(i).getNodeValue());
			} else if (attributes.item(i).getNodeName().equals("FREE_PROPS_DESCRIPTION")) {
				curItem.description = attributes.item(i).getNodeValue();
			} else if (attributes.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
				// Stored exactly as given, with no host rewrite.
				curItem.iconPath = attributes.item(i).getNodeValue();
			} else if (attributes.item(i).getNodeName().equals("FREE_PROPS_IMAGE")) {
				curItem.image = attributes.item(i).getNodeValue();
			} else if (attributes.item(i).getNodeName().equals("FREE_PROPS_GRADE")) {
				curItem.grade = Integer.valueOf(attributes.item(i).getNodeValue());
			}
		}

		return curItem;
	}

	/**
	 * Returns the document's top-level child nodes, or null when anything fails, including a
	 * missing file or malformed XML; the failure is only logged. Callers treat null and an empty
	 * list alike as "keep the old data".
	 */
	private NodeList loadDocument(String path) {
		NodeList doc = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// External entity resolution is turned off where the parser supports it. An
				// unsupported feature is ignored so parsing can still go ahead.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// not every parser supports these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			FileInputStream in = new FileInputStream(path);
			try {
				Document document = db.parse(in);
				// The stream is closed in the finally block even when parsing throws. That
				// exception then reaches the outer catch and the method returns null.
				doc = document.getChildNodes();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error(this, e.toString());
		}

		return doc;
	}

	/**
	 * Every catalog change goes out as notification 133 with this object as sender and the changed
	 * GiftPropsType as its argument.
	 */
	private void postMessage(Object... messages) {
		NotificationCenter.post(this, 133, messages);
	}

	/**
	 * Handles message 134 by processing the four config URLs in the order V4, Normal, Special,
	 * Free. Each block follows the same steps, and a null config is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private class ChannelCallback extends CallbackHandler {
		@NotificationCenter.MessageHandler(message = 134)
		public void onPropsConfigNotifyNew(ChannelProtoParser.PropsConfigNotify config) {
			if (config != null) {
				Logger.debug(this, "Robin PropsConfigNotify onPropsConfigNotifyNew props_url_v4: %s, props_url_normal: %s, props_url_special: %s, props_url_free: %s", config.props_url_v4, config.props_url_normal, config.props_url_special, config.props_url_free);

				// 处理V4礼品更新
				{
					String url;
					// The redirect is applied before storing or comparing, so the stored URL, the
					// cache path and the last-parsed fields all use the rewritten form.
					url = rewriteHost(config.props_url_v4);

					Logger.debug("GIFT", "OnPropsConfigNotify, type: %s, url: %s", GiftPropsType.GiftPropsTypeV4, url);

					// Stored before any download finishes, so the next constructor run finds this
					// URL even if its file never arrives; the constructor then loads nothing for
					// it.
					ConfigStore.getInstance().putString("V4_URL", url);

					String path = CacheFileHelper.getLocalPath(context, url);
					// A missing cache file triggers a download, and the tagged result is parsed
					// later by DownloadPropsConfigNotifyCallback. An existing file is parsed right
					// away, but only when its URL differs from the one last parsed.
					if (!CacheFileHelper.exists(path)) {
						Logger.debug("GIFT", "OnPropsConfigNotify download config file: %s", GiftPropsType.GiftPropsTypeV4);
						Downloader.Task params = new Downloader.Task(url, path, Downloader.Priority.Default, 1);
						params.tag = GiftPropsType.GiftPropsTypeV4;

						params.start();
					} else if (!v4Url.equals(url)) {
						// The switch value is the constant for this block, so the V4 case always
						// runs.
						switch (GiftPropsType.GiftPropsTypeV4) { 
							case GiftPropsTypeV4:
								parseV4Config(url);
								break;
							case GiftPropsTypeNormal:
								parseNormalConfig(url);
								break;
							case GiftPropsTypeSpecial:
								parseSpecialConfig(url);
								break;
							case GiftPropsTypeFree:
								parseFreeConfig(url);
								break;
						}
					}
				}

				// 处理普通礼品更新
				{
					String url;
					url = rewriteHost(config.props_url_normal);

					Logger.debug("GIFT", "OnPropsConfigNotify, type: %s, url: %s", GiftPropsType.GiftPropsTypeNormal, url);

					ConfigStore.getInstance().putString("Normal_URL", url);

					String path = CacheFileHelper.getLocalPath(context, url);
					// Same steps as the V4 block, for the Normal URL and the normalUrl field.
					if (!CacheFileHelper.exists(path)) {
						Logger.debug("GIFT", "OnPropsConfigNotify download config file: %s", GiftPropsType.GiftPropsTypeNormal);
						Downloader.Task params = new Downloader.Task(url, path, Downloader.Priority.Default, 1);
						params.tag = GiftPropsType.GiftPropsTypeNormal;

						params.start();
					} else if (!normalUrl.equals(url)) {
						// The switch value is the constant for this block, so the Normal case
						// always runs.
						switch (GiftPropsType.GiftPropsTypeNormal) {
							case GiftPropsTypeV4:
								parseV4Config(url);
								break;
							case GiftPropsTypeNormal:
								parseNormalConfig(url);
								break;
							case GiftPropsTypeSpecial:
								parseSpecialConfig(url);
								break;
							case GiftPropsTypeFree:
								parseFreeConfig(url);
								break;
						}
					}
				}

				// 处理特殊礼品更新
				{
					String url;
					url = rewriteHost(config.props_url_special);

					Logger.debug("GIFT", "OnPropsConfigNotify, type: %s, url: %s", GiftPropsType.GiftPropsTypeSpecial, url);

					ConfigStore.getInstance().putString("SPECIAL_URL", url);

					String path = CacheFileHelper.getLocalPath(context, url);
					// Same steps as the V4 block, for the Special URL and the specialUrl field.
					if (!CacheFileHelper.exists(path)) {
						Logger.debug("GIFT", "OnPropsConfigNotify download config file: %s", GiftPropsType.GiftPropsTypeSpecial);
						Downloader.Task params = new Downloader.Task(url, path, Downloader.Priority.Default, 1);
						params.tag = GiftPropsType.GiftPropsTypeSpecial;

						params.start();
					} else if (!specialUrl.equals(url)) {
						// The switch value is the constant for this block, so the Special case
						// always runs.
						switch (GiftPropsType.GiftPropsTypeSpecial) {
							case GiftPropsTypeV4:
								parseV4Config(url);
								break;
							case GiftPropsTypeNormal:
								parseNormalConfig(url);
								break;
							case GiftPropsTypeSpecial:
								parseSpecialConfig(url);
								break;
							case GiftPropsTypeFree:
								parseFreeConfig(url);
								break;
						}
					}
				}

				// 处理免费礼品更新
				{
					String url;
					url = rewriteHost(config.props_url_free);

					Logger.debug("GIFT", "OnPropsConfigNotify, type: %s, url: %s", GiftPropsType.GiftPropsTypeFree, url);

					ConfigStore.getInstance().putString("FREE_URL", url);

					String path = CacheFileHelper.getLocalPath(context, url);
					// Same steps as the V4 block, for the Free URL and the freeUrl field. The
					// download tag is what lets the result handler pick parseFreeConfig.
					if (!CacheFileHelper.exists(path)) {
						Logger.debug("GIFT", "OnPropsConfigNotify download config file: %s", GiftPropsType.GiftPropsTypeFree);
						Downloader.Task params = new Downloader.Task(url, path, Downloader.Priority.Default, 1);
						params.tag = GiftPropsType.GiftPropsTypeFree;

						params.start();
					} else if (!freeUrl.equals(url)) {
						// The switch value is the constant for this block, so the Free case always
						// runs.
						switch (GiftPropsType.GiftPropsTypeFree) {
							case GiftPropsTypeV4:
								parseV4Config(url);
								break;
							case GiftPropsTypeNormal:
								parseNormalConfig(url);
								break;
							case GiftPropsTypeSpecial:
								parseSpecialConfig(url);
								break;
							case GiftPropsTypeFree:
								parseFreeConfig(url);
								break;
						}
					}
				}
			}
		}
	}
}
