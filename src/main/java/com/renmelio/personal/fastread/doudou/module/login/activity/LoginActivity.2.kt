package com.renmelio.personal.fastread.doudou.module.login.activity

import android.app.Activity
import android.app.Dialog
import android.text.Html
import com.bytedance.bdtracker.bkv
import com.bytedance.bdtracker.ng
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.personal.fastread.doudou.module.personal.bean.LoginData

fun setLoginData(it: BaseResult<LoginData>, loginOrigin: String?, change: String) {
    val data = it.`data`()
    // Only the "RED_ENVELOPE" origin checks is_gift. Every other origin, including null, gets the
    // plain success message.
    if (loginOrigin == "RED_ENVELOPE") {
        if (data.is_gift == "1") {
            ToastUtil.showMessage("新用户红包已到账")
        } else {
            ToastUtil.showMessage("您已领取过啦，请不要贪心哦")
        }
    } else {
        ToastUtil.showMessage("登录成功")
    }

    if (change == "1") {
        // This runs before saveUserId/setDDAuToken below, so it captures the id and token that
        // this login is about to replace.
        MMKVDefaultManager.getInstance().visitorUserId = UserUtils.getUserId()
        MMKVDefaultManager.getInstance().visitorDDAuToken = UserUtils.getDDAuToken()
    } else {
        // Any value of change other than "1" clears the stored visitor pair.
        MMKVDefaultManager.getInstance().visitorUserId = ""
        MMKVDefaultManager.getInstance().visitorDDAuToken = ""
    }
    UserUtils.saveUserId(data.user_id)
    UserUtils.setDDAuToken(data.dd_au_token)
    StorageUtils.setPreference(ng.a(), "config", "third_login_type", "mobile")
    MMKVUserManager.getInstance().loginState = 200
    val bindEvent = BindEvent()
    bindEvent.code = 1
    bindEvent.loginType = "mobile"
    bindEvent.operType = "login"
    bkv.a().d(bindEvent)
}

fun showChangeAccount(activity: Activity, cancel: () -> Unit = {}, change: () -> Unit) {
    // The dialog cannot be cancelled by back or outside touch, so one of the two callbacks always
    // runs after it is dismissed. cancel defaults to doing nothing.
    CommonDialog(activity).setCancelable2(false).setCallback(object : CustomDialog.Callback {

        override fun onSure(dialog: Dialog?) {
            dialog?.dismiss()
            change()
        }

        override fun onCancel(dialog: Dialog?) {
            dialog?.dismiss()
            cancel()
        }
    }).setSureText("是").setCancelText("否").setContent(Html.fromHtml("当前手机号已绑定账户信息，是否丢弃当前游客账户信息继续登录。")).show()
}
