/*
 * Click handlers for the login screen, each built with the LoginActivity and reading that
 * activity's views by id. The get-code handler requests an SMS code and runs a countdown that it
 * keeps in the button's tag. The request and the countdown are stored in the activity's two
 * disposable holders, so a new one disposes the one it replaces. Phone login and WeChat login both
 * go through afterProtocol, which runs the action only after the agreement has been accepted. The
 * agreement and privacy handlers open the shared h5 page, and LoginClickSpan makes such links
 * tappable inside text.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper

/**
 * Sends the SMS code to the entered phone and counts the get-code button down from 60 s; the tag
 * of the button holds the seconds left, which LoginActivity.checkClickable reads.
 */
class GetCodeClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        activity.showLoading("")
        val getCode = activity.findViewById<TextView>(R.id.get_code)
        // Spaces are stripped, so a phone typed as "138 0000 0000" is sent as one run of digits.
        val phone = activity.findViewById<EditText>(R.id.phone).text.toString().replace(" ".toRegex(), "")
        val disposable = SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
            .getValidateCode(phone).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: BaseResult<String> ->
                result.data()
                ToastUtil.showStaticMessage("验证码获取成功")
                activity.dismissLoading()
                getCode.text = "重新发送60s"
                // The tag carries the seconds left as an Int, and each tick parses it back, so the
                // countdown state lives only on the view.
                getCode.tag = 60
                activity.checkClickable()
                // Each run takes one second off the tag and calls checkClickable again, so the
                // button's enabled state follows the count.
                val countDown = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                    val index = getCode.tag.toString().toInt() - 1
                    getCode.tag = index
                    activity.checkClickable()
                    // With a start of 60, the 60th run shows 0s and the 61st run reaches -1, which
                    // ends the countdown.
                    if (index >= 0) {
                        getCode.text = "重新发送${index}s"
                    } else {
                        // Setting the holder to null disposes the countdown stored in it, which
                        // stops further runs; the tag stays at -1.
                        DisposableHelper.set(activity.codeCountDownDispose, null)
                        getCode.text = "获取验证码"
                    }
                }, 1000, 1000)
                // Storing the new countdown disposes any countdown already held, so a second
                // successful request does not leave two tickers counting the same button down.
                DisposableHelper.set(activity.codeCountDownDispose, countDown)
            }, Consumer { throwable: Throwable ->
                ToastUtil.showStaticMessage("验证码获取失败")
                activity.dismissLoading()
            })
        // Storing the request in codeDispose disposes a request still pending from an earlier
        // click. On failure, the button keeps whatever text and tag it had.
        DisposableHelper.set(activity.codeDispose, disposable)
    }
}

/**
 * Logs in with the entered phone and code once the user has accepted the agreement; otherwise asks
 * for it first.
 */
class LoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        val phone = activity.findViewById<EditText>(R.id.phone).text.toString().replace(" ".toRegex(), "")
        val code = activity.findViewById<EditText>(R.id.code).text.toString().trim()
        // The phone and code are read before the agreement check, so a login deferred through the
        // dialog uses the values from the moment of the click.
        afterProtocol(activity) { activity.login(phone, code) }
    }
}

/**
 * Starts the WeChat authorization; its result comes back to LoginActivity as a ThirdEvent.
 */
class WeixinLoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        afterProtocol(activity) { WxLogin.login(activity) }
    }
}

private fun afterProtocol(activity: LoginActivity, login: () -> Unit) {
    // Only a tag equal to true counts as accepted; a null tag or any other value shows the dialog.
    if (activity.findViewById<ImageView>(R.id.icon_protocol).tag == true) {
        login()
    } else {
        // The same action is handed to the dialog rather than dropped, so the login can still run
        // once the user accepts.
        activity.showAeecptProtocolDialog(login)
    }
}

/**
 * A stateless object, so one listener instance serves every view it is set on.
 */
object ProtocolClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        UserAgreementClick()
    }
}

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        PrivacyClick()
    }
}

/** Opens the user agreement page. */
fun UserAgreementClick() {
    // The URL is read from the stored settings at click time, so a changed value applies on the
    // next tap.
    ARouterUtils.toActivity("/common/h5", mapOf("title" to "用户协议", "url" to MMKVDefaultManager.getInstance().userProtocolUrl))
}

/** Opens the privacy policy page. */
fun PrivacyClick() {
    ARouterUtils.toActivity("/common/h5", mapOf("title" to "隐私政策", "url" to MMKVDefaultManager.getInstance().privicyPolicyUrl))
}

/**
 * A clickable part of the agreement text, drawn without underline.
 */
class LoginClickSpan(private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link paint first; only the underline is then turned off, and
        // the other default styling stays.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
