package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the choices of the company form.
 */
public class ComConfigModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the two lists.
     */
    public static class DataBean {
        /**
         * An object holding two lists, not a list itself, despite its name.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * scope lists the business scopes, type the company types.
         */
        public static class ListBean {
            /**
             * Either list is null if its key is missing; check before filling a chooser.
             */
            private List<String> scope;
            private List<String> type;

            public List<String> getScope() {
                return scope;
            }

            public List<String> getType() {
                return type;
            }
        }
    }
}
