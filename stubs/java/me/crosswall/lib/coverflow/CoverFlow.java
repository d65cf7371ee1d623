/*
 * STAND-IN (stubs/): a small working replacement for CoverFlow (me.crosswall.lib.coverflow), which
 * no registry serves. Written from the app's calls; only the members the app uses.
 */
package me.crosswall.lib.coverflow;

import androidx.viewpager.widget.ViewPager;

/** Scales each page of a ViewPager by 1 - scale * |offset from the centre| (offset capped at 1). */
public class CoverFlow {

    public static class Builder {
        private ViewPager viewPager;
        private float scale;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public CoverFlow build() {
            final float pageScale = scale;
            viewPager.setPageTransformer(false, (page, position) -> {
                float size = 1 - pageScale * Math.min(1f, Math.abs(position));
                page.setScaleX(size);
                page.setScaleY(size);
            });
            return new CoverFlow();
        }
    }
}
