package com.belvivan.common.model;

import java.util.List;

/**
 * Response with a page of community posts.
 */
public class CommunityListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of posts.
     */
    public static class DataBean {
        private List<ListBean> list;
        /**
         * Pinned posts shown above the list.
         */
        private List<ListBean> top;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * May be null or empty; pinned posts come separately from list.
         */
        public List<ListBean> getTop() {
            return top;
        }

        /**
         * One community post.
         */
        public static class ListBean {
            private int id;
            private int user_id;
            private String title;
            private String content;
            private String nickname;
            private String head;
            /**
             * Written as yyyy-MM-dd HH:mm:ss.
             */
            private String create_time;
            private int comment;
            private int view;
            /**
             * Picture URL; empty when the post has none.
             */
            private String img;
            /**
             * May be null or empty; check before showing tags.
             */
            private List<String> tag;
            /**
             * Whether the viewer follows the author.
             */
            private boolean gz;
            /**
             * Why a post was turned down; only in the user's own lists.
             */
            private String bz;
            /**
             * Page for editing a turned-down post.
             */
            private String edit_url;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead() {
                return head;
            }

            /**
             * Parse with the pattern yyyy-MM-dd HH:mm:ss; SimpleDateFormat throws ParseException
             * on another shape.
             */
            public String getCreate_time() {
                return create_time;
            }

            public int getComment() {
                return comment;
            }

            public int getView() {
                return view;
            }

            /**
             * Test for empty text, not only null, before loading a picture.
             */
            public String getImg() {
                return img;
            }

            public List<String> getTag() {
                return tag;
            }

            public boolean isGz() {
                return gz;
            }

            /**
             * Only this entry changes; other posts by the same author keep their own gz.
             */
            public void setGz(boolean gz) {
                this.gz = gz;
            }

            /**
             * Null in lists other than the user's own.
             */
            public String getBz() {
                return bz;
            }

            /**
             * Meaningful only together with bz, for a turned-down post.
             */
            public String getEdit_url() {
                return edit_url;
            }
        }
    }
}
