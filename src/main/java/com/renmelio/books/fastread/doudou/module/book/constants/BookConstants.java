/*
 * Holds the fixed codes the book module shares: reader gender ints, book-city tab ints, string
 * keys for book-city banners and content modules, and screen-on values for reading. Fields of an
 * interface are implicitly public static final, and its nested classes are implicitly public
 * static. Every value is therefore a compile-time constant, reached as, for example,
 * BookConstants.BookCityModuleType.TYPE_MALE_RENQIZHUANQU without any instance. There are no
 * methods or state here. Because such constants are inlined at compile time, changing a value only
 * reaches classes that are recompiled against it.
 */
package com.renmelio.books.fastread.doudou.module.book.constants;

/**
 * 书籍常量表
 */

public interface BookConstants {

    /**
     * 男生
     */
    int MALE = 1;

    /**
     * 女生
     */
    int FEMALE = 2;

    /**
     * 未知
     */
    int UNKNOWN = 0;


    /**
     * 书城Tab类型
     */
    final class BookCityTabType {
        /**
         * Tab ints reuse the gender numbering: TYPE_MALE equals MALE (1), TYPE_FEMALE equals
         * FEMALE (2), and TYPE_SELECTED shares 0 with UNKNOWN. A bare 0 therefore cannot tell a
         * selected tab from an unknown gender.
         */
        public static final int TYPE_SELECTED = 0; //精选
        public static final int TYPE_MALE = 1;//男生
        public static final int TYPE_FEMALE = 2;//女生
    }


    /**
     * 书城轮播图类型
     */
    final class BookCityBannerType {
        /**
         * Each banner key carries the same prefix as its tab's module keys below: jingxuan_ for
         * selected, nanpin_ for male and nvpin_ for female.
         */
        public static final String TYPE_SELECTED = "jingxuan_lunbotu";//精选轮播图
        public static final String TYPE_MALE = "nanpin_lunbotu";//男频轮播图
        public static final String TYPE_FEMALE = "nvpin_lunbotu";//女频轮播图
    }

    /**
     * 书城模块类型
     */
    final class BookCityModuleType {

        /******************************************精选****************************************/
        public static final String TYPE_SELECTED_RENQIZHUANQU = "jingxuan_renqizhuanqu";//人气专区
        public static final String TYPE_SELECTED_JINGXUANHAOSHU = "jingxuan_jingxuanhaoshu";//精选好书
        public static final String TYPE_SELECTED_BENZHOUQIANGTUI = "jingxuan_benzhouqiangtui";//本周强推
        public static final String TYPE_SELECTED_XINSHUQIANGXIAN = "jingxuan_xinshuqiangxian";//新书抢先
        public static final String TYPE_SELECTED_WANJIEJINGDIAN = "jingxuan_wanjiejingdian";//完结经典
        public static final String TYPE_SELECTED_ZHONGJIYOUHUO = "jingxuan_zhongjiyouhuo";//重磅优惠
        public static final String TYPE_SElECTED_REMENBIAOQIAN = "jingxuan_remenbiaoqian";//热门标签
        public static final String TYPE_SELECTED_QUANZHANCHANGDU = "jingxuan_quanzhanchangdu";//全站畅读
        public static final String TYPE_SELECTED_ZHONGBANGTUIJIAN = "jingxuan_zhongbangtuijan";//众榜推荐
        /**
         * This key does not follow its name as the neighbouring keys do. It shares the zhuanti
         * stem with TYPE_SELECTED_ZHUANTI and differs from it only by the _small versus _large
         * suffix.
         */
        public static final String TYPE_SElECTED_SIREMDINGZHI = "jingxuan_zhuanti_small";//私人定制
        public static final String TYPE_SELECTED_ZHUANTI = "jingxuan_zhuanti_large";//专题
        public static final String TYPE_TOPIC_BANNER = "jingxuan_zhuantihuodong";//专题banner
        /**
         * Although these two finished-book keys are named by gender, they carry the jingxuan_
         * prefix, so they belong to the selected tab's module set.
         */
        public static final String TYPE_FEMALE_FINISHED = "jingxuan_nvpinrenqiwanben";//女生人气完本
        public static final String TYPE_MALE_FINISHED = "jingxuan_nanpinrenqiwanben";//男生人气完本
        /**
         * These three keys have no tab prefix. TYPE_SELECTED_NEW_ZHONGJIYOUHUO and
         * TYPE_SELECTED_ZHONGJIYOUHUO are distinct strings, even though their comments read the
         * same.
         */
        public static final String TYPE_SELECTED_NEW_ZHONGJIYOUHUO = "zhongjiyouhuo";//重磅优惠
        public static final String TYPE_SELECTED_NEW_BAOHONGWANBEN = "baohongwanben";//爆红完本
        public static final String TYPE_SELECTED_NEW_JINGXUANHAOSHU = "jingxuanhaoshu";//精选好书

