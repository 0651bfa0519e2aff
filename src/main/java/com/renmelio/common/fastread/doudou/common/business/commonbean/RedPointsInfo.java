/*
 * Plain holder of five integer counters parsed from a response, one per feature area.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class RedPointsInfo {

    public int change;
    public int rechage;
    public int beans;
    public int replay_feedback;
    public int version_update;

}
