package com.renmelio.common.fastread.doudou.common.business.pay;

import com.bytedance.bdtracker.bgm;
import com.bytedance.bdtracker.bmw;
import com.bytedance.bdtracker.bmx;
import com.bytedance.bdtracker.bnh;
import com.bytedance.bdtracker.rw;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.Map;

/**
 * The maps passed here come from OrderRequestParams through JsonUtils.jsonStrToMap. The Alipay
 * order result carries the ali_pay string that AliPayHelper.pay hands to the SDK.
 */
public interface PayService {

    @bmx
    @bnh(a = "yd/pay/alipayapp")
    rw<BaseResult<AliOrderBean>> getAliOrder(@bmw Map<String, String> map);

    @bmx
    @bnh(a = "yd/pay/weixinapp")
    rw<BaseResult<WxOrderBean>> getWxOrder(@bmw Map<String, String> map);

    @bmx
    @bnh(a = "yd/pay/alisync")
    rw<bgm> notifyServerByAliPay(@bmw Map<String, String> map);

}
