package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity

/** Recharge coins: hosts ChargeFragment in its charge mode, as ChargeNoADActivity hosts the no-ad mode. */
@Route(path = "/personal/charge")
class ChargeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(ChargeFragment.newInstance(ChargeFragment.TYPE_CHARGE), "Charge")
        setTitle("充值")
    }
}
