/*
 * A screen that only passes creation to the base activity and sets no layout or state of its own.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;

public class MakeMoneyActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
