package me.zhouzhuo810.cameracardcrop;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int borderType = 2130968648;
        public static final int tipText = 2130969327;
        public static final int tipTextColor = 2130969328;
        public static final int tipTextSize = 2130969329;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int card_img = 2131230857;

        public static final int flash_off = 2131230968;
        public static final int flash_on = 2131230969;
        public static final int ic_take_photo = 2131231013;
        public static final int iv_back = 2131231023;

        private drawable() {
        }
    }

    public static final class id {
        public static final int camera = 2131296401;
        public static final int horizontal = 2131296583;
        public static final int iv_back = 2131296630;
        public static final int iv_flash = 2131296635;
        public static final int iv_take = 2131296657;
        public static final int rect = 2131296807;
        public static final int vertical = 2131297135;

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_crop = 2131492896;

        private layout() {
        }
    }


    public static final class string {
        public static final int app_name = 2131689519;
        private string() {
        }
    }


    public static final class styleable {
        private styleable() {
        }

        public static final int[] PreviewBorderView = {2130968648, 2130969327, 2130969328, 2130969329};
        public static final int PreviewBorderView_borderType = 0;
        public static final int PreviewBorderView_tipText = 1;
        public static final int PreviewBorderView_tipTextColor = 2;
        public static final int PreviewBorderView_tipTextSize = 3;
    }


}
