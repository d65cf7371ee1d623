/*
 * Carries the invitation poster page. Its data holds the poster backgrounds, a title, the url put
 * into the QR code, a rule_url and a ShareBean with what a share sends. All members are getters
 * over fields the response fills.
 */
package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the user's invitation posters.
 */
public class UserQRBgPicModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The poster page.
     */
    public static class DataBean {
        /**
         * Poster backgrounds.
         */
        private List<String> list;
        private String title;
        /**
         * Put into the QR code.
         */
        private String url;
        /**
         * A link of its own for the rules, kept apart from url, which is the text the QR code
         * encodes.
         */
        private String rule_url;
        /**
         * The share content has its own title and url, separate from the page's title and the QR
         * url.
         */
        private ShareBean share;

        public List<String> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getRule_url() {
            return rule_url;
        }

        public ShareBean getShare() {
            return share;
        }

        /**
         * What a share sends.
         */
        public static class ShareBean {
            private String title;
            private String desc;
            /**
             * The link a share sends, which can differ from the DataBean url placed in the QR
             * code.
             */
            private String url;
            private String icon;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
