/*
 * Paged request for getSubCategoryBooks, narrowing by both category levels and site.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/**
 * 子分类书籍列表的请求参数
 */
public class SelectedCategoryReq extends PageRequestParams {

	public String category_id_2;//二级分类
	public String category_id_1;//一级分类
	public String site;//站点

}
