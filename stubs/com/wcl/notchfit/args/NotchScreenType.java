// Stand-in for the NotchFit library's NotchScreenType (served by no registry).
package com.wcl.notchfit.args;

public enum NotchScreenType {
    /** The app lays itself out around the notch; the window is left as it is. */
    CUSTOM
}
