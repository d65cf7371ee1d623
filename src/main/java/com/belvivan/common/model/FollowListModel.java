package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of the users a user follows.
 */
public class FollowListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list; the fan list has the same shape.
     */
    public static class DataBean {
        /**
         * FunsListModel uses this same class, so changing a field here changes both responses.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One user of the list.
         */
        public static class ListBean {
            /**
             * Primitive; a missing id reads as 0, not null.
             */
            private int id;
            private String nickname;
            private String head;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead() {
                return head;
            }
        }
    }
}
