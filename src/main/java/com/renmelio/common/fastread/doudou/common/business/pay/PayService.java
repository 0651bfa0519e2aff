/*
 * Declares the Retrofit payment endpoints, each a form-encoded POST whose fields come from a
 * string map. Two of them return an order wrapped in BaseResult, for Alipay and WeChat, and the
 * third returns the raw response body.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Observable;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.Map;

public interface PayService {

    @FormUrlEncoded
    @POST("yd/pay/alipayapp")
    Observable<BaseResult<AliOrderBean>> getAliOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("yd/pay/weixinapp")
    Observable<BaseResult<WxOrderBean>> getWxOrder(@FieldMap Map<String, String> map);

    /**
     * The body comes back unparsed, with no BaseResult wrapper.
     */
    @FormUrlEncoded
    @POST("yd/pay/alisync")
    Observable<ResponseBody> notifyServerByAliPay(@FieldMap Map<String, String> map);

}
