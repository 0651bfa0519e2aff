package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import com.bytedance.bdtracker.bmy;
import com.bytedance.bdtracker.bnm;
import com.bytedance.bdtracker.rw;
import com.renmelio.common.fastread.doudou.common.business.ad.BxmAdBean;
import com.renmelio.common.fastread.doudou.common.business.ad.UserTempToken;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import java.util.List;

public interface ADsService {

    /**
     * origin carries the gender string passed to ADConfigs.updateAdConfig.
     */
    @bmy(a = "app/appadnewconfig/adlistv4")
    rw<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@bnm(a = "origin") String origin);

    /**
     * Params are sent under "placeholder"; the constructor fills device, location and network
     * fields.
     */
    @bmy(a = "adMaterialApi/getAdMaterial")
    rw<BxmAdBean> getBxmAd(@bnm(a = "placeholder") @Obj BXMAdRequestParams params);

    /**
     * Takes no arguments; the result is wrapped in BaseResult like the config call.
     */
    @bmy(a = "/saf/user/token")
    rw<BaseResult<UserTempToken>> getUserTempToken();
}
