/*
 * Runs the withdrawal screen: it reads the bind states for the two payout accounts and a default
 * amount in fen from the intent, then shows that amount in yuan in an input field that accepts at
 * most two decimal places. A click on a payout button either starts binding through IPersonService
 * or checks the typed amount and posts it in fen with a payout type. EventBus bind results switch
 * the button labels, and a successful withdrawal refreshes the records and broadcasts an
 * UpdateInfoEvent. Two record lists load at start and the two tab titles swap which adapter the
 * shared RecyclerView shows. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import com.dl7.recycler.helper.RecyclerViewHelper
import io.reactivex.Observer
import com.bytedance.bdtracker.TaskService
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.business.event.BindApliyEvent
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils.gone
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils.visible
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.EncashmentChangeAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.EncashmentMoneyIssueAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentMoneyIssueBean
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentResult

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_encashment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through the "/make_money/encashment" route; every piece of state lives in fields that
 * the click listeners, the EventBus handlers and the request observers share.
 */
@Route(path = "/make_money/encashment")
@SuppressLint("SetTextI18n")
class EncashmentActivity : BaseActivity() {
    /**
     * Text snapshot taken in beforeTextChanged, which onTextChanged puts back when an edit adds a
     * third decimal digit.
     */
    private var inputText: String? = null
    /**
     * Built on the first non-empty load of withdrawal records and attached to the RecyclerView
     * right away; later loads only call updateData.
     */
    var mEncashmentChangeAdapter: EncashmentChangeAdapter? = null
    /**
     * Built from the issue-record load but never attached there; only a click on the issue tab
     * puts it into the RecyclerView.
     */
    var mEncashmentMoneyIssueAdapter: EncashmentMoneyIssueAdapter? = null
    /**
     * Sent as the "type" field of the withdrawal request; the same codes, "1" for WeChat and "2"
     * for Alipay, come back as BindInfo.type.
     */
    private val alipayType: Int = "2".toInt()
    private val wechatType: Int = "1".toInt()
    /**
     * Amount in fen kept as a string; it is set to "0" when the extra is missing or empty, and "0"
     * selects the no-withdrawal layout.
     */
    private var encashmentMoney: String = ""
    /**
     * Only the exact value "1" counts as bound; a bind event later sets these to "1", which
     * changes both the button label and what the click does.
     */
    private var wechatBindStatus: String = "0"
    private var alipayBindStatus: String = "0"
    /**
     * One service instance serves the withdrawal request and both record loads.
     */
    private val apiService: TaskService =
            RetrofitHelper.getInstance().createService(TaskService::class.java)

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("提现")
        setContentView(R.layout.activity_encashment)
        // Both bind states must be read before setupBindButtons, because it picks labels and click
        // actions from them.
        wechatBindStatus = intent?.getStringExtra("is_bind_weixin") ?: String.toString()
        alipayBindStatus = intent?.getStringExtra("is_bind_apliy") ?: String.toString()
        encashmentMoney = intent?.getStringExtra("default_encashment_money") ?: ""
        // The value goes through toFloat below, so it has to be numeric; the empty case maps to
        // "0", which shows as "0.0".
        encashmentMoney = if (TextUtils.isEmpty(encashmentMoney)) "0" else encashmentMoney

        //兑换方式
        setupBindButtons()

