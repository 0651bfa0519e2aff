/*
 * A ViewSwitcher that rotates through withdrawal records, showing each one as the nickname, the
 * rmb value divided by 100 followed by 元, and the time string. It expects two child layouts
 * holding the four TextView ids that initView looks up, and initView must run before setData.
 * setData fills both children with the first record. With two or more records it starts a Runnable
 * posted on this view that reposts itself, writes the next record into the hidden child and flips
 * with showNext. setMode builds the slide animations from the view's measured size.
 */
package com.renmelio.personal.fastread.doudou.module.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawalInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class RollHeadLinesView extends ViewSwitcher {
    private static final String TAG = "RollHeadLinesView";

    public static final int UP_DOWN = 0;
    public static final int DOWN_UP = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int RIGHT_LEFT = 3;

    /**
     * Fallback interval in milliseconds, used while delayTime is still 0.
     */
    private long DEFAULT_TIME = 4000;
    private int DEFAULT_MODE = 0;

    private List<WithdrawalInfo.WithdrawalBean> textList = new ArrayList<>();
    /**
     * Position of the next record to show. It starts at 1 because setData already shows record 0,
     * it only grows, and nextText wraps it with the list size.
     */
    private int index = 1;

    /**
     * One of the four direction constants; any other value leaves the previous animations in
     * place.
     */
    private int MODE;
    private long delayTime;
    private int DEFAUT_TEXT_SIZE;
    private int height;
    private int width;
    private Context context;
    private Runnable runnable;
    /**
     * Selects which child receives the next record. It starts false, so the first rotation writes
     * into the "Two" views and shows that child.
     */
    private boolean isShowOne;

    private TextView mTvSpecificOne;
    private TextView mTvTitleOne;
    private TextView mTvSpecificTwo;
    private TextView mTvTitleTwo;

    public RollHeadLinesView(Context context) {
        super(context);
        this.context = context;
        setMode(DEFAULT_MODE);
    }

    public RollHeadLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setMode(DEFAULT_MODE);
    }

    @Override
    protected void onFinishInflate() {
        // Reapplies the current mode once the children exist, so the measured size, and thus the
        // slide distance, includes their content; in the constructors the view is still empty.
        super.onFinishInflate();
        setMode(MODE);
    }

    public void initView() {
        // Lookup happens only while any of the four is missing, and then all four are found again.
        if (mTvSpecificOne == null || mTvTitleOne == null || mTvSpecificTwo == null || mTvTitleTwo == null) {
            mTvSpecificOne = (TextView) findViewById(R.id.tv_specific_one);
            mTvTitleOne = (TextView) findViewById(R.id.tv_title_one);

            mTvSpecificTwo = (TextView) findViewById(R.id.tv_specific_two);
            mTvTitleTwo = (TextView) findViewById(R.id.tv_title_two);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setData(List<WithdrawalInfo.WithdrawalBean> textList, long delayTime) {
        if (textList.size() > 0) {
            this.textList = textList;
            mTvSpecificOne.setVisibility(VISIBLE);
            mTvSpecificTwo.setVisibility(VISIBLE);


            // Both children get the first record so whichever is visible is already correct; e.g.
            // rmb 150 shows as 1.5元 because the division is done in float.
            mTvSpecificOne.setText(this.textList.get(0).nick_name + "成功提现" + this.textList.get(0).rmb / (float) 100 + "元");
            mTvTitleOne.setText(this.textList.get(0).str_time);

            mTvSpecificTwo.setText(this.textList.get(0).nick_name + "成功提现" + this.textList.get(0).rmb / (float) 100 + "元");
            mTvTitleTwo.setText(this.textList.get(0).str_time);

            // With one record there is nothing to rotate, so any running task is stopped; index is
            // not reset.
            if (this.textList.size() > 1) {
                this.delayTime = delayTime;
                startRollTask();
            } else {
                stopRollTask();
            }
        } else {
            // The previous list and any running task are left as they are.
            mTvSpecificOne.setVisibility(GONE);
            mTvSpecificTwo.setVisibility(GONE);

            mTvTitleOne.setText("");
            mTvTitleTwo.setText("");
        }
    }

    public void setMode(int mode) {
        this.MODE = mode;
        // Measures with unspecified size before layout. The measured size is already in pixels
        // and is used as the slide distance.
        onMeasure(0, 0);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        int h = height;
        int w = width;
        // Slide distance is the full height or width; e.g. DOWN_UP with a 40px tall view moves the
        // new child from y=40 to 0 and the old one from 0 to -40.
        switch (MODE) {
            case UP_DOWN:
                setInAnimation(0, 0, -h, 0);
                setOutAnimation(0, 0, 0, h);
                break;
            case DOWN_UP:
                setInAnimation(0, 0, h, 0);
                setOutAnimation(0, 0, 0, -h);
                break;
            case RIGHT_LEFT:
                setInAnimation(w, 0, 0, 0);
                setOutAnimation(0, -w, 0, 0);
                break;
            case LEFT_RIGHT:
                setInAnimation(-w, 0, 0, 0);
                setOutAnimation(0, w, 0, 0);
                break;
            default:
                break;
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Arguments follow TranslateAnimation's order fromX, toX, fromY, toY in pixels; fillAfter
     * keeps the end position and each slide lasts 500 ms.
     */
    private void setInAnimation(int x1, int x2, int y1, int y2) {
        TranslateAnimation animation = new TranslateAnimation(x1, x2, y1, y2);
        animation.setFillAfter(true);
        animation.setDuration(500);
        setInAnimation(animation);
    }

    /**
     * Same settings as setInAnimation, applied to the outgoing child.
     */
    private void setOutAnimation(int x1, int x2, int y1, int y2) {
        TranslateAnimation animation = new TranslateAnimation(x1, x2, y1, y2);
        animation.setFillAfter(true);
        animation.setDuration(500);
        setOutAnimation(animation);
    }

    @SuppressLint("SetTextI18n")
    private void nextText() {
        if (textList != null && textList.size() > 0) {
            // Modulo keeps the growing index in range; e.g. with 3 records, index 1, 2, 3, 4
            // selects 1, 2, 0, 1.
            WithdrawalInfo.WithdrawalBean tasksInfo = textList.get(index % textList.size());

            if (isShowOne) {
                mTvSpecificOne.setText(tasksInfo.nick_name + "成功提现" + tasksInfo.rmb / (float) 100 + "元");
                mTvTitleOne.setText(tasksInfo.str_time);
            } else {
                mTvSpecificTwo.setText(tasksInfo.nick_name + "成功提现" + tasksInfo.rmb / (float) 100 + "元");
                mTvTitleTwo.setText(tasksInfo.str_time);
            }
            // Text is set before showNext so the incoming child already has its content as it
            // slides in; the flag and index advance afterwards for the next tick.
            showNext();
            isShowOne = !isShowOne;
            index++;
        }
    }

    private void sendRollMessage() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        // A delay of 0 falls back to DEFAULT_TIME; setData stores the caller's delay only when
        // there are at least two records.
        if (delayTime == 0) {
            delayTime = DEFAULT_TIME;
        }
        // View.postDelayed runs the task on the UI thread, so nextText touches views on the main
        // thread.
        postDelayed(runnable, delayTime);
    }

    private void startRollTask() {
        // Removing the pending runnable first prevents a second repeating chain when setData is
        // called again.
        stopRollTask();
        sendRollMessage();
    }

    public void stopRollTask() {
        // Before the first start the runnable is null and there is nothing to cancel.
        if (runnable != null) {
            removeCallbacks(runnable);
        }
    }

    /**
     * Returns the next position to show, not the visible one, and it is not bounded by the list
     * size.
     */
    public int getIndex() {
        return index;
    }

    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Reposting first keeps the chain running at a fixed interval; stopRollTask ends it by
            // removing the pending post.
            sendRollMessage();
            nextText();
        }
    }
}
