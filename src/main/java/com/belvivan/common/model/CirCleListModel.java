package com.belvivan.common.model;

import com.belvivan.common.bean.ImageBean;

import java.util.List;

/**
 * Response with one page of circle posts.
 */
public class CirCleListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null when the key is absent; check before adding to the adapter.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One circle post.
         */
        public static class ListBean {
            private int id;
            private int user_id;
            private String title;
            private String content;
            private String nickname;
            private String head;
            private String create_time;
            /**
             * Like count, changed locally by one after a like or unlike.
             */
            private int zan;
            /**
             * Comment count.
             */
            private int comment;
            /**
             * 1 for a pinned post.
             */
            private int is_top;
            /**
             * Whether the viewer liked the post.
             */
            private boolean myzan;
            /**
             * Whether the viewer follows the author.
             */
            private boolean guanzhu;
            /**
             * Thumbnails; an empty list when the post has none.
             */
            private List<ImageBean> img;
            /**
             * Full-size pictures, in the order of img.
             */
            private List<String> big_img;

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

            public String getCreate_time() {
                return create_time;
            }

            public int getZan() {
                return zan;
            }

            /**
             * Change together with setMyzan after a like or unlike, one up or one down, so count
             * and state agree.
             */
            public void setZan(int zan) {
                this.zan = zan;
            }

            public int getComment() {
                return comment;
            }

            /**
             * Compare with 1; any other value, 0 included, is an ordinary post.
             */
            public int getIs_top() {
                return is_top;
            }

            public boolean isMyzan() {
                return myzan;
            }

            public void setMyzan(boolean myzan) {
                this.myzan = myzan;
            }

            public boolean isGuanzhu() {
                return guanzhu;
            }

            /**
             * Only this post changes; other posts by the same author keep their own guanzhu.
             */
            public void setGuanzhu(boolean guanzhu) {
                this.guanzhu = guanzhu;
            }

            public List<ImageBean> getImg() {
                return img;
            }

            /**
             * Index i here is the full-size picture of thumbnail i in img, so open the tapped
             * index.
             */
            public List<String> getBig_img() {
                return big_img;
            }
        }
    }
}
