/*
 * Shows an about screen, reached through the router path, with the app version and two links that
 * open the user agreement and privacy policy as in-app web pages. Umeng page timing starts in
 * onResume and ends in onPause, so each visible period is recorded as one page view.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.personal.fastread.doudou.R
import com.umeng.analytics.MobclickAgent

@Route(path = "/personal/about_us")
class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_our)
        setTitle("关于我们")
        // The version name gets a "V" prefix, so "1.2.3" is shown as "V1.2.3".
        val versionName = Utils.getVersionName(this)
        (findViewById<View>(R.id.version) as TextView).text = "V$versionName"
        (findViewById<View>(R.id.tip2) as TextView).setOnClickListener {
            Tracker.onClick(it)
            // The URL is read from the MMKV manager when the link is clicked, not when the screen
            // is created.
            CommonH5Activity.start(this@AboutUsActivity.activity, "用户协议", MMKVDefaultManager.getInstance().userProtocolUrl)
        }
        findViewById<TextView>(R.id.tip3).setOnClickListener {
            Tracker.onClick(it)
            CommonH5Activity.start(this@AboutUsActivity.activity, "隐私政策", MMKVDefaultManager.getInstance().privicyPolicyUrl)
        }

        val mADConfigBean = ADConfigBean()
        mADConfigBean.ad_position = 30.toString()
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The page name is the simple class name, "AboutUsActivity", which must match the name
        // passed to onPageEnd in onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }
}
