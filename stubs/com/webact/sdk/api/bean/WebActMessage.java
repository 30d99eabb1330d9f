// Stand-in for the web-activity SDK's message answer (com.webact.sdk.api.bean.WebActMessage).
package com.webact.sdk.api.bean;

public class WebActMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
