/*
 * Paged request shared by banner, single-book, topic, popularity and hot-search endpoints, adding
 * page type, type name and position.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/**
 * 书城各接口通用的分页请求参数
 * <p>
 * 配合参数：page,num
 */
public class SelectedRequestParams extends PageRequestParams {

	public String page_type;//页面类型
	public String type_name;//类型名
	public int postion;//位置

}
