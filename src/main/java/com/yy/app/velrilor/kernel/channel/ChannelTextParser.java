/*
 * Turns a processed chat string into a ChannelText of type NORMAL. Strings that start with an XML
 * declaration are parsed with DOM: a txt element's data attribute supplies the text, and each
 * extra element becomes a MessageExtra holding its sorted img entries. Anything else, or XML that
 * yields neither text nor extras, is used verbatim as the text. Null input, or input starting with
 * "[Image]", returns the object with no text set.
 */
package com.yy.app.velrilor.kernel.channel;

import android.text.TextUtils;

import com.duowan.mobile.utils.EmptyCheckUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelTextParser {
    /**
     * 解析处理后的文本内容
     */
    public ChannelText parseChannelText(String processXml) {
        Logger.debug(this,"processXml=%s",processXml);
        ChannelText channelText = new ChannelText(ChannelText.Type.NORMAL);
        String content="";
        if (processXml==null||processXml.startsWith("[Image]")){
            return channelText;
        }
        List<MessageExtra> extras = new ArrayList<>();
        // Only this exact prefix triggers parsing; XML without a declaration is treated as plain
        // text.
        if (processXml.startsWith("<?xml version=")){
            content = parseXmlNodes(processXml, extras);
            channelText.extra = extras;
        }
        // Falls back to the raw string when parsing found nothing, so plain "hello" gives the text
        // "hello"; XML holding only extras gives empty text, not the raw XML.
        if(TextUtils.isEmpty(content) && EmptyCheckUtils.isEmpty(extras)){
            channelText.text= processXml;
        }else{
            channelText.text= content;
        }
        return channelText;
    }

    private String parseXmlNodes(String processXml, List<MessageExtra> extras) {
        NodeList nodes = parseXmlDocument(processXml);
        if (nodes == null || nodes.getLength() == 0) {
            return "";
        }

        // Only the children of the document's first node are scanned; txt or extra elements nested
        // deeper are not read here.
        Node root = nodes.item(0);
        NodeList elements = root.getChildNodes();
        int elementSize = elements.getLength();
        String content = "";
        for (int index = 0; index < elementSize; ++index) {
            Node child = elements.item(index);
            String name = child.getNodeName();

            if (CollectionUtils.equalsNullSafe(name, "txt")) {
                NamedNodeMap attrMap = child.getAttributes();

                int attrSize = attrMap.getLength();
                for (int attrIndex = 0; attrIndex < attrSize; ++attrIndex) {
                    // When several txt elements carry data, the last one read wins.
                    if ("data".equals(attrMap.item(attrIndex).getNodeName())) {
                        content = attrMap.item(attrIndex).getNodeValue();
                    }
                }
            } else if (CollectionUtils.equalsNullSafe(name, "extra")) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    MessageExtra messageExtra = new MessageExtra();
                    Element element = (Element) child;
                    messageExtra.setExtraId(element.getAttribute("id"));

                    // getElementsByTagName searches all descendants, so img elements nested at any
                    // depth are collected.
                    NodeList imgElementList = element.getElementsByTagName("img");
                    if (imgElementList != null) {
                        List<MessageExtra.ExtraImg> extraImgList = new ArrayList<>();
                        for (int i = 0; i < imgElementList.getLength(); i++) {
                            Element imgElement = (Element) imgElementList.item(i);
                            // Images with no attributes at all are skipped.
                            if (imgElement.hasAttributes()) {
                                MessageExtra.ExtraImg extraImg = new MessageExtra.ExtraImg();
                                extraImg.setData(imgElement.getAttribute("data"));
                                extraImg.setUrl(imgElement.getAttribute("url"));

                                try {
                                    // priority is set before pos is parsed, so a bad pos still
                                    // leaves a valid priority in place.
                                    extraImg.setPriority(Integer.valueOf(imgElement.getAttribute("priority")));
                                    extraImg.setPosition(Integer.valueOf(imgElement.getAttribute("pos")));
                                } catch (NumberFormatException e) {
                                    // the image is still added without priority/pos
                                }
                                extraImgList.add(extraImg);
                            }
                        }

                        // The order follows ExtraImg's natural ordering.
                        Collections.sort(extraImgList);
                        messageExtra.setExtraImgs(extraImgList);
                        extras.add(messageExtra);
                    }
                }
            }
        }
        return content;
    }


    private NodeList parseXmlDocument(String text) {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // Asks the parser to reject any DOCTYPE declaration in the input.
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // The bytes use the platform default charset, and the document's child nodes are
            // returned, not its root element.
            Document doc = docBuilder.parse(new ByteArrayInputStream(text.getBytes()));
            return doc.getChildNodes();
        } catch (Exception e) {
            Logger.debug(this, "failed to parse pub text %s", e);
            return null;
        }
    }
}
