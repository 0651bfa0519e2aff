/*
 * Single-method callback that switches to a tab given by an int key.
 */
package com.renmelio.common.fastread.doudou.common.business.interfaces;

public interface ISwitchTab {
    void switchTab(int tab);
}
