package com.renmelio.common.fastread.doudou.common.net;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

/**
 * The result envelope of the endpoints answered through SuperCallBack (Call instead of
 * Observable).
 */
public class ResponseData<T> extends BaseResult<T> {
}
