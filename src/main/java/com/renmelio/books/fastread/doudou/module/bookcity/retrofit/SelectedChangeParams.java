/*
 * Paged request for getSelectedUpdate; type_name picks a section with one of the TYPE_* strings,
 * as BookCityTemplateBzzd sets TYPE_BZZD with five items per page.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class SelectedChangeParams extends PageRequestParams{
    public static String TYPE_HSTJ = "jingxuan_haoshutuijian"; // 好书推荐
    public static String TYPE_ZBTJ = "jingxuan_zhongbangtuijian"; // 众榜推荐
    public static String TYPE_CNXH = "jingxuan_cainixihuan"; // 猜你喜欢
    public static String TYPE_BZZD = "jingxuan_benzhouzhuda"; // 本周主打
    public String type_name; //推荐类型，取上面的 TYPE_* 常量
}
