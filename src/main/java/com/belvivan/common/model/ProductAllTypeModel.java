package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the choices of the product release form: product types, repayment methods, rates,
 * service charges and the materials a borrower needs.
 */
public class ProductAllTypeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each list fills one choice of the form, in the order sent; any of them is null if absent.
     */
    public static class DataBean {
        private List<String> type;
        private List<String> method;
        /**
         * Rates arrive as display text, not numbers.
         */
        private List<String> interest;
        private List<String> service;
        private List<String> need;

        public List<String> getType() {
            return type;
        }

        public List<String> getMethod() {
            return method;
        }

        public List<String> getInterest() {
            return interest;
        }

        public List<String> getService() {
            return service;
        }

        public List<String> getNeed() {
            return need;
        }
    }
}
