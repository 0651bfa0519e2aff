package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import com.bytedance.bdtracker.bgm;
import com.bytedance.bdtracker.bmw;
import com.bytedance.bdtracker.bmx;
import com.bytedance.bdtracker.bmy;
import com.bytedance.bdtracker.bnh;
import com.bytedance.bdtracker.rw;
import com.renmelio.common.fastread.doudou.common.business.errorlog.bean.ErrorLogBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.Map;

public interface ErrorLogService {
    /**
     * The response is read as a string and parsed by hand in ErrorLogUtil.httpLogSwitch.
     */
    @bmy(a = "yd/exceptionlog/logswitch")
    rw<bgm> errorLogSwitch();

    /**
     * The reply comes wrapped in BaseResult with an ErrorLogBean payload.
     */
    @bnh(a = "yd/exceptionlog/report")
    @bmx
    rw<BaseResult<ErrorLogBean>> errorLogRequest(@bmw Map<String, String> params);
}
