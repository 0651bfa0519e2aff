/*
 * Shows purchase options for either coin recharge or ad removal, chosen by the "charge_type"
 * argument. On each resume it loads the matching pay config list from the server into a two-column
 * grid and, in recharge mode, fetches and shows the account balance. Tapping an item sends
 * logged-out users to the login route; otherwise it opens the payment-type dialog. Payment results
 * come back as EventBus PayActionEvents while the fragment is attached: each one reports a
 * purchase statistic, and on success it refreshes the balance and, in ad-removal mode, uploads a
 * task and updates the ad config. rePay rebuilds an order from a "#"-separated pay info string
 * kept in MMKV.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.bdtracker.MainApplication
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.divider.GridDivider
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.bean.AccountInfo
import com.renmelio.common.fastread.doudou.common.bean.UserData
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.pay.AliPayHelper
import com.renmelio.common.fastread.doudou.common.business.pay.PayTypeSelectDialog
import com.renmelio.common.fastread.doudou.common.business.pay.WxPayHelper
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.adapter.RechargeAdapter
import com.renmelio.personal.fastread.doudou.module.personal.bean.PayConfig
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import com.ss.android.common.lib.EventUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.drakeet.support.toast.ToastCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeFragment : BaseFragment() {

    /**
     * Set to the size of the last loaded config list in initPayConfigs.
     */
    private var itemCount = 0
    /**
     * Days of ad removal from the last tapped item in doNoADs; rePay copies it into the order, so
     * it stays 0 until an ad-removal item has been tapped.
     */
    private var day = 0
    private val COLUM_COUNT = 2
    /**
     * Either TYPE_CHARGE or TYPE_REMOVE_AD; it picks the config endpoint, the tip text, the click
     * action and the statistics label.
     */
    private var type =1

    companion object {
        const val TYPE_CHARGE = 1
        const val TYPE_REMOVE_AD = 2
        @JvmStatic
        fun newInstance(type:Int): ChargeFragment {
            val fragment = ChargeFragment()
            val args = Bundle()
            args.putInt("charge_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key falls back to TYPE_CHARGE; with no arguments at all, type keeps its
        // initial value 1.
        arguments?.let { type =it.getInt("charge_type",TYPE_CHARGE) }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_charge, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: hides the icon, retitles the tips and fills them from the string
        // resource.
        if(type == TYPE_REMOVE_AD){//去广告
            requireView().findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tips_title).setText("说明")
            requireView().findViewById<TextView>(R.id.tips).text = context?.getString(R.string.tips_remove_ad)
            // A non-empty description stored in MMKV is rendered as HTML and replaces the resource
            // text.
            if (!TextUtils.isEmpty(MMKVDefaultManager.getInstance().noneAdDesc))
                requireView().findViewById<TextView>(R.id.tips).text = Html.fromHtml(MMKVDefaultManager.getInstance().noneAdDesc)
        }
        // Both loads run on every resume, so config and balance are fresh after returning from a
        // payment screen.
        loadPayConfig()
        loadUserInfo()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach keeps handlePayActionEvent receiving
        // events for the whole attachment, even while the fragment is paused.
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Spacing of 14dp and 5dp; the 2 matches COLUM_COUNT.
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).addItemDecoration(
            GridDivider(
                DisplayUtils.dip2px(context, 14f),
                DisplayUtils.dip2px(context, 5f),
                2,
                false
            )
        )

    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    private fun loadPayConfig() {
        // The ad-removal endpoint or the recharge endpoint is chosen by type, then composed
        // through asyncRequest before subscribing.
        val apiService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        (if(type == TYPE_REMOVE_AD)apiService.noADPayConfig else apiService.payConfig)
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<List<PayConfig>>> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(result: BaseResult<List<PayConfig>>?) {
                    // Null data, whether the result or its data is missing, shows a failure toast
                    // with the server status message appended when present.
                    val data = result?.result?.data
                    if (data != null) {
                        initPayConfigs(data)
                    } else {
                        ToastUtil.showMessage("获取充值配置信息失败 ${result?.result?.status?.msg}")
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    ToastUtil.showMessage("获取充值配置信息失败")
                }

                override fun onComplete() {

                }
            })

    }

    private fun initPayConfigs(lists: List<PayConfig>) {

        // Each call builds a new adapter and layout manager, so every resume replaces the grid
        // contents.
        val adapter = RechargeAdapter(context, lists,type)
        itemCount = lists.size
        val gridLayoutManager = GridLayoutManager(context, COLUM_COUNT).apply {
            // Every item takes one span, so COLUM_COUNT items fit per row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).adapter = adapter
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).layoutManager = gridLayoutManager
        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Login is checked at tap time, not when the list loads.
                val userLogin = MMKVUserManager.getInstance().isUserLogin
                if (!userLogin) {
                    ARouterUtils.toActivity("/personal/personal_login_in_flash")
                    return
                }
                // The position indexes the same list that was handed to the adapter.
                val payConfig = lists[position]
                if(type ==TYPE_REMOVE_AD){
                    doNoADs(payConfig)
                }else{
                    doPay(payConfig)
                }

            }
        })
    }
    private fun doNoADs(payConfig:PayConfig) {
        // Remembered so rePay can put the day count into the order.
        day = payConfig.pay_day.toInt()

        // Passes total_fee unchanged, 0 coins, the day count and business value 2; doPay instead
        // multiplies pay_fee by 100.
        PayTypeSelectDialog.show(activity as Activity, payConfig.total_fee.toInt(),0, payConfig.pay_day.toInt(),2 )
    }
    /**
     * 监听支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        // 该错误码的事件不在此处理
        if (event.errCode == 8188889) return

        // The statistic is sent for both successful and failed payments, before the success toast.
        setPurchase(event)

        if (event.isSuccess) {
            ToastCompat.makeText(MainApplication.getAppContext(), R.string.ali_pay_result_success, Toast.LENGTH_SHORT).show()
            // 更改用户金额
            loadUserInfo()
            // On ad-removal success the make-money service, if the route resolves, records
            // "got_none_ad", and the ad config is updated with true.
            if(type ==TYPE_REMOVE_AD) {
                val mMakeMoneyService = ARouter.getInstance().navigation(IMakeMoneyService::class.java)
                mMakeMoneyService?.uploadTask("got_none_ad")
                ADConfigs.updateAdConfig(true)
            }

        }
    }

    private fun setPurchase(event: PayActionEvent) {
        val payTypeString: String
        // Payment 1 maps to WeChat and 2 to Alipay; any other value logs a warning and sends no
        // statistic.
        payTypeString = if (event.payment == 1) {
            "微信"
        } else if (event.payment == 2) {
            "支付宝"
        } else {
            Log.w("Purchase", "头条支付统计，错误")
            return
        }
        val source :String
        // Any type other than the two constants also logs and returns without a statistic.
        source = when (type) {
            TYPE_REMOVE_AD ->{
                "免广告"
            }
            TYPE_CHARGE ->{
                "充值"
            }
            else ->{
                Log.w("Purchase", "头条支付统计，错误")
                return
            }
        }

        // Pay info is read as coin#fee#payType with an optional fourth businessType field; only
        // the fee is used in the statistic.
        val payInfo = MMKVDefaultManager.getInstance().getPayInfo()
        if (payInfo != null && !payInfo.isNullOrBlank()) {
            val payInfoArr = payInfo.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val coin = payInfoArr[0].toInt()
            val formatFee = payInfoArr[1].toInt()
            val payType = payInfoArr[2].toInt()
            var businessType = 0
            if (payInfoArr.size > 3) {
                businessType = payInfoArr[3].toInt()
            }
            // The fee is divided by 100 with integer division, e.g. 600 gives 6 and 650 also gives
            // 6; the content id is "id_" plus type, e.g. "id_2".
            EventUtils.setPurchase(null, source, "id_" + type, 1, payTypeString, "rmb", event.isSuccess, formatFee / 100)
        }
    }

    private fun rePay() {
        // An empty stored pay info returns without ordering; otherwise the string needs at least
        // three numeric fields.
        val payInfo = MMKVDefaultManager.getInstance().getPayInfo()
        if (TextUtils.isEmpty(payInfo)) {
            return
        }
        // dropLastWhile removes trailing empty pieces, so "100#600#5#" parses as three fields and
        // businessType stays 0.
        val payInfoArr = payInfo.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val coin = payInfoArr[0].toInt()
        val formatFee = payInfoArr[1].toInt()
        val payType = payInfoArr[2].toInt()
        var businessType = 0
        if (payInfoArr.size > 3) {
            businessType = payInfoArr[3].toInt()
        }
        val orderRequestParams = OrderRequestParams()
        orderRequestParams.coin = coin
        orderRequestParams.day = day
        orderRequestParams.total_fee = formatFee
        orderRequestParams.pay_type = payType
        orderRequestParams.business_type = businessType
        // The book id comes from the "config" preferences key "charge_book_id", defaulting to an
        // empty string.
        orderRequestParams.book_id = StorageUtils.getPreference(context, "config", "charge_book_id", "")
        // Pay type 6 goes through Alipay and 5 through WeChat; any other value sends no order.
        if (payType == 6) { // 支付宝 app
            val alipay = AliPayHelper(activity as Activity)
            alipay.payAction(orderRequestParams)
        } else if (payType == 5) {
            val weChatPayHelper = WxPayHelper(activity as Activity)
            weChatPayHelper.payAction(orderRequestParams)
        }
    }

    private fun doPay(payConfig: PayConfig) {
        // Converts pay_fee from whole units to hundredths, e.g. 6 becomes 600, and passes the coin
        // count.
        PayTypeSelectDialog.show(activity as Activity, payConfig.pay_fee.toInt() * 100, payConfig.coin.toInt())
    }

    private fun loadUserInfo() {

        // The balance is only shown in recharge mode; otherwise total_view keeps its layout
        // visibility.
        if(type != TYPE_CHARGE){
            return
        }
        requireView().findViewById<TextView>(R.id.total_view).visibility = View.VISIBLE

        // Requests only account info (flag "1"). Errors are ignored and leave the previous text in
        // place.
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getUserBaseInfo(
                        mutableMapOf<String, String>().apply {
                            this["get_master_info"] = "0"
                            this["get_account_info"] = "1"
                            this["get_phone_info"] = "0"
                        }
                )
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<UserData>> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: BaseResult<UserData>?) {
                        // Nothing is updated when any link from the result down to account_info is
                        // null.
                        val accountInfo = t?.result?.data?.account_info
                        accountInfo?.let {
                            updateTotalAmountView(accountInfo)
                        }
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * 显示用户总金额
     */
    private fun updateTotalAmountView(info: AccountInfo) {
        val total_balance = info.account_balance
        val ssb = SpannableStringBuilder()
        ssb.append("我的金额：" + total_balance + " 金币")
        val color1 = mContext.resources.getColor(R.color.color_my_coin)
        // "我的金额：" is 5 characters long, so the colored span covers exactly the balance text; e.g.
        // balance "120" colors indexes 5 to 8.
        ssb.setSpan(ForegroundColorSpan(color1), 5, total_balance.length + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.total_view).text = ssb
    }

}
