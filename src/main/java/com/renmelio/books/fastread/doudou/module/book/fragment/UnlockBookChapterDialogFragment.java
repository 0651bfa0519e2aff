package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.AdStyleBean;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

/**
 * The lock over a chapter past the free trial. The server's book_chapter_try_num chapters are free;
 * each later chapter needs a rewarded video, and one video unlocks watch_video_unlock_chapter_num
 * chapters until the next launch.
 */
public final class UnlockBookChapterDialogFragment extends BaseFragment {
    private static final String TAG = "UnlockBookChapterDialogFragment";
    private static final String KEY_BOOK_ID = "KEY_BOOK_ID";
    private static final String KEY_CHAPTER = "KEY_CHAPTER";

    /**
     * Runs for every page shown: a chapter that is neither free nor unlocked gets the lock.
     */
    public static void check(FragmentActivity activity, String bookId, int chapterIndex) {
        MMKVDefaultManager manager = MMKVDefaultManager.getInstance();
        if (chapterIndex <= manager.getUnlockChapterStartChapter() || isUnlocked(bookId, chapterIndex)) {
            return;
        }
        // A watched video still covers this chapter while the record holds fewer than the
        // configured count.
        if (manager.getUserUnlockChapterRead()) {
            manager.setUnlockChapterReadRecord(bookId, chapterIndex);
            if (isUnlocked(bookId, chapterIndex)) {
                return;
            }
            manager.setUserUnlockChapterRead(false);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        UnlockBookChapterDialogFragment fragment = new UnlockBookChapterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BOOK_ID, bookId);
        bundle.putInt(KEY_CHAPTER, chapterIndex);
        fragment.setArguments(bundle);
        fragment.showNow(fragmentManager, TAG);
    }

    private static boolean isUnlocked(String bookId, int chapterIndex) {
        return MMKVDefaultManager.getInstance().getHistoryUnlockChapterReadRecord().contains(bookId + chapterIndex);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the two buttons close the lock.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_unlock_book_chapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView content = view.findViewById(R.id.content);
        content.setText(getString(R.string.paid_unlock_content, MMKVDefaultManager.getInstance().getUnlockChapterNum()));
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            Tracker.onClick(v);
            playVideo(v);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
            getActivity().finish();
        });
    }

    private void playVideo(View button) {
        FragmentActivity activity = getActivity();
        button.setEnabled(false);
        AdUtils.fetchAdUtil(activity, new FrameLayout(activity), null, ADConfigBean.POSITION_WATCH_VIDEO_FOR_UNLOCKING_CHAPTERS,
                AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE, 0, new BaseAdListener() {
                    @Override
                    public void onAdLoadSucceeded(View view) {
                        unlock();
                    }

                    @Override
                    public void onAdLoadFailed() {
                        button.setEnabled(true);
                        ToastUtil.showMessage(activity.getString(R.string.paid_video_failed));
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onADClosed() {
                    }

                    /** Toutiao videos come back unshown. */
                    @Override
                    public void onBackAd(Object ad) {
                        if (ad instanceof TTRewardVideoAd) {
                            ((TTRewardVideoAd) ad).showRewardVideoAd(activity);
                        } else if (ad instanceof TTFullScreenVideoAd) {
                            ((TTFullScreenVideoAd) ad).showFullScreenVideoAd(activity);
                        }
                    }
                });
    }

    /** The video starts a new run of unlocked chapters, this one first. */
    private void unlock() {
        MMKVDefaultManager manager = MMKVDefaultManager.getInstance();
        manager.cleanUnlockChapterReadRecord();
        manager.setUserUnlockChapterRead(true);
        manager.setUnlockChapterReadRecord(getArguments().getString(KEY_BOOK_ID), getArguments().getInt(KEY_CHAPTER));
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
