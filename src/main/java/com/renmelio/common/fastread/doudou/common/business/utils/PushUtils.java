/*
 * Registers this device with JPush: an alias from the user id, and a tag set built from a string
 * resource, the device model, the stored sex preference and one fixed tag. Each value but the
 * fixed tag must pass isValidTagAndAlias, and one that fails is left out rather than sent. The
 * one-argument setAliasTags passes the shared logging callback simple to both calls.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushUtils {

    public static boolean isValidTagAndAlias(String s) {
        // Allows only CJK ideographs U+4E00 to U+9FA5, ASCII letters and digits, and underscore;
        // {0,} lets the empty string match too.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static void setAliasTags(Context context){
        setAliasTags(context, simple);
    }

    public static void setAliasTags(final Context c, TagAliasCallback simple) {
        String userId = UserUtils.getUserId();
        String model = Utils.getMachine();
        //设置Tag
        //校验Tag Alias 只能是数字,英文字母和中文
        if (!isValidTagAndAlias(model)) {
            // Spaces and hyphens become underscores, so "A B-C" becomes "A_B_C"; a model still
            // invalid after this, say one with a dot, is dropped at the tag check below.
            model = model.replace(" ", "_");
            model = model.replace("-", "_");
        }

        //设置Alias
        if (isValidTagAndAlias(userId)) {
            // The alias call is made only for a valid user id and is skipped otherwise.
            JPushInterface.setAlias(c, userId, simple);
        }

        final Set<String> tag = new HashSet<>();
        String jpush_vip_push_code = c.getResources().getString(R.string.jpush_vip_push_code);
        if (isValidTagAndAlias(jpush_vip_push_code)) {
            tag.add(jpush_vip_push_code);
        }
        if (isValidTagAndAlias(model)) {
            tag.add(model);
        }
        // Read from the "config" store under "user_sex", defaulting to "1", which gives the tag
        // "sex_1".
        String config = (String) StorageUtils.getPreference(c, "config", "user_sex", "1");
        config = "sex_" + config;
        if (isValidTagAndAlias(config)) {
            tag.add(config);
        }
        // Added without validation, so the set is never empty when sent.
        tag.add("android_notify_version");
        JPushInterface.setTags(c, tag, simple);
    }


    /**
     * Code 0 logs the alias or tags it reports, and any other code logs a failure; setAlias and
     * setTags each trigger it, so one setAliasTags call can log twice.
     */
    public static TagAliasCallback simple = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String arg1, java.util.Set arg2) {
            switch (code) {
                case 0:
                    if (!TextUtils.isEmpty(arg1)) {
                        Log.d("PushUtils", "set alias success:" + arg1);
                    }
                    if (arg2 != null && arg2.size() > 0) {
                        Log.d("PushUtils", "set tags success:" + arg2.toString());
                    }
                    break;
                default:
                    Log.d("PushUtils", "fail code:" + code);
                    break;
            }
        }
    };
}
