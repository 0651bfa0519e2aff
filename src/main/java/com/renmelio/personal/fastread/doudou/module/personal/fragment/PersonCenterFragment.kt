/*
 * Personal-center fragment. onCreate builds the presenter and registers on EventBus; onViewCreated
 * wires the clicks, the headline roll and the task list. refresh runs on resume and on TaskEvent
 * and BindEvent while the view exists. It toggles the make-money views and fires five independent
 * requests, whose callbacks store userData, redPoints and signData and fill the view. Clicks act
 * on those stored values, and opening an entry that has a dot saves the server's counter so
 * showRedPoints hides that dot.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.applog.tracker.Tracker
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.bean.TaskInfo
import com.renmelio.common.fastread.doudou.common.bean.UserData
import com.renmelio.common.fastread.doudou.common.business.commonbean.RedPointsInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.event.RedPointEvent
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.activity.FeedbackActivity
import com.renmelio.personal.fastread.doudou.module.personal.adapter.WithdrawalStrategyAdapter
import com.renmelio.personal.fastread.doudou.module.personal.bean.BindPhoneInfo
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawalInfo
import com.renmelio.personal.fastread.doudou.module.personal.dialog.SignBindPhoneDialog
import com.renmelio.personal.fastread.doudou.module.personal.dialog.SignDialog
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoUtils
import com.renmelio.personal.fastread.doudou.module.personal.view.RollHeadLinesView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.Calendar

/**
 * The "我的" tab (also shown by PersonActivity): the user and their coins and cash, the weekly
 * sign-in with make-up sign-in, the task list and the entries to the personal pages, with red dots
 * from app/quxiaoshuo/user/red_dot. Everything is reloaded on each resume, after a task upload
 * (TaskEvent) and after a login or logout (BindEvent).
 */
