/*
 * Lets the user bind a phone number: it formats the typed number into groups, requests a
 * verification code with a per-second resend countdown, then submits the number and code in a bind
 * request. The phone and code listeners and the countdown all call checkClickable, which decides
 * whether the code and submit buttons are enabled. The countdown state lives in the get_code
 * view's tag. The code request and the timer are held in atomic references, so each new one
 * replaces and disposes the previous one, and onDestroy disposes both.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import org.greenrobot.eventbus.EventBus
import io.reactivex.internal.disposables.DisposableHelper
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.addTextListener
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.LoginData
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import sjj.alog.Log
import java.util.concurrent.atomic.AtomicReference

@Route(path = "/personal/bind_phone")
class BindPhoneActivity : BaseActivity() {

    /**
     * Holds the current code request; DisposableHelper.set disposes whatever it held before, so
     * repeated taps keep only the latest request alive.
     */
    private val codeDispose = AtomicReference<Disposable>()
    /**
     * Holds the running resend countdown; it is cleared when the count drops below zero or when
     * the activity is destroyed.
     */
    private val codeCountDownDispose = AtomicReference<Disposable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        goneTitlebar()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            finish()
        }
        findViewById<EditText>(R.id.phone).addTextListener({
            it?.let {
                val text = it.toString()
                // 手机号按 3 4 4 分段显示
                val builder = StringBuilder(text.replace(" ".toRegex(), ""))
                // Inserting at 7 before 3 keeps the later index valid: "13812345678" becomes
                // "1381234 5678", then "138 1234 5678", which has 13 characters, the length the
                // enable checks require.
                if (builder.length > 7) {
                    builder.insert(7, " ")
                }
                if (builder.length > 3) {
                    builder.insert(3, " ")
                }
                val newText = builder.toString()
                // setText runs this listener again; on that second pass the text already matches,
                // so this comparison stops the recursion.
                if (text != newText) {
                    findViewById<EditText>(R.id.phone).setText(newText)
                    findViewById<EditText>(R.id.phone).setSelection(newText.length)
                }
                checkClickable()
            }
        })
        // A prefilled number goes through the formatter above, because setText fires the listener.
        findViewById<EditText>(R.id.phone).setText(intent.getStringExtra("phone") ?: "")
        findViewById<EditText>(R.id.code).addTextListener({
            checkClickable()
        })
        findViewById<TextView>(R.id.get_code).setOnClickListener {
            Tracker.onClick(it)
            showLoading("")
            // Spaces added for display are removed before the number is sent.
            val trim = findViewById<EditText>(R.id.phone).text.toString().replace(" ".toRegex(), "")
            val disposable = SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                    .getValidateCode(trim).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { registerRequest: BaseResult<String> ->
                        registerRequest.data()
                        ToastUtil.showStaticMessage("验证码获取成功")
                        dismissLoading()
                        findViewById<TextView>(R.id.get_code).text = "重新发送60s"
                        // The tag holds the remaining seconds; checkGetCode keeps the button
                        // disabled while the tag is 0 or more.
                        findViewById<TextView>(R.id.get_code).tag = 60
                        checkClickable()
                        val countDown = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            // Each run lowers the tag by one: 60 shows 59s, and so on down to 0s;
                            // at -1 the button is enabled again and the timer is disposed.
                            val index = findViewById<TextView>(R.id.get_code).tag.toString().toInt() - 1
                            findViewById<TextView>(R.id.get_code).tag = index
                            checkClickable()
                            if (index >= 0) {
                                findViewById<TextView>(R.id.get_code).text = "重新发送${index}s"
                            } else {
                                DisposableHelper.set(codeCountDownDispose, null)
                                findViewById<TextView>(R.id.get_code).text = "获取验证码"
                            }
                        }, 1000, 1000)
                        // Setting the reference disposes any earlier countdown, so a second
                        // successful request cannot leave two timers running.
                        DisposableHelper.set(codeCountDownDispose, countDown)
                    }, Consumer { throwable: Throwable?->
                        ToastUtil.showStaticMessage("验证码获取失败")
                        dismissLoading()
                    })
            DisposableHelper.set(codeDispose, disposable)
        }
        findViewById<TextView>(R.id.login).setOnClickListener {
            Tracker.onClick(it)
            val trim = findViewById<EditText>(R.id.phone).text.toString().replace(" ".toRegex(), "")
            bind(trim, findViewById<EditText>(R.id.code).text.toString().trim())
        }
        checkClickable()
    }

    private fun checkClickable() {
        // Called after every input change and every countdown tick, so both buttons follow the
        // current state.
        findViewById<TextView>(R.id.get_code).isEnabled = checkGetCode()
        findViewById<TextView>(R.id.login).isEnabled = checkLogin()
    }

    private fun checkGetCode(): Boolean {
        // 13 is 11 digits plus the two display spaces. A null tag means no code was ever
        // requested, and a negative tag means the countdown has finished.
        return findViewById<EditText>(R.id.phone).text.length == 13 &&
                findViewById<TextView>(R.id.get_code).tag?.toString()?.toIntOrNull().let {
                    it == null || it < 0
                }
    }

    private fun checkLogin(): Boolean {
        // Submitting needs only a fully formatted number and a non-empty code; the countdown does
        // not affect it.
        return findViewById<EditText>(R.id.phone).text.length == 13 && findViewById<EditText>(R.id.code).text.isNotEmpty()
    }

    /**
     * The subscription returned below is not kept, which is why the CheckResult warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun bind(phone: String, code: String) {
        showLoading("")
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .bind_mobile(phone, code, "0")
                .compose(this.asyncRequest())
                .subscribe(Consumer { result: BaseResult<LoginData> ->
                    dismissLoading()
                    result.data()
                    // The event is posted before finish, so subscribers learn of the bind while
                    // this screen closes.
                    BindEvent().also {
                        it.code = 1
                        it.loginType = "mobile"
                        it.operType = "bind"
                        EventBus.getDefault().post(it)
                    }
                    finish()
                    ToastUtil.showStaticMessage("绑定成功")
                }, Consumer { throwable: Throwable ->
                    Log.w("绑定失败", throwable)
                    dismissLoading()
                    // Errors of this type carry their own message, which is shown as it is; any
                    // other failure gets a generic message.
                    if (throwable is InvalidDataException) {
                        ToastUtil.showStaticMessage(throwable.message)
                    } else {
                        ToastUtil.showStaticMessage("绑定失败")
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing both stops the timer and any pending response from touching the views of a
        // destroyed activity.
        DisposableHelper.set(codeCountDownDispose, null)
        DisposableHelper.set(codeDispose, null)
    }
}
