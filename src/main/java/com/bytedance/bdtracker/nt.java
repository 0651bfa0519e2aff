package com.bytedance.bdtracker;

import android.app.Application;

/**
 * Base of the modules' Application classes (BookApplication, PersonApplication). The app runs
 * with TrackerApplication, which starts the shared set-up.
 */
public class nt extends Application {
}