        /*******************************男频*************************************/
        public static final String TYPE_MALE_REMENFENLEI = "nanpin_remenfenlei"; //热门分类
        public static final String TYPE_MALE_REMENBIAOQIAN = "nanpin_remenbiaoqian";//热门标签
        public static final String TYPE_MALE_RENQIZHUANQU = "nanpin_renqizhuanqu";//人气专区
        public static final String TYPE_MALE_WANJIEJINGDIAN = "nanpin_wanjiejingdian";//完结经典
        public static final String TYPE_MALE_SIRENDINGZHI = "nanpin_sirendingzhi";//私人定制
        public static final String TYPE_MALE_DUSHISHENGHUO = "nanpin_dushishenghuo";//都市生活
        public static final String TYPE_MALE_XUANHUANKEHUAN = "nanpin_xuanhuankehuan";//玄幻科幻
        public static final String TYPE_MALE_NANPINJINGDIAN = "nanpin_nanpinjingdian";//男频经典
        public static final String TYPE_MALE_BENZHOURESOU = "nanpin_benzhouresou";//本周热搜
        /**
         * Names and suffixes are crossed here: TYPE_MALE_HUANFENLEI1 holds nanpin_huanfenlei_2 and
         * TYPE_MALE_HUANFENLEI2 holds nanpin_huanfenlei_1. The female constants keep number and
         * suffix equal. The string value, not the number in the name, identifies the slot.
         */
        public static final String TYPE_MALE_HUANFENLEI1 = "nanpin_huanfenlei_2";//换分类（第一）
        public static final String TYPE_MALE_HUANFENLEI2 = "nanpin_huanfenlei_1";//换分类（第二）

        public static final String TYPE_MALE_HUANFENLEI3 = "nanpin_huanfenlei_3";//换分类（第三）

        /*******************************女频*************************************/
        public static final String TYPE_FEMALE_REMENFENLEI = "nvpin_remenfenlei"; //热门分类
        public static final String TYPE_FEMALE_REMENBIAOQIAN = "nvpin_remenbiaoqian";//热门标签
        /**
         * Some female names are shorter than their keys. For example, TYPE_FEMALE_RENQI maps to
         * nvpin_renqizhuanqu, the same suffix used by TYPE_MALE_RENQIZHUANQU.
         */
        public static final String TYPE_FEMALE_RENQI = "nvpin_renqizhuanqu";//人气专区
        public static final String TYPE_FEMALE_QUANBEN = "nvpin_quanben";//全本
        public static final String TYPE_FEMALE_JIAKONGLISHI = "nvpin_jiakonglishi";//架空历史
        public static final String TYPE_FEMALE_LIJIAN = "nvpin_lijian";//历间
        public static final String TYPE_FEMALE_GONGWEIQINGCHOU = "nvpin_gongweiqingchou";//宫闱情仇
        public static final String TYPE_FEMALE_ZONGCAIHAOMEN = "nvpin_zongcaihaomen";//总裁豪门
        public static final String TYPE_FEMALE_BENZHOURESOU = "nvpin_benzhouresou";//女生本周热搜
        public static final String TYPE_FEMALE_JINGDIAN = "nvpin_jingdian";//女频经典
        public static final String TYPE_FEMALE_HUANFENLEI1 = "nvpin_huanfenlei_1";//换分类（第一）
        public static final String TYPE_FEMALE_HUANFENLEI2 = "nvpin_huanfenlei_2";//换分类（第二）
        public static final String TYPE_FEMALE_HUANFENLEI3 = "nvpin_huanfenlei_3";//换分类（第三）

        /*******************************搜索页*************************************/
        public static final String TYPE_SEARCH_HOT = "search_remenbiaoqian";//搜索页热门标签

        /*******************************发现页*************************************/
        public static final String TYPE_FIND_LIST = "faxianye_shudanliebiao";//发现页书单列表
        /**
         * Discovery-page keys use the faxianye_ prefix and belong to none of the book-city tabs.
         */
        public static final String TYPE_FIND_BANNER = "faxianye_huodongzhuanqu";//发现页活动专区

    }


    /**
     * 阅读屏幕常量
     */
    final class ScreenOnParams {
        /**
         * The three timed values equal the minute counts in their names (3, 5, 10).
         * SCREEN_ON_OFTEN holds 10000, which is distinct from each of them.
         */
        public static final int SCREEN_ON_3_MIN = 3;
        public static final int SCREEN_ON_5_MIN = 5;
        public static final int SCREEN_ON_10_MIN = 10;
        public static final int SCREEN_ON_OFTEN = 10000;
    }

}
