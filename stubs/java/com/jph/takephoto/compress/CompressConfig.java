/*
 * STAND-IN (stubs/): a small working replacement for TakePhoto 4.x (com.jph.takephoto), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

public class CompressConfig {
    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options.getMaxSize());
    }

    /** The largest compressed file, in bytes. */
    public int getMaxSize() {
        return maxSize;
    }
}
