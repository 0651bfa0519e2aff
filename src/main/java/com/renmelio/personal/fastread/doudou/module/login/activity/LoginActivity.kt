/*
 * Drives the phone-number and WEIXIN login screen: the activity formats the typed number and
 * enables the code and login buttons, and tracks the stored protocol-acceptance flag. It reacts to
 * third-party login results that arrive over EventBus. Both login paths call PersonCenterService
 * through Retrofit and RxJava and pass a successful result to setLoginData, which stores the new
 * user id and token and posts a BindEvent. If the server answers with error code 20000,
 * showChangeAccount asks the user to confirm, and the same request is retried with the change flag
 * set to "1". The activity registers with EventBus in onCreate and unregisters in onDestroy, where
 * it also disposes the two code-related subscriptions.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.bytedance.bdtracker.MainApplication
import io.reactivex.internal.disposables.DisposableHelper
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.event.ThirdEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.addTextListener
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.LoginData
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

/**
 * Reachable through ARouter at this path; the optional "phone" and "key_login_origin" intent
 * extras prefill the number and choose the success toast.
 */
@Route(path = "/personal/personal_login_in_phone")
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)
        goneTitlebar()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            finish()
        }
        // The protocol icon's tag holds the accepted state as a Boolean. A null tag counts as not
        // accepted, so the first click always switches it to true, and every toggle writes the new
        // value to MMKV.
        val protocolClickListener = View.OnClickListener {
            Tracker.onClick(it)
            if (findViewById<ImageView>(R.id.icon_protocol).tag == true) {
                findViewById<ImageView>(R.id.icon_protocol).tag = false
                MMKVDefaultManager.getInstance().setUserProtocol(false)
                findViewById<ImageView>(R.id.icon_protocol).setImageResource(R.mipmap.ic_login_unselect)
            } else {
                findViewById<ImageView>(R.id.icon_protocol).tag = true
                MMKVDefaultManager.getInstance().setUserProtocol(true)
                findViewById<ImageView>(R.id.icon_protocol).setImageResource(R.mipmap.ic_login_select)
            }
        }
        findViewById<TextView>(R.id.accept_protocol).setOnClickListener(protocolClickListener)
        findViewById<ImageView>(R.id.icon_protocol).setOnClickListener(protocolClickListener)
        // When acceptance was stored earlier, a simulated click moves the null tag to true and
        // shows the selected icon. It also rewrites the same true value to storage.
        if(MMKVDefaultManager.getInstance().userProtocol) {
            findViewById<ImageView>(R.id.icon_protocol).performClick()
        }
        findViewById<TextView>(R.id.protocol).setOnClickListener(ProtocolClickListener)
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<ImageView>(R.id.weixin_login).setOnClickListener(WeixinLoginClickListener(this))
        findViewById<EditText>(R.id.phone).addTextListener({
            it?.toString()?.let { text ->
                // Reformat the number as "xxx xxxx xxxx"
                val newPhone = text.replace(" ".toRegex(), "").let { digits ->
                    val builder = StringBuilder(digits)
                    // The space at 7 goes in before the one at 3, so the first insert does not
                    // shift the second index. For example, "13812345678" becomes "1381234 5678"
                    // and then "138 1234 5678", 13 characters.
                    if (builder.length > 7) {
                        builder.insert(7, " ")
                    }
                    if (builder.length > 3) {
                        builder.insert(3, " ")
                    }
                    builder.toString()
                }
                // The new text is only written back when it differs, so the setText call fires
                // this listener once more and stops there. The cursor is moved to the end because
                // setText resets it.
                if (text != newPhone) {
                    findViewById<EditText>(R.id.phone).setText(newPhone)
                    findViewById<EditText>(R.id.phone).setSelection(newPhone.length)
                }
                checkClickable()
            }
        })
        // Runs after the listener is attached, so a prefilled number is formatted and the buttons
        // are checked at once.
        findViewById<EditText>(R.id.phone).setText(intent.getStringExtra("phone") ?: "")
        findViewById<EditText>(R.id.code).addTextListener({
            checkClickable()
        })
        findViewById<TextView>(R.id.get_code).setOnClickListener(GetCodeClickListener(this))
        findViewById<TextView>(R.id.login).setOnClickListener(LoginClickListener(this))
        // Sets the initial enabled state, because the code field may not fire its listener when it
        // starts empty.
        checkClickable()
        EventBus.getDefault().register(this)
    }

    /**
     * 检查确认按钮能否点击
     */
    fun checkClickable() {
        findViewById<TextView>(R.id.get_code).isEnabled = checkGetCode()
        findViewById<TextView>(R.id.login).isEnabled = checkLogin()
    }

    private fun checkGetCode(): Boolean {
        // The get_code tag, when set, is read as the countdown's remaining seconds. A tag of null,
        // a non-number, or a negative value lets the button be enabled; for example, "30" keeps it
        // disabled.
        val leftSecond = findViewById<TextView>(R.id.get_code).tag?.run {
            this.toString().toIntOrNull()
        }
        // 13 characters means 11 digits plus the two spaces that the formatter inserts.
        val isPhone = findViewById<EditText>(R.id.phone).text.length == 13
        return isPhone && (leftSecond == null || leftSecond < 0)
    }

    private fun checkLogin(): Boolean {
        val isPhone = findViewById<EditText>(R.id.phone).text.length == 13
        val isCode = findViewById<EditText>(R.id.code).text.length > 0
        return isPhone && isCode
    }

    private fun setTextClick(
        str: SpannableStringBuilder,
        regex: String,
        onClick: () -> Unit
    ) {
        // Every match of the regex gets its own click span, so repeated phrases each become
        // clickable. If nothing matches, the text is left unchanged.
        val matcher = Pattern.compile(regex).matcher(str)
        while (matcher.find()) {
            val clickSpan = LoginClickSpan(onClick)
            str.setSpan(
                clickSpan,
                matcher.start(), matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun showAeecptProtocolDialog(login: () -> Unit) {
        val ssb = SpannableStringBuilder("欢迎使用免费趣小说App！在使用前，请认真阅读《用户服务协议》及《隐私政策》全部条款，您同意并接受全部条款后再开始使用我们的服务。我们会尽竭全力保护您的隐私和信息安全。")
        setTextClick(ssb, "《用户服务协议》") {
            UserAgreementClick()
        }
        setTextClick(ssb, "《隐私政策》") {
            PrivacyClick()
        }
        CommonDialog(this).apply {
            setCallback(object : CustomDialog.Callback {
                // Confirming toggles the protocol icon, so an unaccepted state becomes accepted
                // and is stored, and then the pending login action runs.
                override fun onSure(dialog: Dialog?) {
                    dialog?.dismiss()
                    this@LoginActivity.findViewById<ImageView>(R.id.icon_protocol).performClick()
                    login.invoke()
                }

                override fun onCancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }

            }).setSureText("同意").setCancelText("不同意")
            // Without LinkMovementMethod, the click spans in the dialog text would not receive
            // taps.
            content.movementMethod = LinkMovementMethod.getInstance()
        }.setContent(ssb).show()
    }

    /**
     * Both of these are set by GetCodeClickListener and released in onDestroy.
     */
    val codeDispose = AtomicReference<Disposable>()
    val codeCountDownDispose = AtomicReference<Disposable>()

    @SuppressLint("CheckResult")
    fun login(phone: String, code: String, change: String = "0") {
        showLoading("")
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .mobile_login(phone, code, change)
            .compose(asyncRequest())
            .subscribe({
                dismissLoading()
                // The login origin decides which toast setLoginData shows. The change value tells
                // it whether to keep the current account as the visitor account.
                setLoginData(it = it, loginOrigin = intent.getStringExtra("key_login_origin"), change = change)
                finish()
            }, {
                Log.w("登录失败", it)
                dismissLoading()
                if (it is InvalidDataException) {
                    // For code 20000 the same request is sent again with change set to "1", but
                    // only after the user confirms. Cancelling uses the empty default and does
                    // nothing.
                    if (it.code == 20000) {
                        showChangeAccount(this) {
                            login(phone, code, "1")
                        }
                    } else {
                        ToastUtil.showStaticMessage(it.message)
                    }
                } else {
                    ToastUtil.showStaticMessage("登录失败")
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hanThirdEvent(thirdEvent: ThirdEvent) {
        // Only login events of type WEIXIN are handled. If the openid or the token is null, the
        // method returns without a message or a request.
        if (thirdEvent.isLogin && thirdEvent.type == "WEIXIN") {
            if (thirdEvent.isSuccess) {
                weiXinLogin(
                    "WEIXIN", thirdEvent.openid ?: return,
                    thirdEvent.access_token ?: return, "0"
                )
            } else {
                ToastUtil.showStaticMessage("微信登陆失败")
            }
        }
    }

    @SuppressLint("CheckResult")
    fun weiXinLogin(type: String, openid: String, access_token: String, is_change: String) {
        showLoading("")
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .wechat_login(type, openid, access_token, is_change)
            .compose(asyncRequest())
            .subscribe({
                dismissLoading()
                setLoginData(it = it, loginOrigin = intent.getStringExtra("key_login_origin"), change = is_change)
                finish()
            }, {
                Log.w("登录失败", it)
                dismissLoading()
                if (it is InvalidDataException) {
                    if (it.code == 20000) {
                        showChangeAccount(this) {
                            weiXinLogin(type, openid, access_token, "1")
                        }
                    } else {
                        ToastUtil.showStaticMessage(it.message)
                    }
                } else {
                    ToastUtil.showStaticMessage("登录失败")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // DisposableHelper.set disposes whatever subscription each reference holds and stores
        // null, so a countdown or code request that is still running stops with the activity.
        DisposableHelper.set(codeCountDownDispose, null)
        DisposableHelper.set(codeDispose, null)
    }
}

/**
 * Reads the LoginData payload and picks the toast: for the RED_ENVELOPE origin, is_gift "1"
 * chooses the first message, and any other value chooses the second; other origins get the plain
 * success message.
 */
fun setLoginData(it: BaseResult<LoginData>, loginOrigin: String?, change: String) {
    val data = it.`data`()
    if (loginOrigin == "RED_ENVELOPE") {
        if (data.is_gift == "1") {
            ToastUtil.showMessage("新用户红包已到账")
        } else {
            ToastUtil.showMessage("您已领取过啦，请不要贪心哦")
        }
    } else {
        ToastUtil.showMessage("登录成功")
    }

    // These reads must happen before saveUserId and setDDAuToken below, because with change "1"
    // the id and token of the account being replaced are kept as the visitor values. Any other
    // change value clears them.
    if (change == "1") {
        MMKVDefaultManager.getInstance().visitorUserId = UserUtils.getUserId()
        MMKVDefaultManager.getInstance().visitorDDAuToken = UserUtils.getDDAuToken()
    } else {
        MMKVDefaultManager.getInstance().visitorUserId = ""
        MMKVDefaultManager.getInstance().visitorDDAuToken = ""
    }
    UserUtils.saveUserId(data.user_id)
    UserUtils.setDDAuToken(data.dd_au_token)
    StorageUtils.setPreference(MainApplication.getAppContext(), "config", "third_login_type", "mobile")
    // Subscribers learn about the login through the BindEvent posted below, sent with code 1,
    // login type "mobile" and operation "login".
    MMKVUserManager.getInstance().loginState = 200
    val bindEvent = BindEvent()
    bindEvent.code = 1
    bindEvent.loginType = "mobile"
    bindEvent.operType = "login"
    EventBus.getDefault().post(bindEvent)
}

/**
 * The dialog cannot be cancelled by the back key or by touching outside, so the user has to pick a
 * button. Confirming runs change, and cancelling runs cancel, which does nothing by default.
 */
fun showChangeAccount(activity: Activity, cancel: () -> Unit = {}, change: () -> Unit) {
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
