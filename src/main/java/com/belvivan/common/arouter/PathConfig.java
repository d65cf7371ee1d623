/*
 * Central table of ARouter route paths, grouped into nested classes by feature area. Each string
 * must equal the path in some target's @Route annotation, because routes are looked up by exact
 * path. The first segment is the route's group, and all paths in one nested class share a group
 * named like the class. Callers pass these constants to RouterUtil, either to open a target
 * directly or, through startFmc, to host a fragment inside Comm.BFA.
 */
package com.belvivan.common.arouter;

/**
 * 路径表
 */

public class PathConfig {
    /**
     * Group app; ARouter loads a group's route table when one of its paths is first used.
     */
    public static class App {
        public static final String TEST = "/app/testActivity";
        public static final String INDEX = "/app/indexActivity";
        //首次引导
        public static final String GUIDE = "/app/guideActivity";
        //分享
        public static final String SHARE = "/app/share";

        //二维码
        public static final String QR_CODE = "/app/qrcodeFragment";
        /**
         * A separate route from QR_CODE; the two strings differ only in the trailing digit, and
         * each resolves to whichever target declares that exact path.
         */
        public static final String QR_CODE1 = "/app/qrcodeFragment1";
        //举报
        public static final String REPORT = "/app/reportFragment";
        public static final String REPORT_LIST = "/app/reportListFragment";

        public static final String SPREAD = "/app/spreadFragment";

    }

    public static class Comm {
        /**
         * Route of BaseFragmentActivity; RouterUtil.startFmc always navigates here, and the host
         * then resolves the fragment path from the extras.
         */
        public static final String BFA = "/comm/base";
    }

    public static class User {

        //修改密码、忘记密码
        public static final String USER_SET_PASSWORD_LOGIN = "/user/forgetPasswordFragment";

        //用户类型选择
        public static final String USER_TYPE = "/user/roleType";
        //消息列表
        public static final String MSG = "/user/userMsgActivity";
        //系统消息列表
        public static final String SYS_MSG = "/user/sysMsgActivity";
        //代理商
        public static final String USER_AGENT = "/user/agentFragment";
        //关注列表
        public static final String FOLLOW = "/user/follow";
        //粉丝列表
        public static final String FUNS = "/user/funs";
        //用户接口实现
        public static final String USER_MANAGER_IPML = "/user/userServiceImpl";
        //登录
        public static final String LOGIN = "/user/login";
        //密码登录
        public static final String USER_PASSWORD_LOGIN = "/user/passwordLoginNextFragment";

        //我的
        public static final String MINE = "/user/mineFragment";
        //2.0我的
        public static final String MINE_20 = "/user/mine20Fragment";
    }
    /**
     * Group find, holding one path.
     */
    public static class Find {
        //新闻
        public static final String FIND = "/find/FindFragment";
    }
    /**
     * Group peer, holding one path.
     */
    public static class Peer {
        //同行
        public static final String PEER = "/peer/peerFragment";
    }

    /**
     * Group circle; COMMENT_REPORT shares its last segment with App.REPORT, but the different
     * group keeps the two paths distinct.
     */
    public static class Circle {
        //圈子
        public static final String CIRCLE = "/circle/circleFragment";
        //入驻资料
        public static final String COMPANY_ENTER_DES = "/circle/materialsFragment";
        //选择
        public static final String CHOOSE = "/circle/chooseFragment";
        //产品列表
        public static final String PRODUCT = "/circle/productFragment";
        //产品详情
        public static final String PRODUCT_DETAIL = "/circle/detailFragment";

        public static final String PRODUCT_RELEASE = "/circle/productReleaseFragment";
        //发布贴子
        public static final String RELEASE_POST = "/circle/releaseFragment";
        //贴子详情
        public static final String POST_DETAIL = "/circle/bbsDetailFragment";
        //举报评论
        public static final String COMMENT_REPORT = "/circle/reportFragment";
        //已入驻公司列表
        public static final String COMPANY = "/circle/companyFragment";
        //领域类别
        public static final String FIELD = "/circle/fieldFragment";
        //公司入驻
        public static final String COMPANY_ENTER = "/circle/enterFragment";
        //用户详情
        public static final String USER_DETAIL = "/circle/userDetailActivity";
        //公司详情
        public static final String COMPANY_DETAIL = "/circle/detailCompanyFragment";

        public static final String BUSINESS = "/circle/businessFragment";

        public static final String LOCATION = "/circle/location";

        //无效跳转路由
        public static final String UNKNOW = "/circle/sb";
    }

    public static class Community {
        //社区
        public static final String COMMUNITY = "/community/CommunityFragment";
        //社区详情
        public static final String COMMUNITY_DETAIL = "/community/CommunityDetailFragment";
        //搜索
        public static final String COMMUNITY_SEARCH = "/community/SearchFragment";
        //发布状态
        public static final String COMMUNITY_PUSH = "/community/StatusFragment";
        //评论页面
        public static final String COMMUNITY_COMMENT = "/community/CommentFragment";
    }

    /**
     * Group fuli; each constant below is its own route, matched only by its full string.
     */
    public static class Fuli {
        //首页
        public static final String FU_LI_HOME = "/fuli/fuliHomeFragment";
        //福利签到
        public static final String FU_LI_SIGN = "/fuli/fuliSignInFragment";

        public static final String FU_LI_CREATE_ADDRESS = "/fuli/createAddressFragment";
        public static final String FU_LI_CREATE_ORDER = "/fuli/createOrderFragment";
        public static final String FU_LI_ALL_GOODS = "/fuli/allGoodsFragment";
        public static final String FU_LI_GOODS_DETAIL = "/fuli/goodsDetailFragment";
        public static final String FU_LI_GOLD_SHOP = "/fuli/goldShopFragment";
        public static final String FU_LI_GOLD_DETAIL = "/fuli/goldDetailFragment";

        public static final String FU_LI_EXCHANGE_DETAIL = "/fuli/exchangeDetailFragment";
        public static final String FU_LI_EXCHANGE_RECORD = "/fuli/exchangeRecordFragment";
        /**
         * A separate route from FU_LI_EXCHANGE_DETAIL, not a child of it, even though its segment
         * extends that name.
         */
        public static final String FU_LI_EXCHANGE_DETAIL_INVENTED = "/fuli/exchangeDetailInventedFragment";

    }
}
