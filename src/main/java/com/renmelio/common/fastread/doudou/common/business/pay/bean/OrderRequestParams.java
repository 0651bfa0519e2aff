/*
 * Order request fields that toJsonStr serializes through JsonUtils; WxPayHelper turns that JSON
 * into a map for the order request.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.bean;

import com.renmelio.common.fastread.doudou.common.util.JsonUtils;

public class OrderRequestParams {


    public String book_id;
    public int coin;
    public int pay_type;
    public int total_fee;
    public int day;
    public String user_free_add = "1";
    public int business_type;

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
