// Stand-in for the share SDK's content (com.yy.android.sharesdk.entity.ShareContent): the channel
// (5 WeChat, 6 QQ, 7 Weibo) and what to share there.
package com.yy.android.sharesdk.entity;

public class ShareContent {
    public int channel;
    public String title;
    public String content;
    public String imageUrl;
    public String url;
}
