/*
 * Extends the shared paging parameters with site and writing_process string fields.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class HomeTabRequestParams extends PageRequestParams {

	public String site;//站点
	public String writing_process;//写作进程

}
