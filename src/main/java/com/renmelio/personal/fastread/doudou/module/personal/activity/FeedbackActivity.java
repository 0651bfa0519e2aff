/*
 * Feedback screen. onCreate wires the picture and submit buttons, places FeedbackListFragment in
 * its container, registers on EventBus and loads the question list. Picking a picture copies it to
 * a cache file and starts an upload; onUploaded then receives the UploadEvent on the main thread
 * and keeps the server path in mImagePath. submit sends that path with the text and contact, then
 * clears it. A loading indicator covers both the upload and the submit call and is dismissed in
 * their callbacks.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FAQBean;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.FeedbackListFragment;
import com.renmelio.personal.fastread.doudou.module.personal.oss.OssService;
import com.renmelio.personal.fastread.doudou.module.personal.oss.UploadEvent;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Help and feedback: the common questions (each opens CommonProblemActivity), a form that sends
 * feedback with an optional picture uploaded through OssService, and the user's own feedback with
 * the replies.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_IMAGE = 1;

    /**
     * Kept so that a successful submit can tell the list to reload.
     */
    private FeedbackListFragment mListFragment;
    /** Server path of the uploaded picture, sent with the feedback. */
    private String mImagePath;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("帮助与反馈");
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.feedback_image).setOnClickListener(v -> {
            Tracker.onClick(v);
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
        });
        findViewById(R.id.submit_feedback).setOnClickListener(v -> {
            Tracker.onClick(v);
            submit();
        });
        mListFragment = new FeedbackListFragment();
        // replace rather than add leaves this fragment as the only one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.feedback_list, mListFragment).commit();
        // Registering here, before any upload can start, ensures onUploaded receives the event;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadQuestions();
    }

    private void loadQuestions() {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getFAQ()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<FAQBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<FAQBean>> result, List<FAQBean> list, Disposable disposable) {
                        LinearLayout faqList = findViewById(R.id.faq_list);
                        // Clearing first keeps a reload from duplicating rows; a null list leaves
                        // the section empty.
                        faqList.removeAllViews();
                        if (list == null) {
                            return;
                        }
                        for (FAQBean bean : list) {
                            TextView row = new TextView(FeedbackActivity.this);
                            row.setText(bean.question);
                            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            row.setTextColor(getResources().getColor(R.color.text_color_3));
                            int padding = getResources().getDimensionPixelSize(R.dimen.px_20);
                            row.setPadding(padding, padding, padding, padding);
                            // Each listener captures its own bean, so a tap passes that row's
                            // question, reply, id and image URL.
                            row.setOnClickListener(v -> {
                                Tracker.onClick(v);
                                CommonProblemActivity.Companion.actionStart(FeedbackActivity.this,
                                        bean.question, bean.reply, bean.id, bean.img_url);
                            });
                            faqList.addView(row);
                        }
                    }
                });
    }

    private void submit() {
        String content = ((EditText) findViewById(R.id.feedback_content)).getText().toString().trim();
        // Because the text is trimmed first, content made only of whitespace also counts as empty
        // and is not sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // Contact is sent even when blank; the image key is added only once an upload has
        // succeeded.
        params.put("contact", ((EditText) findViewById(R.id.feedback_contact)).getText().toString().trim());
        if (mImagePath != null) {
            params.put("image", mImagePath);
        }
        // Loading is shown before the request and dismissed in both the success and the error
        // branches.
        showLoading("");
        RetrofitHelper.getInstance().createService(PersonCenterService.class).submitFeedback(params)
                .compose(asyncRequest())
                .subscribe(body -> {
                    dismissLoading();
                    ToastUtil.showMessage("提交成功");
                    ((EditText) findViewById(R.id.feedback_content)).setText("");
                    ((ImageView) findViewById(R.id.feedback_image)).setImageResource(R.mipmap.ic_default_pic);
                    // Clearing the path means the next feedback goes out without a picture unless
                    // a new one is uploaded.
                    mImagePath = null;
                    // Reloads the user's feedback list so the entry just sent appears.
                    mListFragment.getContentAysnc(new PageRequestParams());
                }, e -> {
                    // On failure the text, the preview and mImagePath are all kept, so the user
                    // can submit again.
                    dismissLoading();
                    ToastUtil.showMessage("提交失败");
                });
    }

    /**
     * Copies the picked picture into the cache folder, since OssService uploads files by path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no URI does nothing.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The millisecond timestamp gives each pick its own file, as feedback_<millis>.jpg; the
        // .jpg suffix is fixed whatever the source format.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even when copying fails; the loop copies 8 KB
        // blocks until read returns -1.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On a read or write error the preview and mImagePath stay as they were, and no upload
            // starts.
            ToastUtil.showMessage("图片读取失败");
            return;
        }
        ((ImageView) findViewById(R.id.feedback_image)).setImageURI(uri);
        // The indicator stays until onUploaded handles the result.
        showLoading("");
        // Only the copied file's path is uploaded; the answer comes back through EventBus to
        // onUploaded.
        new OssService().asyncPutListFile(OssService.IMAGE, new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaded(UploadEvent event) {
        dismissLoading();
        // Only the first entry is read, since one file is sent, and code 200 counts as success. An
        // empty list or another code shows the error toast and keeps any earlier path.
        if (!event.uploadInfos.isEmpty() && event.uploadInfos.get(0).code == 200) {
            mImagePath = event.uploadInfos.get(0).serverPath;
        } else {
            ToastUtil.showMessage("图片上传失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity stops receiving upload
        // events.
        EventBus.getDefault().unregister(this);
    }
}
