/*
 * Maps a page of system messages: the model's DataBean holds a list of ListBean entries, each a
 * title, body and creation time as text.
 */
package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of system messages.
 */
public class SysMsgModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null or empty when there are no messages.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One system message.
         */
        public static class ListBean {
            private String title;
            private String content;
            /**
             * Creation time stays as received text; no date parsing happens here.
             */
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
