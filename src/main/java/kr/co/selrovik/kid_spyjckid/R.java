package kr.co.selrovik.kid_spyjckid;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int mobile_bottom_1=0x7f020001;
        public static final int mobile_bottom_1_on=0x7f020002;
        public static final int mobile_bottom_2=0x7f020003;
        public static final int mobile_bottom_2_alim=0x7f020004;
        public static final int mobile_bottom_2_on=0x7f020005;
        public static final int mobile_bottom_2_on_alim=0x7f020006;
        public static final int mobile_bottom_3=0x7f020007;
        public static final int mobile_bottom_3_alim=0x7f020008;
        public static final int mobile_bottom_3_on=0x7f020009;
        public static final int mobile_bottom_3_on_alim=0x7f02000a;
        public static final int mobile_bottom_4=0x7f02000b;
        public static final int mobile_bottom_4_on=0x7f02000c;
        public static final int mobile_bottom_bg=0x7f02000d;
    }
    public static final class id {
        public static final int imageView1=0x7f060001;
        public static final int imageView2=0x7f060002;
        public static final int imageView3=0x7f060003;
        public static final int imageView4=0x7f060004;
        public static final int video=0x7f060005;
        public static final int webView=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int play=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int site_url=0x7f040003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