@Route(path = "/personal/home_personal_center_fragment")
class PersonCenterFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Indexed by week_num - 1, so week_num 1 gives "一" and 7 gives "日"; a week_num outside
         * 1..7 would go out of bounds.
         */
        private val WEEK_NAMES = arrayOf("一", "二", "三", "四", "五", "六", "日")

        /**
         * The server's week_num of each day (1 Monday ... 7 Sunday), indexed by
         * Calendar.DAY_OF_WEEK - 1, so index 0 is Sunday.
         */
        fun getDaysInWeek(): IntArray = intArrayOf(7, 1, 2, 3, 4, 5, 6)
    }

    private lateinit var presenter: PersonCenterPresenter
    /**
     * The last user info received; null until the first response, in which case bind, withdraw and
     * sign fall back to defaults.
     */
    private var userData: UserData? = null
    /**
     * The last red-dot counters; while null, no counter-based dot shows and clicks save no
     * counter.
     */
    private var redPoints: RedPointsInfo? = null
    /**
     * The week's sign-in data that sign() searches for today's entry; filled by showSign.
     */
    private var signData: SignInData? = null
    private var taskAdapter: WithdrawalStrategyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PersonCenterPresenter(lifeCyclerSubject)
        // Registration lasts from onCreate to onDestroy and outlives the view, which is why the
        // event handlers check the view before refreshing.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_person_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the single listener for all entries, and onClick dispatches on the view
        // id.
        DisplayUtils.setOnClickListener(this, view, R.id.person_login, R.id.person_cash, R.id.person_withdraw,
                R.id.sign_rule, R.id.sign_btn, R.id.row_bind_phone, R.id.row_cash_record, R.id.row_charge, R.id.row_no_ad,
                R.id.row_account, R.id.row_help, R.id.row_settings)
        view.findViewById<RollHeadLinesView>(R.id.person_headlines).initView()
        // Starts empty; the task request in refresh fills it.
        taskAdapter = WithdrawalStrategyAdapter(context, ArrayList())
        view.findViewById<RecyclerView>(R.id.task_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = taskAdapter
        }
    }

    /**
     * The home screen also calls this directly when the tab is shown, possibly before the view
     * exists; then there is nothing to fill yet.
     */
    override fun onResume() {
        super.onResume()
        if (view != null) {
            refresh()
        }
    }

    private fun refresh() {
        // The make-money parts show only while the server's switch (app/task/isopen) is on.
        val makeMoney = if (MMKVDefaultManager.getInstance().isEnableMakeMoneyModule) View.VISIBLE else View.GONE
        // The switch is read on every refresh, so a change takes effect the next time the tab
        // resumes; hiding sign_block also hides the sign button.
        for (id in intArrayOf(R.id.person_cash, R.id.person_withdraw, R.id.sign_block, R.id.task_list,
                R.id.person_headlines, R.id.row_cash_record)) {
            view?.findViewById<View>(id)?.visibility = makeMoney
        }
        // Every request in refresh ignores its errors, leaving whatever the last successful
        // response put on screen.
        UserInfoUtils.getUserBaseInfo(object : INetCommCallback<UserData> {
            override fun onResponse(data: UserData) {
                userData = data
                showUser(data)
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
        presenter.getWithdrawalInfo(object : INetCommCallback<WithdrawalInfo> {
            override fun onResponse(data: WithdrawalInfo?) {
                // A null response or null day_li still calls setData, with an empty list.
                view?.findViewById<RollHeadLinesView>(R.id.person_headlines)?.setData(data?.day_li ?: ArrayList(), 0)
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
        presenter.getSignData(object : INetCommCallback<SignInData> {
            override fun onResponse(data: SignInData) {
                showSign(data)
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
        presenter.getRedPointsData(object : INetCommCallback<RedPointsInfo> {
            override fun onResponse(data: RedPointsInfo?) {
                // A null response clears redPoints, which hides the cash, charge and counter-based
                // help dots. The stored unread-reply and version flags can still show their dots.
                redPoints = data
                showRedPoints()
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
        // Task rows are fetched from the service directly rather than through a presenter
        // callback, and the result goes straight to the adapter.
        presenter.personCenterService.getTaskList("1").compose(asyncRequest())
                .subscribe(object : BaseObserver<List<TaskInfo>>() {
                    override fun onResponse(result: BaseResult<List<TaskInfo>>?, data: List<TaskInfo>?, d: Disposable?) {
                        taskAdapter?.setData(data)
                    }
                })
    }

    private fun showUser(data: UserData) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.person_name).text = data.getUserName()
        root.findViewById<TextView>(R.id.person_id).text = "ID:" + data.user_id
        GlideImageLoader.load(data.headimgurl, root.findViewById<ImageView>(R.id.person_avatar))
        val login = UserUtils.isLogin()
        // The ID line shows only when logged in and the login entry only when not.
        root.findViewById<View>(R.id.person_id).visibility = if (login) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.person_login).visibility = if (login) View.GONE else View.VISIBLE
        // A missing account_info shows 0 coins.
        root.findViewById<TextView>(R.id.person_coin).text = "金币\n" + (data.account_info?.account_balance ?: "0")
        // rmb_balance is in hundredths, so 1234 shows as 12.34 and 5 as 0.05.
        root.findViewById<TextView>(R.id.person_cash).text = "零钱(元)\n" + DecimalFormat("0.00").format(data.rmb_balance / 100.0)
        root.findViewById<TextView>(R.id.person_phone).text =
                if (TextUtils.isEmpty(data.phone)) "未绑定" else Utils.securityShowPhone(data.phone)
    }

    private fun todaySign(data: SignInData?): SignInBeanNew? {
        // On a Wednesday, DAY_OF_WEEK is 4, giving index 3 and week_num 3; on a Sunday it is 1,
        // giving index 0 and week_num 7. The result is null when data or lists is null or no entry
        // matches.
        val today = getDaysInWeek()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
        return data?.lists?.firstOrNull { it.week_num == today }
    }

    private fun isSigned(bean: SignInBeanNew) =
            bean.sign_status == SignInBeanNew.SIGN_IN_SUCCESS || bean.sign_status == SignInBeanNew.SUPPLEMENT_SUCCESS

    /**
     * One cell a day; a day missed this week (SUPPLEMENT) can be signed afterwards.
     */
    private fun showSign(data: SignInData) {
        val root = view ?: return
        signData = data
        val days = root.findViewById<LinearLayout>(R.id.sign_days)
        days.removeAllViews()
        data.lists?.forEach { bean ->
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            // With sign_gold 10 a cell reads "+10"; a SUPPLEMENT day reads 补签 instead, and only
            // those cells get a click.
            val reward = if (bean.sign_status == SignInBeanNew.SUPPLEMENT) "补签" else "+" + bean.sign_gold
            cell.text = "周" + WEEK_NAMES[bean.week_num - 1] + "\n" + reward
            cell.setTextColor(resources.getColor(if (isSigned(bean)) R.color.color_my_coin else R.color.text_color_9))
            if (bean.sign_status == SignInBeanNew.SUPPLEMENT) {
                cell.setOnClickListener {
                    Tracker.onClick(it)
                    reSign(bean)
                }
            }
            // Width 0 with weight 1 gives every day an equal share of the row.
            days.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val today = todaySign(data)
        val signed = today != null && isSigned(today)
        val button = root.findViewById<TextView>(R.id.sign_btn)
        button.text = if (signed) "今日已签到" else "签到"
        // The button is disabled when today has no entry or is already signed, so a tap reaches
        // sign() only for an unsigned today.
        button.isEnabled = today != null && !signed
    }

    /**
     * Signing in needs a bound phone; without one the user is asked to bind it first.
     */
    private fun withBoundPhone(action: () -> Unit) {
        // The phone comes from the last user response; until it arrives userData is null, so the
        // bind dialog shows.
        if (!TextUtils.isEmpty(userData?.phone)) {
            action()
            return
        }
        SignBindPhoneDialog.show(activity, "绑定手机号后即可签到领取金币", object : CustomDialog.Callback {
            override fun onSure(dialog: Dialog?) {
                // Confirming only opens the bind page; the pending sign action is not run, so the
                // user signs again afterwards.
                ARouterUtils.toActivity("/personal/bind_phone")
            }

            override fun onCancel(dialog: Dialog?) {
            }
        })
    }

    private fun sign() {
        // Uses the server's sign_date for today; with no matching entry the tap does nothing.
        val today = todaySign(signData) ?: return
        withBoundPhone { presenter.doSign(today.sign_date) }
    }

    private fun reSign(bean: SignInBeanNew) {
        withBoundPhone {
            // The make-up is confirmed in a dialog that names the date; only onSure calls
            // doReSign, and both buttons dismiss the dialog.
            SignDialog.show(activity, "确定补签" + bean.sign_date + "吗？", object : CustomDialog.Callback {
                override fun onSure(dialog: Dialog?) {
                    dialog?.dismiss()
                    presenter.doReSign(bean.sign_date)
                }

                override fun onCancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * A dot shows while the server's counter is above the one stored when the entry was last
     * opened. The settings dot goes through the version_update flag that SettingsActivity reads and
     * clears; the help dot also shows for an unread reply (see ConfigServiceImpl.checkHelpFeedback).
     */
    private fun showRedPoints() {
        val root = view ?: return
        val info = redPoints
        val user = MMKVUserManager.getInstance()
        val uid = UserUtils.getUserId()
        // Example: a server change of 5 against a stored 3 shows the dot. Opening the cash entry
        // saves 5, which hides it until the counter grows again.
        root.findViewById<View>(R.id.cash_red_point).visibility =
                if (info != null && info.change > user.cashRedPoint) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.charge_red_point).visibility =
                if (info != null && info.rechage > user.chargeRedPoint) View.VISIBLE else View.GONE
        // The key includes the user id, so each account keeps its own unread flag.
        val unreadReply = StorageUtils.getPreference(context, "config", "is_read_feedback_$uid", false)
        root.findViewById<View>(R.id.help_red_point).visibility =
                if (unreadReply || (info != null && info.replay_feedback > user.helpRedPoint)) View.VISIBLE else View.GONE
        // A newer version counter sets a per-user flag, and the flag alone decides the dot. Saving
        // the counter later does not clear it.
        if (info != null && info.version_update > user.settingsRedPoint) {
            StorageUtils.setPreference(context, "config", "version_update$uid", true)
        }
        val versionUpdate = StorageUtils.getPreference(context, "config", "version_update$uid", false)
        root.findViewById<View>(R.id.person_settings_red_point).visibility = if (versionUpdate) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        Tracker.onClick(v)
        // A snapshot of the counters; each entry with a dot saves its current value before
        // navigating.
        val info = redPoints
        when (v.id) {
            R.id.person_login -> ARouterUtils.toActivity("/personal/personal_login_in_flash")
            R.id.person_cash, R.id.row_cash_record -> {
                info?.let { MMKVUserManager.getInstance().saveCashRedPoint(it.change) }
                ARouterUtils.toActivity("/personal/cash_record")
            }
            // The bind flags and the balance are passed as strings, with 0 for each while userData
            // has not loaded.
            R.id.person_withdraw -> ARouterUtils.toActivity("/make_money/encashment", mapOf(
                    "is_bind_weixin" to "${userData?.weixin_extract_bind ?: 0}", "is_bind_apliy" to "${userData?.alipay_extract_bind ?: 0}",
                    "default_encashment_money" to "${userData?.rmb_balance ?: 0}"))
            R.id.sign_rule -> ARouterUtils.toActivity("/personal/rule", "type", "sign_in")
            R.id.sign_btn -> sign()
            R.id.row_bind_phone -> {
                val data = userData
                if (data == null || TextUtils.isEmpty(data.phone)) {
                    ARouterUtils.toActivity("/personal/bind_phone")
                } else {
                    // A bind_phone_rmb that is null or not numeric is sent as 0.
                    ARouterUtils.toActivity("/personal/bind_result", "data",
                            BindPhoneInfo(data.nickname, data.phone, data.bind_phone_rmb?.toIntOrNull() ?: 0))
                }
            }
            R.id.row_charge -> {
                info?.let { MMKVUserManager.getInstance().saveChargeRedPoint(it.rechage) }
                ARouterUtils.toActivity("/personal/charge")
            }
            R.id.row_no_ad -> ARouterUtils.toActivity("/personal/charge_no_ad")
            R.id.row_account -> ARouterUtils.toActivity("/personal/account_manage")
            R.id.row_help -> {
                info?.let { MMKVUserManager.getInstance().saveHelpRedPoint(it.replay_feedback) }
                // Clears the current user's unread-reply flag before the feedback page opens.
                StorageUtils.setPreference(context, "config", "is_read_feedback_" + UserUtils.getUserId(), false)
                // As SettingsActivity does for its dot, so the home screen's 我的 point is checked again.
                EventBus.getDefault().post(RedPointEvent())
                FeedbackActivity.actionStart(activity!!)
            }
            R.id.row_settings -> {
                info?.let { MMKVUserManager.getInstance().saveSettingsRedPoint(it.version_update) }
                ARouterUtils.toActivity("/personal/settings")
            }
        }
        // Runs after every click, so a counter just saved hides its dot at once.
        showRedPoints()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskEvent(event: TaskEvent) {
        // The refresh needs a view, but the home screen's red-point check runs either way.
        if (view != null) {
            refresh()
        }
        // A task done (today's sign-in among them) changes what the home screen's red point asks for.
        ARouter.getInstance().navigation(ConfigService::class.java)?.checkRedPoint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        if (view != null) {
            refresh()
        }
    }

    /**
     * ConfigServiceImpl posts the week's sign data as obj1, and obj true after checking for an
     * unread feedback reply; SettingsActivity posts an empty one once its dot is seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPointEvent(event: RedPointEvent) {
        (event.obj1 as? SignInData)?.let { showSign(it) }
        showRedPoints()
    }

    override fun onDestroyView() {
        // Stops the headline roll with the view it belongs to, pairing with initView in
        // onViewCreated.
        view?.findViewById<RollHeadLinesView>(R.id.person_headlines)?.stopRollTask()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; until this point events can arrive even after the
        // view is gone.
        EventBus.getDefault().unregister(this)
    }
}
