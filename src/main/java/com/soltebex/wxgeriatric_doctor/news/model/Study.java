/*
 * Holds a parsed page of study items. Each item has an id, title and time, plus a json object
 * whose attachs list holds titled links. The nested classes follow the JSON's nesting:
 * news[].json.attachs[].
 */
package com.soltebex.wxgeriatric_doctor.news.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * A page of study materials; each item's attachments are files to download.
 */
public class Study extends HttpResult {
    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private int news_id;
        private String title;
        private String time;
        private JsonBean json;

        public int getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public JsonBean getJson() {
            return json;
        }

        public static class JsonBean {
            private List<AttachsBean> attachs;

            public List<AttachsBean> getAttachs() {
                return attachs;
            }

            public static class AttachsBean {
                private String title;
                /**
                 * The attachment's location, the file to download.
                 */
                private String href;

                public String getTitle() {
                    return title;
                }

                public String getHref() {
                    return href;
                }
            }
        }
    }
}
