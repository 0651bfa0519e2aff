/*
 * Shows one frequently asked question with its answer and an optional zoomable image, and lets the
 * user vote on whether it helped. Callers use Companion.actionStart, which writes the question,
 * reply, id and image URL into static fields before starting the activity. onCreate then reads
 * those fields, so they must be set before the activity is created. When an image URL is present,
 * loadImage downloads it to a file and passes the path to the zoomable view; otherwise the view is
 * hidden. Both buttons send the vote through isThisHelp, and the negative one also opens feedback
 * and closes this screen.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.applog.tracker.Tracker;
import io.reactivex.disposables.Disposable;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public final class CommonProblemActivity extends com.renmelio.common.fastread.doudou.base.baseui.BaseActivity {
    /**
     * Static, so it is shared by every instance; written through Companion and read by onCreate
     * and loadImage.
     */
    private static java.lang.String img_url;
    /**
     * Sent as the question key in the helpfulness request made by isThisHelp.
     */
    public static java.lang.String questionId;
    public static java.lang.String question;
    public static java.lang.String reply;
    public static final com.renmelio.personal.fastread.doudou.module.personal.activity.CommonProblemActivity.Companion Companion = new Companion();
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u5e38\u89c1\u95ee\u9898");
        setContentView(R.layout.activity_common_problem);
        TextView tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvQuestion.setText(question);
        TextView tvAnswer = (TextView) findViewById(R.id.tvAnswer);
        tvAnswer.setText(reply);
        // TextUtils.isEmpty is true for both null and "", so either value hides the image view
        // instead of starting a download.
        if (!TextUtils.isEmpty(img_url)) {
            ((SubsamplingScaleImageView) findViewById(R.id.ivImage)).setMaximumDpi(160);
            SubsamplingScaleImageView ivImage = (SubsamplingScaleImageView) findViewById(R.id.ivImage);
            ivImage.setMaxScale(5.0F);
            loadImage();
        } else {
            SubsamplingScaleImageView ivImage = (SubsamplingScaleImageView) findViewById(R.id.ivImage);
            ivImage.setVisibility(View.GONE);
        }
        ((SuperTextView) findViewById(R.id.tvConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tracker.onClick(view);
                isThisHelp(true);
                ToastUtil.showMessage("\u8c22\u8c22\u60a8\u7684\u652f\u6301");
                SuperTextView tvConfirm = (SuperTextView) findViewById(R.id.tvConfirm);
                tvConfirm.setEnabled(false);
                SuperTextView tvConfirmBackground = (SuperTextView) findViewById(R.id.tvConfirm);
                tvConfirmBackground.setSolid(Color.parseColor("#bebebe"));
            }
        });
        ((TextView) findViewById(R.id.tvNeedSolve)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tracker.onClick(view);
                isThisHelp(false);
                FeedbackActivity.actionStart(CommonProblemActivity.this);
                finish();
            }
        });
    }
    
    // Downloads the image to a file so the scale view can tile it.
    private final void loadImage() {
        // downloadOnly yields a File rather than a decoded bitmap, which the scale view needs as a
        // path. preload runs the request with no view target, so the result arrives only through
        // this listener.
        Glide.with(this).downloadOnly().load(img_url).listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                SubsamplingScaleImageView ivImage = (SubsamplingScaleImageView) findViewById(R.id.ivImage);
                // The state sets scale 1.0, centre (0,0) and orientation 0, so the image opens at
                // full size anchored at its top-left corner rather than fitted to the view.
                ivImage.setImage(ImageSource.uri(file.getAbsolutePath()),
                        new ImageViewState(1.0F, new PointF(0.0F, 0.0F), 0));
                // Returning false leaves Glide's normal handling in place; on failure nothing is
                // set, so the image view stays empty.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }
        }).preload();
    }
    
    // Reports to the server whether the answer was helpful.
    private final void isThisHelp(boolean isHelp) {
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        // A true vote is sent as "1" and a false vote as "0". The call goes through the base
        // activity's asyncRequest transformer, and the result is discarded.
        service.isQuesttionHelp(questionId, isHelp ? "1" : "0").compose(asyncRequest()).subscribe(new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> tBaseResult, String t, Disposable disposable) {
                // The response is not used.
            }
        });
    }
    
    @java.lang.Override()
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name, so this start pairs with the end in
        // onPause for each stretch the screen is visible.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
    
    @java.lang.Override()
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    
    public CommonProblemActivity() {
        super();
    }
    
    /**
     * Static accessors over the activity's static fields, plus the helper that fills them and
     * launches the screen.
     */
    public static final class Companion {
        
        public final java.lang.String getQuestion() {
            return CommonProblemActivity.question;
        }
        
        public final void setQuestion(@org.jetbrains.annotations.NotNull()
        java.lang.String question) {
            CommonProblemActivity.question = question;
        }
        
        public final java.lang.String getReply() {
            return CommonProblemActivity.reply;
        }
        
        public final void setReply(@org.jetbrains.annotations.NotNull()
        java.lang.String reply) {
            CommonProblemActivity.reply = reply;
        }
        
        public final java.lang.String getId() {
            return CommonProblemActivity.questionId;
        }
        
        public final void setId(@org.jetbrains.annotations.NotNull()
        java.lang.String id) {
            CommonProblemActivity.questionId = id;
        }
        
        public final java.lang.String getImg_url() {
            return CommonProblemActivity.img_url;
        }
        
        public final void setImg_url(java.lang.String imgUrl) {
            CommonProblemActivity.img_url = imgUrl;
        }
        
        /**
         * The fields are written before startActivity because the Intent carries no extras and the
         * new instance reads them in onCreate. A null img_url makes the screen hide its image
         * view.
         */
        public final void actionStart(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        java.lang.String question, @org.jetbrains.annotations.NotNull()
        java.lang.String reply, @org.jetbrains.annotations.NotNull()
        java.lang.String id, @org.jetbrains.annotations.Nullable()
        java.lang.String img_url) {
            setQuestion(question);
            setReply(reply);
            setId(id);
            setImg_url(img_url);
            context.startActivity(new Intent(context, CommonProblemActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
