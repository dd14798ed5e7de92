/*
 * Holds one page of video entries from the server. Each NewsBean has an id, a title, a time string
 * and a nested json object whose only field here is the thumbnail.
 */
package com.soltebex.wxgeriatric_doctor.video.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * A page of videos: title, time and thumbnail.
 */
public class Preach extends HttpResult {
    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private int news_id;
        private String title;
        private String time;
        /**
         * The thumbnail is reached as getJson().getThumb(); json stays null when the entry has no
         * such object.
         */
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
            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
