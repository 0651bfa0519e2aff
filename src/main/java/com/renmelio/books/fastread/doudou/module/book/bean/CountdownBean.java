/*
 * Describes a timed reading activity: server fields give its id, times, conditions and the user's
 * claim state, and the remaining fields hold local timer counters. getBeginTime and getEndTime
 * parse the time text with one shared formatter, and isAlive uses both to test whether the current
 * moment lies inside the activity window. isFirst and setFirst read and write the user_first flag.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sjj.alog.Log;

public class CountdownBean {
    public String uuid; //计时器活动id
    public String name; //计时器活动名称
    public String status; //计时器活动状态
    public String begin_time; //开始时间
    public String end_time; //结束时间
    public String remain_number; //剩余数量
    public String condition_descriptions;//条件描述
    public String descriptions; //规则描述
    public String numbers; //数量
    public String time_type; //1:阅读时长:分钟  2:连续阅读时长:分钟
    public String condition_vals;//条件值
    public int golden_bean;//周期总共得到的金豆
    public String user_first;//该用户是否参与过此倒计时领取 0:是，已经领取过  1:否，没有领取过

    /**
     * With the defaults, one loopCount cycle is progress_max × one_life_time = 30 × 10000 = 300000
     * ms.
     */
    public int one_life_time = 10000;//每一个outertime的单次的时间计数
    public int progress_max = 30;//大圆环长度,调整计数器长短
    public int progress;//外计时器的计时长度
    public int loopCount; //外计时器的循环次数，一个loopCount周期为progress_max*one_life_time毫秒
    public Long read_time; // 阅读时长 毫秒

    /**
     * The single-letter M and d let month and day be written with one or two digits; the pattern
     * and the default locale are fixed per instance.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault());

    @Nullable
    public Date getBeginTime(){
        try{
            // A null string gives null without logging; text that fails to parse is logged as a
            // warning, and the method then falls through to return null.
            return begin_time != null ? df.parse(begin_time) : null;
        }catch(Exception e){
            Log.w("获取领金币 活动开始时间错误 begin_time:" + begin_time,e);
        }
        return null;
    }
    @Nullable
    public Date getEndTime(){
        try{
            return end_time != null ? df.parse(end_time) : null;
        }catch(Exception e){
            Log.w("获取领金币 活动结束时间错误 end_time:" + end_time,e);
        }
        return null;
    }
    /**
     * Returns false when either time is missing or unparseable; both ends are inclusive, since
     * only "before begin" and "after end" reject. Both checks read the same Calendar, so they
     * compare against one instant.
     */
    public boolean isAlive(){
        Date bt = getBeginTime();
        if(bt == null){
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        if(calendar.getTime().before(bt)){
            return false;
        }
        Date et = getEndTime();
        if(et == null){
            return false;
        }
        return !calendar.getTime().after(et);
    }
    /**
     * True only when user_first is exactly "0" and condition_vals is not the exact string
     * "100000000".
     */
    public boolean isFirst(){
        return !"100000000".equals(condition_vals) && "0".equals(user_first);
    }

    /**
     * true writes "0" and false writes "1", the values isFirst tests.
     */
    public void setFirst(boolean first){
        user_first = first ? "0" : "1";
    }
}
