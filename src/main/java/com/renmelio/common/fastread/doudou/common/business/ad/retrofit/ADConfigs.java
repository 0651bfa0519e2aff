/*
 * Keeps a process-wide ad-slot config list in memory. updateAdConfig fetches the list on the io
 * scheduler and handles the result on the main thread: it stores the list, can post an
 * AdRefreshEvent, and persists it under the disk cache key "adConfig". showAD returns the open
 * config for a position, and loads the disk copy the first time it finds memory empty.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置
 */

public class ADConfigs {

    /**
     * Stays null until a network response arrives or showAD loads the disk copy.
     */
    private static List<ADConfigBean> sConfigs;

    public static void upAdConfig(List<ADConfigBean> configs) {
        sConfigs = configs;
    }
    @Nullable
    public static ADConfigBean showAD(String position) {
        ADConfigBean bean = null;
        if (sConfigs == null) {
            try {
                sConfigs = (List<ADConfigBean>) DiskLruCacheUtils.get("adConfig",
                        new TypeToken<ArrayList<ADConfigBean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // On a read failure sConfigs stays null, so the next call tries the disk cache
                // again.
                return null;
            }
        }

        // Still null when nothing has been cached, and then the result is null.
        if (sConfigs != null) {
            for (ADConfigBean config : sConfigs) {
                //过滤掉非单平台的广告位置
                if ((TextUtils.equals(config.ad_position, position) && !"1".equals(config.ad_type) && !"2".equals(config.ad_type))) {
                    bean = config;
                    Log.d("evan", " ad_position: "+ bean.ad_position + "   is_close: "+ bean.is_close);
                    break;
                }
            }
            if (bean != null && TextUtils.equals(bean.is_close, "1")) {
                //关闭状态
                bean = null;
            }
        }
        return bean;
    }

    public static void updateAdConfig() {
        updateAdConfig("",false);
    }

    public static void updateAdConfig(boolean isSend) {
        updateAdConfig("",isSend);
    }

    /**
     * gender is sent as the origin query parameter; the no-gender overloads send an empty string.
     */
    public static void updateAdConfig(String gender, boolean isSend) {

        RetrofitHelper.getInstance().
                createService(DynamicSimpleRetrofit.class, ADsService.class)
                .getNewAdsConfig(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ADConfigBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ADConfigBean>> result, List<ADConfigBean> data, Disposable disposable) {
                        // The in-memory list is replaced before the event is posted, so
                        // AdRefreshEvent subscribers calling showAD see the new configs.
                        upAdConfig(data);
                        if (isSend) {
                            EventBus.getDefault().post(new AdRefreshEvent());
                        }
                        DiskLruCacheUtils.put("adConfig", data, true);
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        // Errors are only logged, and the previous in-memory and disk configs stay
                        // in use.
                        Log.i("AppAd", "err" + errMessage);
                    }
                });
    }
}
