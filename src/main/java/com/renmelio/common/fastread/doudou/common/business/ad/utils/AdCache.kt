/*
 * Keeps a small pool of preloaded ads for one ad position so a screen can show one at once instead
 * of waiting for a fetch. Each CacheAdBean moves from IDLE to LOADING to LOADED to USED and back
 * to IDLE: checkCache decides when to start a load, preloadAd runs it with a timeout and retries,
 * showAd moves a LOADED entry into a caller's container, and the recycle methods return entries to
 * IDLE. Shown containers are tracked per host object so they can be freed when that host goes
 * away. Loading is tried again after showing, after a successful load, when the network returns or
 * when caching is switched back on, and destroyAllAd cancels pending timers and empties
 * everything.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import sjj.alog.Log

/**
 * 广告缓存和管理
 */
class AdCache @JvmOverloads constructor(
    val context: Activity,
    val position: Int,
    enable: Boolean = true,
    private val cacheSize: Int = 1,
    val adStyle: Int,
    adCachedNotify: () -> Unit = {}
    )
{

    // Gets the events of every fetch this cache starts, but a success is passed on only when its
    // entry was still loading.
    var adListener: BaseAdListener? = null
    // Keyed by System.identityHashCode of the host, so no reference to the host itself is kept;
    // each value holds the containers showAd filled for that host.
    private val mHostAd = mutableMapOf<Int, MutableSet<FrameLayout>>()

    // Holds every entry preloadAd has started; entries leave it only in destroyAllAd, and IDLE
    // ones are reloaded instead of new ones being created.
    private var mCacheAdViews = mutableListOf<CacheAdBean>()
    private val id = "广告位:$position this:${System.identityHashCode(this)}"

    // Holds the timeout and retry timers; CompositeDisposable.remove also disposes, so removing
    // the watchdog in a callback cancels its timeout.
    private val mDisposables = CompositeDisposable()

    var cacheEnable: Boolean = enable
        set(value) {
            // Only the change from off to on starts loading; switching off stops new loads but
            // leaves LOADED entries usable.
            if (!field && value) { //如果关闭了，现在要打开
                field = value
                checkCache()
            }else{
                field = value
            }
        }

    // Counts consecutive failed loads; it is reset by a success and when showAd finds nothing to
    // show.
    private var tryCacheCount = AtomicInteger(0)


    //广告缓存之后的回调
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    @Synchronized
    fun addAdCachedListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeAdCachedListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    @Synchronized
    private fun notifyAdCached() {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may remove itself while
        // being notified.
        for (listener in listeners) {
            listener.invoke()
        }
    }

    // Declared above init, so it is already true when init calls checkCache; checkCache sets it
    // false on no network, which lets the network callback detect the return of the network.
    private var hasNet = true

    /*
           *   代码块的执行顺序
           *   1. 代码块在构造方法之前执行
           *   2. 如果出现多个代码块，则按照代码出现的先后顺序依次执行
         */
    init {
        // Kotlin runs property initializers and init blocks in source order inside the primary
        // constructor, and the secondary constructor delegates to it first, so the fields above
        // are ready here.
        addAdCachedListener(adCachedNotify)
        checkCache()
        com.renmelio.common.fastread.doudou.common.business.ad.utils.register(context){connect ->
            Log.i("网络状态改变：$connect")
            if(!hasNet && connect) { //网络状态从无到有
                hasNet = connect
                checkCache()//需要检测广告是否需要加载
            }else{
                hasNet = connect
            }
        }
    }

    /**
     * 单独使用缓存优化，需要使用这个构造方法
     * @param cacheSize 同时缓存几个广告
     */
    constructor(context: Activity,
                position: Int,
                cacheSize: Int = 1,
                adCachedNotify: () -> Unit = {}
    ) : this(context,position,true,cacheSize,3,adCachedNotify)


    /**
     * 广告开关
     */
    val isOpen: Boolean
        get() = ADConfigs.showAD(position.toString()) != null

    //返回一个可以被加载的广告缓存对象
    private fun newAdCache(): CacheAdBean{

        // checkCache already reuses IDLE entries before calling this, so this loop matters only
        // for other callers; a new entry is not in the list yet, preloadAd adds it.
        for(item in mCacheAdViews){
            if (item.status == CacheAdBean.STATUS_IDLE){ //广告对象是空闲状态
                //直接使用
                return item
            }
        }

        //创建一个新的广告
        val cacheAd = CacheAdBean()
        cacheAd.id = id
        cacheAd.adView = FrameLayout(context)
        cacheAd.status = CacheAdBean.STATUS_LOADING
        return cacheAd
    }

    //重置广告样式
    private fun setLayoutParams(layout: FrameLayout){
        val layoutParams = layout.layoutParams
        // Style 6 fills the parent's height and other styles wrap; existing
        // FrameLayout.LayoutParams are kept with their width, otherwise the width is MATCH_PARENT.
        val height = if(adStyle==6) MATCH_PARENT else WRAP_CONTENT
        val params = layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(MATCH_PARENT,height)
        params.height = height
        layout.layoutParams = params
    }

    private fun preloadAd(cacheAd: CacheAdBean) {
        Log.i("缓存广告 $id")
        // The same entry comes back here when the watchdog reloads it or when an IDLE entry is
        // reused, so it is added only once.
        if(!mCacheAdViews.contains(cacheAd)) {
            mCacheAdViews.add(cacheAd)
        }
        setLayoutParams(cacheAd.adView)
        cacheAd.status = CacheAdBean.STATUS_LOADING

        // Shared by the watchdog and the failure callback; getAndSet(false) lets only the first of
        // timeout or failure act on this attempt.
        var loading = AtomicBoolean(true)

        //广告加载请求超时，重新请求
        val watchDog = ThreadPool.submit(AndroidSchedulers.mainThread(),Runnable {
            // After 4000 ms on the main thread, an attempt still loading starts over on the same
            // entry with a fresh flag and timer.
            if (loading.getAndSet(false) && cacheAd.status == CacheAdBean.STATUS_LOADING) { //认为加载超时了
                Log.i("广告加载超时,重新加载 $id")
                //取消之前的请求重新请求广告
                preloadAd(cacheAd)
            }
        },4_000)
        mDisposables.add(watchDog)
        AdUtils.fetchAdUtil(context, cacheAd.adView, null , position, adStyle, 0, object : BaseAdListener {
            override fun onAdLoadSucceeded(pad: View?) {
                mDisposables.remove(watchDog)
                tryCacheCount.set(0)
                // Only an entry still LOADING becomes LOADED; calling checkCache then starts the
                // next slot, so slots fill one at a time until cacheSize is reached.
                if(cacheAd.status == CacheAdBean.STATUS_LOADING) {
                    cacheAd.status = CacheAdBean.STATUS_LOADED
                    Log.i("缓存广告成功 $id")
                    //尝试缓存下一个
                    checkCache()
                    loading.set(false)
                    notifyAdCached()

                    //回调广告成功
                    adListener?.onAdLoadSucceeded(pad)
                }else if(cacheAd.status == CacheAdBean.STATUS_IDLE && pad is ViewGroup){ //已回收的广告
                    Log.i("销毁已回收的广告")
                    AdUtils.destroyAd(pad)
                }
            }
            override fun onAdLoadFailed() {
                mDisposables.remove(watchDog)
                val wasLoading = loading.getAndSet(false)
                // getAndAdd returns the old count, so failures seen at counts 0, 1, 2 and 3 retry
                // and the fifth in a row stops; the entry then stays IDLE until checkCache runs
                // again.
                if(wasLoading && tryCacheCount.getAndAdd(1)<=3){
                    //广告加载失败，重试缓存广告
                    val reCache = ThreadPool.submit(AndroidSchedulers.mainThread(),Runnable {
                        Log.i("缓存广告失败 $id")
                        if (cacheAd.status == CacheAdBean.STATUS_LOADING) { //等待加载
                            // Back to IDLE after one second so checkCache picks this entry up
                            // again.
                            cacheAd.status = CacheAdBean.STATUS_IDLE
                            //继续检测是否需要缓存
                            checkCache()
                        }

                    },1000)
                    mDisposables.add(reCache)
                }else if(wasLoading && cacheAd.status == CacheAdBean.STATUS_LOADING){
                    //不再重试，释放广告对象，等待下次检测
                    cacheAd.status = CacheAdBean.STATUS_IDLE
                }

                //回调广告加载失败事件
                adListener?.onAdLoadFailed()
            }
            override fun onAdClicked() {
                //回调点击广告事件
                adListener?.onAdClicked()
            }
            override fun onADClosed() {
                //回调广告删除
                adListener?.onADClosed()
            }
            override fun onBackAd(ad: Any) {
                //回调广对象
                adListener?.onBackAd(ad)
            }
        })
    }

    /**
     * 需要检测网络状态，避免无网路缓存广告
     */
    private fun checkCache(){
        if(!cacheEnable){
            return
        }
        if(ADConfigs.showAD(position.toString())== null){//广告关闭
            return
        }
        // On no network hasNet is cleared, so the network callback restarts loading once the
        // network is back.
        if(hasNet &&  NetUtils.isNetworkAvailable(context)) { //有网络且开启了广告开关才尝试加载广告
            // USED entries are not counted: with cacheSize 2, one LOADED and one USED entry give
            // 1, so one more load starts.
            val cachesize = mCacheAdViews.count {//已加载和正在加载的广告个数不能超过规定数目
                it.status == CacheAdBean.STATUS_LOADED || it.status == CacheAdBean.STATUS_LOADING
            }
            if(cachesize>=cacheSize) {
                Log.i("广告缓存数量足够 $id")
                return
            }
            //重复利用已经展现在界面上的广告
            for (item in mCacheAdViews) {
                if (item.status == CacheAdBean.STATUS_IDLE) { //广告对象是空闲状态
                    Log.i("刷新已显示的广告 $id")
                    preloadAd(item)
                    return
                }
            }
            Log.i("缓存的广告数量不足，增加缓存 $id")
            //新增广告缓存
            val cacheAd = newAdCache()
            preloadAd(cacheAd)
        }else{
            hasNet = false
            Log.i("无网络取消加载广告")
        }
    }

    //使用广告的流程：当新的产品到来的时候如果广告有缓存则直接显示
    public fun showAd(host: Any, flAd : FrameLayout): Boolean {

        // With the position switched off, the host's containers and this container are cleared and
        // nothing is shown.
        if(ADConfigs.showAD(position.toString())== null){
            //广告位关闭
            //清空之前的广告
            recycleAdHostView(host)
            recycleAdView(flAd)
            return false
        }

        var isShowCache = false
        // Only the first LOADED entry is shown; the loop breaks after it.
        for (item in mCacheAdViews) {
            if(item.status != CacheAdBean.STATUS_LOADED) continue
            //需要移出父布局
            val lastparent = item.adView.parent
            // An entry's view is added to a container only by showAd here, so its parent is the
            // FrameLayout it was last shown in.
            if(lastparent!=null){
                (lastparent as FrameLayout).removeView(item.adView)
            }


            //清空广告容器中的广告
            var lastAd  = flAd.getTag(R.id.ad_cache)
            // The entry this container showed before is destroyed and set to IDLE so it can be
            // loaded again.
            if(lastAd is CacheAdBean){ //有广告内容被回收
                //移除之前的广告引用
                lastAd.apply {
                    AdUtils.destroyAd(adView)
                    adView.removeAllViews()
                    status = CacheAdBean.STATUS_IDLE
                    Log.i("回收广告 ${this@AdCache.id}")
                }
            }
            //加载新的广告内容
            Log.i("显示广告 $id")
            flAd.removeAllViews()
            flAd.addView(item.adView)
            flAd.setTag(R.id.ad_cache,item)
            // USED entries are neither shown again nor counted, so the checkCache below starts a
            // replacement load.
            item.status = CacheAdBean.STATUS_USED
            //建立映射关系，host 一旦被销毁，需要回收 flAd
            var hAd = mHostAd[System.identityHashCode(host)]
            if(hAd ==null){
                hAd = mutableSetOf<FrameLayout>()
                mHostAd[System.identityHashCode(host)] = hAd
            }
            hAd.add(flAd)
            isShowCache = true
            break
        }

        if (!isShowCache) { //没有显示新的广告
            // After loads gave up, this reset lets the checkCache below retry with the full number
            // of attempts.
            tryCacheCount.set(0)
        }
        //适用优化广告缓存
        checkCache()
        return isShowCache
    }

    /**
     * 回收 host 映射的广告容器
     * @param host 映射的可以被销毁的依赖对象
     */
    public fun recycleAdHostView(host: Any){
        // Only a host with recorded containers has anything to recycle.
        mHostAd.remove(System.identityHashCode(host))?.apply {
            //对应的广告容器中的广告也要移除

            //判断当前的广告是否使用
            for(ad in this){
                // The host's entry was removed above, so any match found here belongs to another
                // host that still shows this container.
                var canRecycle = true //表示映射已经被移除，该广告已经可以被回收了
                for(filter in mHostAd.values){ //查找所有的引用关系
                    for(item in filter){
                        if (item ==ad){
                            canRecycle = false
                        }
                    }
                }
                if(canRecycle) { //没有其他界面使用了这个广告容器
                    recycleAdView(ad)
                }
            }
            clear()
        }
    }

    public fun recycleAdView(adContainer: FrameLayout?) {
        if(adContainer == null){
            return
        }

        //移除父布局
        var obj = adContainer.getTag(R.id.ad_cache)
        // The tag is cleared first, so a later call on the same container does nothing.
        adContainer.setTag(R.id.ad_cache,null) //清除广告引用
        if (obj is CacheAdBean){ //销毁对象
            obj.apply {
                AdUtils.destroyAd(adView)
                adContainer.removeView(adView)
                adView.removeAllViews()
                status = CacheAdBean.STATUS_IDLE
                Log.i("回收 CacheAdBean 避免泄露 name:${adContainer.javaClass.simpleName}")
            }
        }

        //清理映射关系
        var delete = mutableListOf<Int>()
        // Keys are collected and removed afterwards, because removing map entries while iterating
        // the map throws ConcurrentModificationException.
        for((k,v) in mHostAd){ //移出广告的缓存
            if(v.remove(adContainer)){
                Log.i("移除广告记录")
            }
            if(v.isEmpty()){ //host 没有广告使用
                delete.add(k)
            }
        }
        if(delete.isNotEmpty()){
            Log.i("移除无广告记录列表")
        }
        for(key in delete){
            mHostAd.remove(key)
        }
    }

    //销毁一个广告缓存管理对象
    public fun destroyAllAd() {
        Log.i("销毁所有的广告 $id")
        // Cancels pending watchdog and retry timers so none of them reloads an entry after this.
        mDisposables.clear()
        //释放广告
        for (item in mCacheAdViews) {
            item.status = CacheAdBean.STATUS_IDLE
            //移除父窗体引用
            var lastparent = item.adView.parent
            if(lastparent is ViewGroup) {
                // Clears the container's tag so a later recycleAdView on it does not touch this
                // destroyed entry.
                lastparent.setTag(R.id.ad_cache,null)
                (lastparent as FrameLayout).removeView(item.adView)
            }
            AdUtils.destroyAd(item.adView)
        }
        // After this a later checkCache creates fresh entries.
        mCacheAdViews.clear()
        mHostAd.clear()
    }


}
