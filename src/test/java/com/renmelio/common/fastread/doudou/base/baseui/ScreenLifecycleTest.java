/*
 * Checks that an Observable composed with BaseActivity's asyncRequest transformer completes, with
 * no items, once the activity is destroyed.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A request built with a screen's asyncRequest() ends when the screen is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLifecycleTest {

    @Test
    public void destroyingTheScreenEndsItsRequest() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        PublishSubject<String> response = PublishSubject.create();
        // The subject never emits, so any completion seen later comes from the destroy and not
        // from a response.
        TestObserver<String> request = response.compose(controller.get().<String>asyncRequest()).test();

        controller.destroy();
        // Lets anything the destroy scheduled on the main looper run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        request.assertComplete();
        request.assertNoValues();
    }
}
