package com.yy.actmidwareui.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An activity page announced for a channel: its url and type (1 shows it, other types remove it),
 * the numbers and texts that came with it, and where and how long to show it. Built with
 * {@link Builder}.
 */
public class PageParams {

    private String url;
    private int type;
    private Map<String, Long> longParams = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> extras = new HashMap<>();
    private int status;
    private long startTime;
    private long endTime;
    private int retryCount;
    private long timeout;
    private long delay;
    private long interval;
    private int priority;
    private String method;
    private String body;
    private String title;
    private String referer;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Map<String, Long> getLongParams() {
        return longParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getDelay() {
        return delay;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public String getReferer() {
        return referer;
    }

    public static class Builder {
        private final PageParams params = new PageParams();

        public static Builder create() {
            return new Builder();
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setType(int type) {
            params.type = type;
            return this;
        }

        public Builder setLongParams(Map<String, Long> longParams) {
            params.longParams = longParams;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            params.headers = headers;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            params.extras = extras;
            return this;
        }

        public Builder setStatus(int status) {
            params.status = status;
            return this;
        }

        public Builder setStartTime(long startTime) {
            params.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            params.endTime = endTime;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            params.retryCount = retryCount;
            return this;
        }

        public Builder setTimeout(long timeout) {
            params.timeout = timeout;
            return this;
        }

        public Builder setDelay(long delay) {
            params.delay = delay;
            return this;
        }

        public Builder setInterval(long interval) {
            params.interval = interval;
            return this;
        }

        public Builder setPriority(int priority) {
            params.priority = priority;
            return this;
        }

        public Builder setMethod(String method) {
            params.method = method;
            return this;
        }

        public Builder setBody(String body) {
            params.body = body;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setReferer(String referer) {
            params.referer = referer;
            return this;
        }

        public PageParams build() {
            return params;
        }
    }

    @Override
    public String toString() {
        return "PageParams{type=" + type + ", url='" + url + "', title='" + title + "', priority=" + priority
                + ", extras=" + extras + '}';
    }
}
