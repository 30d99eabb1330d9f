/*
 * Holds the data for one extra element of the message XML: an id and a list of ExtraImg.
 * ExtraXmlBuilder reads these through the getters. ExtraImg orders images by descending priority,
 * and toString gives a debug description of the id and every image.
 */
package com.yy.a.velrilor.basesdk.pk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class MessageExtra {

    private String extraId;

    private List<ExtraImg> extraImgs;

    public MessageExtra(){
        this.extraImgs = new ArrayList<>();
    }

    /**
     * The list is stored as given, not copied, and may be null; ExtraXmlBuilder skips a null image
     * list.
     */
    public MessageExtra(String extraId, List<ExtraImg> extraImgInfoList){
        this.extraId = extraId;
        this.extraImgs = extraImgInfoList;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public List<ExtraImg> getExtraImgs() {
        return extraImgs;
    }

    public void setExtraImgs(List<ExtraImg> extraImgs) {
        this.extraImgs = extraImgs;
    }

    /**
     * 构建该附加信息描述
     */
    private String buildDescription(){
        // An id "a" with no images gives "MessageExtraInfo{extraId=a[]", and each image's toString
        // is appended inside the brackets.
        String string = "MessageExtraInfo{" +
                "extraId=" + extraId;
        string += "[";
        if (extraImgs != null) {
            for(ExtraImg imgInfo : extraImgs){
               string += imgInfo.toString();
            }
        }
        string += "]";
        return string;
    }

    @Override
    public String toString() {
        return buildDescription();
    }

    public static class ExtraImg implements Comparable{
        /**
         * 图片url
         */
        private String url;

        private String data;

        /**
         * 优先级， 数值越大，显示越靠前
         */
        private int priority;

        /**
         * Stays -1 until setPosition is called; ExtraXmlBuilder writes it as the pos attribute.
         */
        private int position = -1;

        public ExtraImg(){
            // Only this constructor sets data, to the empty string.
            this.data = "";
        }

        @Override
        public int compareTo(Object o) {
            return comparePriority((ExtraImg)o);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * Subtracts this priority from the other one, so higher priorities sort first. Comparing
         * priority 5 with 2 gives 2 - 5 = -3, so the image with 5 comes before the one with 2.
         */
        public int comparePriority(ExtraImg other){
            return other.priority - this.priority;
        }

        @Override
        public String toString() {
            return "ExtraImgInfo {pos:+"+position+",priority:"+priority+",url:"+url+",data:"+data+"}";
        }
    }
}
