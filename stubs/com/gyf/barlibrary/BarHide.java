// Stand-in for the ImmersionBar 2.x library's BarHide (served by no registry).
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_SHOW_BAR,
    FLAG_HIDE_STATUS_BAR
}
