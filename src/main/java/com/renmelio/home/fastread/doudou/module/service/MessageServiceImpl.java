/*
 * Registered with ARouter under /home/message_service, so other modules reach it through the
 * service interface rather than this class. It only keeps a list of receivers: register adds one
 * unless an equal one is already present, and unregister removes it. init does nothing.
 */
package com.renmelio.home.fastread.doudou.module.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the pages that take the app's messages (the shelf tab's red dot) while they are shown.
 */
@Route(path = "/home/message_service")
public class MessageServiceImpl implements IMessageService {
    /**
     * Copy-on-write, so each add or remove copies the backing array, and an iteration never sees a
     * change partway through.
     */
    private final List<IDisposeMessage> disposeMessages = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void register(IDisposeMessage disposeMessage) {
        // A receiver registered twice is still held once, so one unregister removes it.
        if (!disposeMessages.contains(disposeMessage)) {
            disposeMessages.add(disposeMessage);
        }
    }

    @Override
    public void unregister(IDisposeMessage disposeMessage) {
        disposeMessages.remove(disposeMessage);
    }
}
