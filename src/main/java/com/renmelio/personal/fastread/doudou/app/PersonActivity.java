/*
 * Opens the personal center as a single-fragment screen. After the base setup it hides the title
 * bar and shows a new PersonCenterFragment under the tag person_center.
 */
package com.renmelio.personal.fastread.doudou.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;

public class PersonActivity extends BaseActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        showFragment(new PersonCenterFragment(),"person_center");
    }


}
