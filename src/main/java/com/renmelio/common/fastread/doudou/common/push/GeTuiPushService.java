package com.renmelio.common.fastread.doudou.common.push;

import com.igexin.sdk.PushService;

/**
 * The app's own GeTui push service, handed to PushManager.initialize at the start.
 */
public class GeTuiPushService extends PushService {
}