        //金额
        // The extra is in fen and the field shows yuan: "150" becomes "1.5", and the cursor is
        // placed after the last character.
        input.setText((encashmentMoney.toFloat() / 100).toString())
        //追加光标到文字末尾
        input.setSelection((encashmentMoney.toFloat() / 100).toString().length)
        // Caps the input at two decimal places by undoing any edit that leaves more than two
        // digits after the first dot.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Runs before each change, so inputText always holds the last accepted text.
                inputText = s.toString()
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = s.toString().trim()
                // Example: "1.25" becomes "1.259" after a typed 9; split[1] is "259", which has
                // length 3, so the field goes back to "1.25". Only the part after the first dot is
                // checked.
                if (!TextUtils.isEmpty(content) && content.contains(".")) {
                    val split = content.split(".")
                    if (split.size > 1 && !TextUtils.isEmpty(split[1]) && split[1].length > 2) {
                        // setText calls this watcher again, but the restored text passes the
                        // check, so the callbacks do not loop; the cursor is then moved to the
                        // end.
                        input.setText(inputText)
                        try {
                            val string = input.text.toString()
                            val text = string.trim()
                            input.setSelection(text.length)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        return
                    }
                }
            }
        })

        //去赚钱
        btn_go_reader.setOnClickListener {
            // Reports a click analytics event, then goes to the reading page so the user can earn
            // more.
            Log.e("qxm", "tixianym_goread -> click")
            AdPresenter.touTiaoEvent("tixianym_goread", "where", "tixianym", "act", "click", "type", "unable")
            //去赚钱跳转阅读主页面
            Utils.jumpGoRead(this)
        }

        //提现列表，发放记录tab
        encashment_issue_list_title.setOnClickListener {
            //发放记录
            encashment_issue_list_title.setTextColor(resources.getColor(R.color.color_ffa021))
            can_encashment_list_title.setTextColor(resources.getColor(R.color.text_color_9))
            // The issue adapter exists only if its load returned a non-empty list; otherwise this
            // tab shows the "no issue records" text.
            if (mEncashmentMoneyIssueAdapter != null && !Utils.isEmptyList(mEncashmentMoneyIssueAdapter!!.data)) {
                visible(recycler_encashment_list)
                gone(encashment_list_empty)
                RecyclerViewHelper.initRecyclerViewV(this, recycler_encashment_list, mEncashmentMoneyIssueAdapter)
            } else {
                encashment_list_empty.text = "暂无发放记录"
                gone(recycler_encashment_list)
                visible(encashment_list_empty)
            }
        }

        //提现tab
        can_encashment_list_title.setOnClickListener {
            //提现列表
            can_encashment_list_title.setTextColor(resources.getColor(R.color.color_ffa021))
            encashment_issue_list_title.setTextColor(resources.getColor(R.color.text_color_9))
            // Re-attaches the withdrawal adapter that may have been replaced by the issue tab;
            // with no data it shows the "no withdrawal records" text.
            if (mEncashmentChangeAdapter != null && !Utils.isEmptyList(mEncashmentChangeAdapter!!.data)) {
                visible(recycler_encashment_list)
                gone(encashment_list_empty)
                RecyclerViewHelper.initRecyclerViewV(this, recycler_encashment_list, mEncashmentChangeAdapter)
            } else {
                encashment_list_empty.text = "暂无提现记录"
                gone(recycler_encashment_list)
                visible(encashment_list_empty)
            }
        }

        // Registered before the requests start so bind events are received while this screen
        // exists; onDestroy undoes it.
        EventBus.getDefault().register(this)
        // Both loads run in parallel; only the withdrawal list changes views when it returns, so
        // it is the tab shown by default.
        getEncashmentChangeList()
        getEncashmentMoneyIssueList()
    }

    /**
     * Sets each payout button to "withdraw to" when bound or "bind" otherwise, and picks between
     * the empty-balance and withdrawal layouts.
     */
    private fun setupBindButtons() {
        btn_encashment_weixin.text = if (TextUtils.equals(wechatBindStatus, "1")) "提现到微信" else "绑定微信"
        // The bind state is read at click time, so a later bind event turns the same button into a
        // withdrawal button without a new listener.
        btn_encashment_weixin.setOnClickListener {
            if (TextUtils.equals(wechatBindStatus, "1")) {
                validateAndSubmit(wechatType)
            } else {
                ARouter.getInstance().navigation(IPersonService::class.java).bindWeChat(this@EncashmentActivity)
            }
        }
        btn_encashment_apliy.text = if (TextUtils.equals(alipayBindStatus, "1")) "提现到支付宝" else "绑定支付宝"
        btn_encashment_apliy.setOnClickListener {
            if (TextUtils.equals(alipayBindStatus, "1")) {
                validateAndSubmit(alipayType)
            } else {
                ARouter.getInstance().navigation(IPersonService::class.java).bindApliy(this@EncashmentActivity)
            }
        }


        // Only the exact string "0" hides the withdrawal form; any other value, such as "150",
        // shows it.
        if (TextUtils.equals("0", encashmentMoney)) {
            gone(can_encashment_layout, can_encashment_divider)
            visible(no_encashment_layout, no_encashment_list_title)
        } else {
            visible(can_encashment_layout, can_encashment_divider)
            gone(no_encashment_layout, no_encashment_list_title)
        }

        Log.e("qxm", "tixianym -> show")
        // Logs a page-show event whose type is "unable" for a zero balance and "able" otherwise.
        AdPresenter.touTiaoEvent("tixianym", "where", "tixianym", "act", "show", "type", if (TextUtils.equals("0", encashmentMoney)) "unable" else "able")
    }

    /**
     * Checks the typed yuan amount, turns it into whole fen and sends it with the given payout
     * type; it returns false when a toast rejects the input and true once the request is sent.
     */
    private fun validateAndSubmit(payType: Int): Boolean {
        val input1: String? = input.text?.toString()
        if (TextUtils.isEmpty(input1)) {
            ToastUtil.showMessage("输入金额错误")
            return false
        }
        // Text such as "." or "1.2.3" is not empty but gives null here, so it gets the "enter an
        // amount" toast.
        val input: Double? = input1?.toDoubleOrNull()
        Log.i("test", "input " + input)
        if (input == null) {
            ToastUtil.showMessage("请输入提现金额")
            return false
        }
        // Math.round returns a Long, so the string has no decimal point: an input of 1.5 gives
        // 150.0 and is sent as "150".
        var inputStr: String = Math.round(input.times(100)).toString()

        // The minimum is checked on the truncated fen value, so anything under 100 fen (1 yuan),
        // for example 0.99 giving 99, is rejected.
        if ((input.times(100)).toInt() < 100) {
            ToastUtil.showMessage("输入金额必须大于等于1.0元")
            return false
        } else {
            if (inputStr.contains(".")) {
                val index2 = inputStr.indexOf(".")
                inputStr = inputStr.substring(0, index2)
            }
            val map = LinkedHashMap<String, String>()
            // 输入金额单位为元，需要*100──>分。
            map["rmb"] = inputStr
            // Type 1 or 2 as passed by the button that was clicked.
            map["type"] = payType.toString()
            requestEncashment(map)
        }
        return true
    }

    /**
     * Hides the soft keyboard so it does not stay open over the next screen.
     */
    override fun onPause() {
        super.onPause()
        Utils.hideSoftKeyboard(this)
    }

    /**
     * 微信绑定结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun handleBindEvent(bindEvent: BindEvent) {
        // WeChat bind result; it only ever changes the WeChat state, and a failure only shows a
        // toast and leaves the state as it was.
        Log.e("BindEvent", "BindEvent" + bindEvent.isSuccess + bindEvent.code + bindEvent.operType)
        if (!bindEvent.isSuccess) {
            ToastUtil.showMessage("绑定失败")
            return
        }
        // Only the "bind" operation updates the state; other operation types are logged and
        // ignored.
        when (bindEvent.operType) {
            "bind" -> {
                wechatBindStatus = "1"
                btn_encashment_weixin.text = if (TextUtils.equals(wechatBindStatus, "1")) "提现到微信" else "绑定微信"
            }
            else -> {
                Log.i("test", "code error " + bindEvent.operType)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun handleBindEvent(bindInfo: BindInfo) {
        Log.e("BindEvent", "BindInfo" + bindInfo.result + bindInfo.type)
        if (!bindInfo.result) {
            ToastUtil.showMessage("绑定失败")
            return
        }
        // Type "1" completes the WeChat bind here. Type "2" only passes the Alipay authorization
        // on to IPersonService; the Alipay button changes only when handleBindApliyEvent later
        // receives a successful event.
        when (bindInfo.type) {
            "1" -> {
                //微信绑定成功
                wechatBindStatus = "1"
                btn_encashment_weixin.text = if (TextUtils.equals(wechatBindStatus, "1")) "提现到微信" else "绑定微信"
            }
            "2" -> {
                //支付宝用户授权信息，然后调接口绑定
                ARouter.getInstance().navigation(IPersonService::class.java).bindApliyServer(bindInfo)
            }
            else -> {
                Log.i("test", "code error " + bindInfo.type)
            }
        }
    }

    /**
     * Completes the Alipay bind: on success the state becomes "1", so the next click on the Alipay
     * button withdraws instead of binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun handleBindApliyEvent(bindApliyEvent: BindApliyEvent) {
        Log.e("BindEvent", "BindApliyEvent" + bindApliyEvent.isSuccess)
        if (!bindApliyEvent.isSuccess) {
            ToastUtil.showMessage("绑定失败")
            return
        }
        alipayBindStatus = "1"
        btn_encashment_apliy.text = if (TextUtils.equals(alipayBindStatus, "1")) "提现到支付宝" else "绑定支付宝"
    }

    /**
     * Broadcasts the rmb value returned by the withdrawal so other subscribers can refresh the
     * balance they show.
     */
    private fun postUpdateInfoEvent(encashmentResult: EncashmentResult) {
        val updateInfoEvent = UpdateInfoEvent()
        updateInfoEvent.rmb = encashmentResult.rmb
        EventBus.getDefault().post(updateInfoEvent)
    }

    /**
     * Sends the withdrawal with "rmb" in fen and "type", and shows a loading indicator from
     * onSubscribe until onComplete or onError.
     */
    private fun requestEncashment(map: Map<String, String>) {
        apiService.applyExtract(map)
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<EncashmentResult>> {
                    override fun onNext(it: BaseResult<EncashmentResult>?) {
                        handleResult(it)
                    }

                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    fun handleResult(it: BaseResult<EncashmentResult>?) {
                        // A missing result or status gives -1, which falls through to the generic
                        // failure branch.
                        val code = it?.result?.status?.code ?: -1
                        if (code == 0) {
                            val encashmentResult = it?.result?.data
                            if (encashmentResult != null) {
                                ToastUtil.showMessage("提现成功")
                                getEncashmentChangeList()
                                postUpdateInfoEvent(encashmentResult)
                            } else {
                                ToastUtil.showMessage("服务器错误，请稍后再试")
                            }
                        } else if (code == 76504 || code == 76505) {
                            // Codes 76504 and 76505 both open the low-balance dialog; only its
                            // second title differs, and "去阅读" goes to the reading page.
                            CommonDialog.show(this@EncashmentActivity, "余额不足，快去阅读赚钱吧！", object : CustomDialog.Callback {
                                override fun onSure(dialog: Dialog) {
                                    dialog.dismiss()
                                    // 去赚钱跳转阅读主页面
                                    Utils.jumpGoRead(this@EncashmentActivity)
                                }

                                override fun onCancel(dialog: Dialog) {
                                    dialog.dismiss()
                                }
                            }).setSureText("去阅读").setTitle2(if (code == 76504) "余额不足" else "现金余额不足")
                        } else {
                            // Uses the server message when there is one, otherwise a generic
                            // "withdrawal failed" text.
                            val msg = it?.result?.status?.msg ?: "提现失败"
                            ToastUtil.showMessage(msg)
                        }
                    }

                    // Clears the loading indicator here too, since onComplete does not run after
                    // an error.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        dismissLoading()
                        ToastUtil.showMessage("网络错误，稍后再试")
                    }
                })
    }

    /**
     * Loads the user's withdrawal records and shows them whatever tab is selected; it runs at
     * start and again after each successful withdrawal.
     */
    private fun getEncashmentChangeList() {
        apiService.getExtractUserLists()
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<List<EncashmentResult>>> {
                    override fun onNext(it: BaseResult<List<EncashmentResult>>?) {
                        handleResult(it)
                    }

                    fun handleResult(it: BaseResult<List<EncashmentResult>>?) {
                        // An error code, a null body or an empty list all reach the empty view
                        // below, which keeps whatever text it last had.
                        val code = it?.result?.status?.code ?: -1
                        if (code == 0) {
                            val encashmentResults = it?.result?.data
                            if (!Utils.isEmptyList(encashmentResults)) {
                                visible(recycler_encashment_list)
                                gone(encashment_list_empty)
                                // The first load builds and attaches the adapter; later loads only
                                // replace its data.
                                if (mEncashmentChangeAdapter == null) {
                                    mEncashmentChangeAdapter = EncashmentChangeAdapter(this@EncashmentActivity, it?.result?.data)
                                    RecyclerViewHelper.initRecyclerViewV(this@EncashmentActivity, recycler_encashment_list, mEncashmentChangeAdapter)
                                    return
                                }
                                mEncashmentChangeAdapter!!.updateData(it?.result?.data)
                                return
                            }
                        }
                        gone(recycler_encashment_list)
                        visible(encashment_list_empty)
                    }

                    // A network error is only printed, so the list keeps its current content.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }
                })
    }

    /**
     * Loads the issue records into mEncashmentMoneyIssueAdapter without touching any view; the
     * issue tab shows them when clicked.
     */
    private fun getEncashmentMoneyIssueList() {
        apiService.getExtractEList()
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<List<EncashmentMoneyIssueBean>>> {
                    override fun onNext(it: BaseResult<List<EncashmentMoneyIssueBean>>?) {
                        handleResult(it)
                    }

                    fun handleResult(it: BaseResult<List<EncashmentMoneyIssueBean>>?) {
                        val code = it?.result?.status?.code ?: -1
                        if (code == 0) {
                            val issueBeans = it?.result?.data
                            if (!Utils.isEmptyList(issueBeans)) {
                                // With an error code or an empty list the adapter is left as it
                                // was, possibly still null.
                                if (mEncashmentMoneyIssueAdapter == null) {
                                    mEncashmentMoneyIssueAdapter = EncashmentMoneyIssueAdapter(this@EncashmentActivity, it?.result?.data)
                                } else {
                                    mEncashmentMoneyIssueAdapter!!.updateData(it?.result?.data)
                                }
                            }
                        }
                    }

                    // Errors are only printed; the issue tab then shows whatever data the adapter
                    // last had.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }
                })
    }

    /**
     * Pairs with the register call in onCreate so that no events are sent to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
