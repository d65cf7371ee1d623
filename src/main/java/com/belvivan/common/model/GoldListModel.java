package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of the user's gold entries.
 */
public class GoldListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One gold entry.
         */
        public static class ListBean {
            private String log;
            private String create_time;
            /**
             * Shown as sent; type, not this text, tells spent from earned.
             */
            private String gold;
            /**
             * 0 for gold spent, otherwise gold earned.
             */
            private int type;

            public String getLog() {
                return log;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getGold() {
                return gold;
            }

            /**
             * Any value other than 0 counts as earned, so a missing type, read as 0, means spent.
             */
            public int getType() {
                return type;
            }
        }
    }
}
