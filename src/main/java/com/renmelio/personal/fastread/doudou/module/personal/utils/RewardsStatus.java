/*
 * Plain holder for one public integer field, initialised to zero.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

public class RewardsStatus {
    public int is_aready_get_coin = 0;
}
