package com.belvivan.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the tabs of the find page.
 */
public class FindIndexModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tab of the find page. Serializable, as it is handed to the tab page in a Bundle.
     */
    public static class DataBean implements Serializable {
        private String name;
        /**
         * 1 peers, 2 companies, 3 products, 4 circle posts.
         */
        private int type;
        /**
         * ChildBean must stay Serializable as well, or writing this tab into a Bundle fails.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public int getType() {
            // Primitive: an absent type reads as 0, which names none of the four tabs.
            return type;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * One category of the tab.
         */
        public static class ChildBean implements Serializable {
            /**
             * Text, unlike the int ids elsewhere; compare it as a string.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
