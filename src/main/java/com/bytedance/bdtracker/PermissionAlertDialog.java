package com.bytedance.bdtracker;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.home.fastread.doudou.module.activity.activity.AdSplashActivity;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@wq(a = {1, 1, 11}, b = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u00072\u00020\u0001:\u0002\u0007\bB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\t"}, c = {"Lcom/renmelio/home/fastread/doudou/module/activity/activity/PermissionAlertDialog;", "Landroid/app/Dialog;", "activity", "Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;", "(Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;)V", "getActivity", "()Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;", "Companion", "MyClickableSpan", "module_home_release"})
public final class PermissionAlertDialog extends Dialog {
    public static final Companion Companion = new Companion(null);
    private final AdSplashActivity activity;

    @wq(a = {1, 1, 11}, b = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007"}, c = {"Lcom/renmelio/home/fastread/doudou/module/activity/activity/PermissionAlertDialog$Companion;", "", "()V", "show", "", "activity", "Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;", "module_home_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(AdSplashActivity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            if (activity.getSharedPreferences("launch_config", 0).getBoolean("privicy_choice", false) || !TextUtils.isEmpty(UserUtils.getUserId())) {
                activity.requestPermissions();
                return;
            }
            PermissionAlertDialog permissionAlertDialog = new PermissionAlertDialog(activity);
            Window it = permissionAlertDialog.getWindow();
            if (it == null) {
                Intrinsics.throwNpe();
            }
            WindowManager.LayoutParams attrs = it.getAttributes();
            attrs.gravity = Gravity.CENTER;
            Window it2 = permissionAlertDialog.getWindow();
            if (it2 == null) {
                Intrinsics.throwNpe();
            }
            it2.setAttributes(attrs);
            permissionAlertDialog.setCancelable(false);
            permissionAlertDialog.setCanceledOnTouchOutside(false);
            permissionAlertDialog.show();
        }
    }

    public final AdSplashActivity getActivity() {
        return this.activity;
    }

    public static final void show(AdSplashActivity activity) {
        Companion.show(activity);
    }

    public PermissionAlertDialog(final AdSplashActivity activity) {
        super(activity, R.style.dialog_style);
        CharSequence charSequence = "\u8bf7\u60a8\u5728\u4f7f\u7528\u514d\u8d39\u8da3\u5c0f\u8bf4\u524d\u4ed4\u7ec6\u9605\u8bfb\u5e76\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b";
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        setContentView(R.layout.dialog_permission_tip_layout);
        SpannableString tipStr = new SpannableString(charSequence);
        int protocolIndex = StringsKt.indexOf(charSequence, "\u300a\u9690\u79c1\u653f\u7b56\u300b", 0, false);
        int protocol2Index = StringsKt.indexOf(charSequence, "\u300a\u7528\u6237\u534f\u8bae\u300b", 0, false);
        tipStr.setSpan(new MyClickableSpan(activity, "https://app.example/message/yinsiquanzhengce2/?app_id=" + MainApplication.getAppContext().getString(R.string.app_id), "\u9690\u79c1\u653f\u7b56"), protocolIndex, ((String) "\u300a\u9690\u79c1\u653f\u7b56\u300b").length() + protocolIndex, 17);
        tipStr.setSpan(new MyClickableSpan(activity, "https://app.example/message/yonghuxieyi2/?app_id=" + MainApplication.getAppContext().getString(R.string.app_id), "\u7528\u6237\u534f\u8bae"), protocol2Index, ((String) "\u300a\u7528\u6237\u534f\u8bae\u300b").length() + protocol2Index, 17);
        ((TextView) findViewById(R.id.tip)).setText(tipStr);
        ((TextView) findViewById(R.id.tip)).setHighlightColor(activity.getResources().getColor(17170445));
        ((TextView) findViewById(R.id.tip)).setMovementMethod(LinkMovementMethod.getInstance());
        ((SuperTextView) findViewById(R.id.disagree)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                Tracker.onClick(v);
                PermissionAlertDialog.this.getActivity().getSharedPreferences("launch_config", 0).edit().putBoolean("privicy_choice", false).apply();
                PermissionAlertDialog.this.dismiss();
                PermissionAlertDialog.this.getActivity().finish();
            }
        });
        ((SuperTextView) findViewById(R.id.agree)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                Tracker.onClick(v);
                PermissionAlertDialog.this.getActivity().getSharedPreferences("launch_config", 0).edit().putBoolean("privicy_choice", true).apply();
                PermissionAlertDialog.this.getActivity().requestPermissions();
                PermissionAlertDialog.this.dismiss();
            }
        });
    }

    @wq(a = {1, 1, 11}, b = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u000b\u00a8\u0006\u0014"}, c = {"Lcom/renmelio/home/fastread/doudou/module/activity/activity/PermissionAlertDialog$MyClickableSpan;", "Landroid/text/style/ClickableSpan;", "activity", "Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;", "url", "", "title", "(Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;Ljava/lang/String;Ljava/lang/String;)V", "getActivity", "()Lcom/renmelio/home/fastread/doudou/module/activity/activity/AdSplashActivity;", "getTitle", "()Ljava/lang/String;", "getUrl", "onClick", "", "widget", "Landroid/view/View;", "updateDrawState", "ds", "Landroid/text/TextPaint;", "module_home_release"})
    public static final class MyClickableSpan extends ClickableSpan {
        private final AdSplashActivity activity;
        private final String title;
        private final String url;

        public MyClickableSpan(AdSplashActivity activity, String url, String title) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.activity = activity;
            this.url = url;
            this.title = title;
        }

        @Override // android.text.style.ClickableSpan
        public void updateDrawState(TextPaint ds) {
            Intrinsics.checkParameterIsNotNull(ds, "ds");
            super.updateDrawState(ds);
            Context appContext = MainApplication.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "Xutils.getContext()");
            ds.setColor(appContext.getResources().getColor(R.color.theme));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }

        @Override // android.text.style.ClickableSpan
        public void onClick(View widget) {
            Intrinsics.checkParameterIsNotNull(widget, "widget");
            this.activity.jumpStarted = true;
            LinkedHashMap map = new LinkedHashMap();
            map.put("title", this.title);
            map.put("url", this.url);
            map.put("is_jump_home", "0");
            UrlRouter.from(widget.getContext()).jump(Utils.linkUrl("client://renmelio/comm_url", map));
        }
    }
}
