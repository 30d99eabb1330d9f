/*
 * Turns a list of MessageExtra plus a plain text into one XML string. Each MessageExtra becomes an
 * extra element holding one img element per ExtraImg, and the text follows in a final txt element.
 * For example, one extra "a" with no images gives <msg><extra id="a"></extra><txt .../></msg>.
 * Every string attribute passes through escapeXml first.
 */
package com.yy.a.velrilor.basesdk.pk.bean.message;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ExtraXmlBuilder {

    /**
     * 列表为空时直接返回输入文本
     *
     * @return 完整的Xml 格式
     */
    public static String buildExtraXml(List<MessageExtra> messageExtraInfoList, String inputText){

        if (CollectionUtils.isEmpty((Collection<?>) messageExtraInfoList)) {
            return inputText;
        }

        StringBuilder xmlSB = new StringBuilder();
        xmlSB.append("<?xml version='1.0'?>");
        xmlSB.append("<msg>");

        for(MessageExtra messageExtra : messageExtraInfoList){

            xmlSB.append(String.format("<extra id=\"%s\">", escapeXml(messageExtra.getExtraId())));

            if(messageExtra.getExtraImgs() != null){
                for(MessageExtra.ExtraImg extraImgInfo : messageExtra.getExtraImgs()){
                    // Locale.ENGLISH makes %d print ASCII digits for priority and pos whatever the
                    // device locale is.
                    xmlSB.append(String.format(Locale.ENGLISH,
                            "<img data=\"%s\" priority=\"%d\" pos=\"%d\" url=\"%s\"  />",
                    escapeXml(extraImgInfo.getData()),extraImgInfo.getPriority(),extraImgInfo.getPosition(),escapeXml(extraImgInfo.getUrl())));
                }
            }

            xmlSB.append("</extra>");
        }

        xmlSB.append(String.format("<txt data=\"%s \" />", escapeXml(inputText)));
        xmlSB.append("</msg>");

        return xmlSB.toString();
    }

    // 转义属性值中的 Xml 特殊字符
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first. If it came later, the "&lt;" made from "<" would
        // turn into "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
