package com.renmelio.common.fastread.doudou.base.baseui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A screen without title bar whose frame lets the screen below show through (with a translucent
 * window theme in the manifest).
 */
public class TransparentBaseActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        mRoot.setBackgroundColor(Color.TRANSPARENT);
        mContent.setBackgroundColor(Color.TRANSPARENT);
    }
}
