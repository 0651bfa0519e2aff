/*
 * Shows a non-cancelable red-envelope dialog whose image loads from a URL. A logged-in user claims
 * the envelope by tapping the image, and a guest is sent to login instead. The static showIfFirst
 * checks a persisted flag and fetches the config, then RedEnvelopeConfigConsumer opens the dialog.
 * onStart sets that flag, so after the first show the config is not fetched again. The disposable
 * field tracks the in-flight claim, which a repeat tap or onStop disposes.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.home.fastread.doudou.module.activity.bean.RedEnvelope;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sjj.alog.Log;

/**
 * 新用户红包领取
 * 红包配置
 * app/quxiaoshuo/red_bag_cfg/red_cfg
 */
public final class RedEnvelopeDialog extends Dialog {
    /**
     * The claim request in flight. It is replaced on each logged-in tap and disposed in onStop.
     */
    private Disposable disposable;

    public RedEnvelopeDialog(Context context, String url) {
        super(context, com.renmelio.common.fastread.doudou.R.style.dialog_style);
        setContentView(R.layout.dialog_fragment_red_envelope);
        // Back press and outside touches cannot close it; only the close button, a successful
        // claim or the login redirect call dismiss.
        setCancelable(false);
        ((ImageView) findViewById(R.id.envelope)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The click is tracked before the login check, so both guest and logged-in taps
                // are recorded.
                AdPresenter.Companion.touTiaoEvent("hongbao", "where", "indexym", "act", "click");
                if (UserUtils.isLogin()) {
                    // Disposing the previous claim first means that after rapid taps only the
                    // latest request can deliver a result.
                    Disposable dis = disposable;
                    if (dis != null) {
                        dis.dispose();
                    }
                    // Results are observed on the main thread because the success path dismisses
                    // the dialog and shows a toast; failures go to ReceiveErrorHandler.
                    disposable = RetrofitHelper.getInstance().createService(HomeService.class).receiveRedEnvelope()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResult<String>>() {
                                @Override
                                public void accept(BaseResult<String> result) throws InvalidDataException {
                                    Log.w(result.data());
                                    dismiss();
                                    ToastUtil.showStaticMessage("红包领取成功");
                                }
                            }, ReceiveErrorHandler.INSTANCE);
                } else {
                    // Dismisses before routing to login with origin RED_ENVELOPE. The flag set in
                    // onStart stays set, so showIfFirst will not reopen the dialog after login.
                    dismiss();
                    ARouterUtils.toActivity("/personal/personal_login_in_flash", "key_login_origin", "RED_ENVELOPE");
                }
            }
        });
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
        EmptyLayout emptyLayout = findViewById(R.id.empty_layout);
        // Status 1 is set before the load starts, and the listener below switches it to 2 on
        // failure or 4 once the image is ready.
        emptyLayout.setEmptyStatus(1);
        Glide.with(getContext()).load(url).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                emptyLayout.setEmptyStatus(2);
                // Returning false in both callbacks lets Glide go on to update the target
                // ImageView itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                emptyLayout.setEmptyStatus(4);
                return false;
            }
        }).into(((ImageView) findViewById(R.id.envelope)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set as soon as the dialog starts, before any claim, so closing it without
        // claiming still prevents later fetches.
        MMKVDefaultManager.getInstance().setShowNewUserEnvelope(true);
        AdPresenter.Companion.touTiaoEvent("hongbao", "where", "indexym", "act", "show");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels an unfinished claim so no dismiss or success toast runs after the dialog has
        // stopped.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Stateless holder reached through the static helper field; the private constructor limits
     * creation to code in the enclosing class.
     */
    public static final class RedEnvelopeHelper {

        private RedEnvelopeHelper() {
        }

        @SuppressLint("CheckResult")
        public void showIfFirst(Context context, ObservableTransformer<BaseResult<RedEnvelope>, BaseResult<RedEnvelope>> observableTransformer) {
            // Returns before any network call once a dialog has started.
            if (MMKVDefaultManager.getInstance().isShowNewUserEnvelope()) {
                Log.i("红包已显示");
                return;
            }
            // The returned Disposable is not kept, hence the CheckResult suppression.
            // RedEnvelopeConfigConsumer builds a Dialog, so the caller's transformer must deliver
            // on the main thread.
            RetrofitHelper.getInstance().createService(HomeService.class)
                    .fetchRedEnvelopeConfig()
                    .compose(observableTransformer)
                    .subscribe(new RedEnvelopeConfigConsumer(context), ConfigErrorHandler.INSTANCE);
        }

    }

    public static final RedEnvelopeHelper helper = new RedEnvelopeHelper();

    /**
     * Static shortcut that delegates to the helper instance.
     */
    @SuppressLint("CheckResult")
    public static void showIfFirst(Context context, ObservableTransformer<BaseResult<RedEnvelope>, BaseResult<RedEnvelope>> observableTransformer) {
        helper.showIfFirst(context, observableTransformer);
    }
}
