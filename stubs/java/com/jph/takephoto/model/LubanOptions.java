/*
 * STAND-IN (stubs/): a small working replacement for TakePhoto 4.x (com.jph.takephoto), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.jph.takephoto.model;

public class LubanOptions {
    private int maxSize;

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        /** The largest compressed file, in bytes. */
        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
