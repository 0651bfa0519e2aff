package com.renmelio.common.fastread.doudou.common.business.interfaces;

/**
 * A home tab that can stop its pull-to-refresh when the user leaves it.
 */
public interface ICancelRefreshing {
    void cancel();
}
