/*
 * Holds one page of news parsed from a JSON reply: the IFishResult payload is a NewInner whose
 * contentlist holds ContentlistBean items, each with title, link, source, publish date and a list
 * of ImageurlsBean wrappers that each carry one URL. None of the beans has a setter, so their
 * fields can only be filled by reflection-based parsing and are read through the getters.
 */
package cn.rongcloud.im.model.fish.news;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

/**
 * 新闻列表，Data 为一页新闻
 */
public class New extends IFishResult<New.NewInner> {
    public static class NewInner {
        /**
         * Stays null unless the parser fills it; no empty list is set by default, so callers
         * iterating it need a null check.
         */
        private List<ContentlistBean> contentlist;

        public List<ContentlistBean> getContentlist() {
            return contentlist;
        }

        public static class ContentlistBean {
            private String title;
            private String link;
            private String source;
            /**
             * Kept as the raw string from the reply; no date parsing or validation happens here.
             */
            private String pubDate;
            /**
             * Each entry wraps a single url, so showing the first image means reading
             * getImageurls().get(0).getUrl() after checking that the list is non-null and
             * non-empty.
             */
            private List<ImageurlsBean> imageurls;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getSource() {
                return source;
            }

            public String getPubDate() {
                return pubDate;
            }

            public List<ImageurlsBean> getImageurls() {
                return imageurls;
            }

            public static class ImageurlsBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
