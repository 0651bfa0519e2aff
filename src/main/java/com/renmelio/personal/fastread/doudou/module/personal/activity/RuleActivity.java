/*
 * Shows one block of rule text, picked by the "type" intent extra, in a single TextView that is
 * built in code and used as the whole screen. Each recognised type sets its own title and loads
 * the matching rule string from MMKVDefaultManager, and only the first matching branch runs.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.personal.fastread.doudou.R;

@Route(path = "/personal/rule")
public final class RuleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used: this view is the entire content view. Its padding is left, top
        // and right from dimension resources, with a bottom padding of zero.
        TextView mContent = new TextView(this);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setPadding(getResources().getDimensionPixelSize(R.dimen.px_45),
                getResources().getDimensionPixelSize(R.dimen.px_20),
                getResources().getDimensionPixelSize(R.dimen.px_51),0);
        setContentView(mContent);

        // A missing or unrecognised type matches no branch, so this method sets no title and the
        // view stays empty.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type != null ? type.toString() : null, "make_money")){
            setTitle("赚钱规则");
            mContent.setText(MMKVDefaultManager.getInstance().getMakeMoneyRule());
        }else if (TextUtils.equals(type != null ? type.toString() : null, "extract")){
            setTitle("提现规则");
            mContent.setText(MMKVDefaultManager.getInstance().getWithdrawRule());
        }else if (TextUtils.equals(type != null ? type.toString() : null, "sign_in")){
            setTitle("签到规则");
            mContent.setText(MMKVDefaultManager.getInstance().getSignInRule());
        }else if (TextUtils.equals(type != null ? type.toString() : null, "activity")){
            setTitle("活动规则");
            mContent.setText(MMKVDefaultManager.getInstance().getActivityRule());
        }
    }
}
