package com.belvivan.common.model;

/**
 * Response for the app version check: the latest version code, its APK url and the update note.
 */
public class VersionModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * versionCode is a primitive int, so it reads 0 when the response does not fill it.
     */
    public static class DataBean {
        private int versionCode;
        private String url;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
