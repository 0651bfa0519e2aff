/*
 * Lets callers drive tab style, the red point and edit state, and read the current tab key.
 */
package com.renmelio.common.fastread.doudou.common.business.interfaces;

public interface IMainHomeInterface {

    void setTabStyle(boolean isShow);

    void setRedPoint();

    void setEditable(boolean isEditable);

    int getCurTabKey();
}
