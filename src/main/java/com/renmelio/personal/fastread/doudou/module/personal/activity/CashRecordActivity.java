package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.bytedance.bdtracker.wq;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.CashRecordAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@wq(a = {1, 1, 11}, b = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0002J\b\u0010\u0012\u001a\u00020\u0011H\u0004J\u0012\u0010\u0013\u001a\u00020\u00112\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0011H\u0014J\b\u0010\u0017\u001a\u00020\u0011H\u0014R \u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0019", c = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/CashRecordActivity;",
        "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;", "()V", "dataList", "",
        "Lcom/renmelio/personal/fastread/doudou/module/personal/bean/CashRecordInfo;", "getDataList",
        "()Ljava/util/List;", "setDataList", "(Ljava/util/List;)V", "mAdapter",
        "Lcom/renmelio/personal/fastread/doudou/module/personal/adapter/CashRecordAdapter;", "getMAdapter",
        "()Lcom/renmelio/personal/fastread/doudou/module/personal/adapter/CashRecordAdapter;", "setMAdapter",
        "(Lcom/renmelio/personal/fastread/doudou/module/personal/adapter/CashRecordAdapter;)V", "getData", "", "init",
        "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onPause", "onResume", "Companion",
        "module_personal_center_release"})
@Route(path = "/personal/cash_record")
public final class CashRecordActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public CashRecordAdapter mAdapter;
    private List<CashRecordInfo> dataList = new ArrayList();

    public final CashRecordAdapter getMAdapter() {
        CashRecordAdapter cashRecordAdapter = this.mAdapter;
        if (cashRecordAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return cashRecordAdapter;
    }

    public final void setMAdapter(CashRecordAdapter cashRecordAdapter) {
        Intrinsics.checkParameterIsNotNull(cashRecordAdapter, "<set-?>");
        this.mAdapter = cashRecordAdapter;
    }

    public final List<CashRecordInfo> getDataList() {
        return this.dataList;
    }

    public final void setDataList(List<CashRecordInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.dataList = list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("我的零钱");
        setContentView((int) R.layout.activity_encash_record);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected final void init() {
        this.mAdapter = new CashRecordAdapter(getActivity(), this.dataList);
        Context activity = getActivity();
        BetterRecyclerView betterRecyclerView = (BetterRecyclerView) findViewById(R.id.recyler_view);
        CashRecordAdapter cashRecordAdapter = this.mAdapter;
        if (cashRecordAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        RecyclerViewHelper.initRecyclerViewV(activity, betterRecyclerView, false, (RecyclerView.Adapter) cashRecordAdapter);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public final void onRetry() {
                CashRecordActivity.this.showLoading(null);
                CashRecordActivity.this.getData();
            }
        });
        getData();
    }

    private final void getData() {
        Object createService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        Intrinsics.checkExpressionValueIsNotNull(createService, "RetrofitHelper.getInstan…enterService::class.java)");
        ((PersonCenterService) createService).getCashRecord().enqueue((Callback) new SuperCallBack() {
            // Forwards the untyped callback to the typed handler below
            @Override
            public void onSuccess(Call call, Object data) {
                onSuccess(call, (List) data);
            }

            public void onSuccess(Call<ResponseData<List<CashRecordInfo>>> call, List<? extends CashRecordInfo> list) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                if (list != null) {
                    Collection collection = (Collection) list;
                    if (!collection.isEmpty()) {
                        EmptyLayout emptyLayout = (EmptyLayout) CashRecordActivity.this.findViewById(R.id.empty_layout);
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        CashRecordActivity.this.getDataList().clear();
                        CashRecordActivity.this.getDataList().addAll(collection);
                        CashRecordActivity.this.getMAdapter().notifyDataSetChanged();
                        return;
                    }
                }
                EmptyLayout emptyLayout = (EmptyLayout) CashRecordActivity.this.findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setEmptyStatus(3);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                super.onFailure(call, t);
                EmptyLayout emptyLayout = (EmptyLayout) CashRecordActivity.this.findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setEmptyStatus(3);
                }
            }
        });
    }

    @wq(a = {1, 1, 11}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", c = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/CashRecordActivity$Companion;", "", "()V", "actionStart", "", "context", "Landroid/content/Context;", "module_personal_center_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void actionStart(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, CashRecordActivity.class));
        }
    }
}
