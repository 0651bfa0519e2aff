/*
 * Checks under Robolectric that the Application built for the test is the same object that
 * MainApplication.getAppContext returns.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsThroughInit2() {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame compares identity, not equality, so the test also fails on a second
        // Application instance.
        assertSame(app, MainApplication.getAppContext());
    }
}
