/*
 * One call registers one receiver on the application context, so it outlives the calling screen.
 * The receiver is not returned to the caller.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.renmelio.common.fastread.doudou.common.util.NetUtils

/**
 * Calls onChange with whether the network is connected each time the connectivity changes.
 */
fun register(context: Context, onChange: (connected: Boolean) -> Unit) {
    // Each call adds another receiver, so calling twice delivers every change twice.
    context.applicationContext.registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The state is read through NetUtils, not from the intent's extras.
            onChange(NetUtils.isNetworkAvailable(context))
        }
    }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
}
