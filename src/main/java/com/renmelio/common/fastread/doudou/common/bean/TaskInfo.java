/*
 * Holds one task's definition and progress as plain public fields: key, display texts, icon,
 * reward, the counts complate_count and complated_count, a game jump URL and completion data.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class TaskInfo{
    public String name;//任务标识
    public String name_cn;
    public String descriptions;
    public String short_descriptions;
    public String icon;
    public String reward;//奖励
    public String reward_type;
    public int complate_count;
    public int complated_count;
    public String play_game_jump_url; //试玩游戏跳转
    public int is_complated;
    public String read_book_time_limit;
    public int complated_at;

}
