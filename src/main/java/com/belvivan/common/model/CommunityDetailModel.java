/*
 * Carries one community post's details: the page that shows it, its picture, its comment and like
 * counts, whether the viewer liked it, and what a share sends. getData returns the nested DataBean
 * as parsed.
 */
package com.belvivan.common.model;

/**
 * Response with a community post's details.
 */
public class CommunityDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * detail_url is the page showing the post; the share_ fields are what a share sends.
     */
    public static class DataBean {
        /**
         * detail_url, img and the share_ fields are only read here, so they keep the values from
         * the reply.
         */
        private String detail_url;
        private String img;
        private int comment;
        private int zan_num;
        /**
         * Whether the viewer liked the post.
         */
        private boolean zan;
        private String share_title;
        private String share_desc;
        private String share_url;
        private String share_img;

        public String getDetail_url() {
            return detail_url;
        }

        public String getImg() {
            return img;
        }

        public int getComment() {
            return comment;
        }

        public int getZan_num() {
            return zan_num;
        }

        public boolean isZan() {
            return zan;
        }

        /**
         * zan_num and zan are the only fields with setters, so the like count and the viewer's
         * like state are the only values that can change after parsing.
         */
        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
