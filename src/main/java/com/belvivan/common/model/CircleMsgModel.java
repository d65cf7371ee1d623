package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of the user's circle messages.
 */
public class CircleMsgModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null when the key is absent; check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A comment someone left on one of the user's posts or comments; the tz_ fields describe
         * the post.
         */
        public static class ListBean {
            private String time;
            private String name;
            private String head;
            private String content;
            /**
             * true for a comment on the post itself, false for a reply to the comment of pl_name.
             */
            private boolean is_first;
            /**
             * pl_name and pl_comtent describe the comment replied to and matter only when is_first
             * is false.
             */
            private String pl_name;
            /**
             * The JSON key is spelled pl_comtent; the field must match it.
             */
            private String pl_comtent;
            private int tz_id;
            private String tz_title;
            private String tz_user_name;
            private String tz_img;

            public String getTime() {
                return time;
            }

            public String getName() {
                return name;
            }

            public String getHead() {
                return head;
            }

            public String getContent() {
                return content;
            }

            /**
             * The getter name comes from is_first; false means the pl_ fields are filled.
             */
            public boolean isIs_first() {
                return is_first;
            }

            public String getPl_name() {
                return pl_name;
            }

            public String getPl_comtent() {
                return pl_comtent;
            }

            public int getTz_id() {
                return tz_id;
            }

            public String getTz_title() {
                return tz_title;
            }

            public String getTz_user_name() {
                return tz_user_name;
            }

            public String getTz_img() {
                return tz_img;
            }
        }
    }
}
