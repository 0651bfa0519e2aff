/*
 * Builds and shows the reader's "more" popup under an anchor view, with a shelf entry and a
 * book-details entry. Whether the book is already on the shelf is worked out once, before the
 * popup opens. It checks the in-memory shelf list, falls back to the SD-card copy when that list
 * is empty, and also checks the joined-book flag in SettingManager. The result switches the shelf
 * label and decides what its click does.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class ReaderPopupWindowHelper {
    public static void showPopupWindow(Context context, View view, Toolbar toolbar, String bookId) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_reader_more_layout, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup, or the back key,
        // dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Gives the popup a non-null background, which outside-touch dismissal depends on in older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.popupwindow_anim_style);
        TextView textView = contentView.findViewById(R.id.add_to_shelf);
        List<BookInfo> bookShelf = SettingManager.getInstance().getShelfInfos();
        // A null or empty shelf list falls back to the SD-card copy.
        if (Utils.isEmptyList(bookShelf)) {
            bookShelf = SettingManager.getInstance().getShelfInfosFromSd();
        }
        boolean isInShelf = false;
        if (!Utils.isEmptyList(bookShelf)) {
            for (BookInfo bookInfo : bookShelf) {
                // TextUtils.equals treats two nulls as equal, so a null bookId matches an entry
                // whose book_id is null.
                if (TextUtils.equals(bookId, bookInfo.book_id)) {
                    isInShelf = true;
                    textView.setText("已加入书架");
                    textView.setCompoundDrawables(null, null, null, null);
                    break;
                }
            }
        }

        // A book flagged as joined counts as shelved even when no shelf list contains it.
        if (SettingManager.getInstance().isJoinShelf(bookId)) {
            isInShelf = true;
            textView.setText("已加入书架");
            textView.setCompoundDrawables(null, null, null, null);
        }

        int yoff = 0;
        if (toolbar != null) {
            // Shifts the drop-down by half the height gap, e.g. toolbar 168px and anchor 120px
            // gives 24px. With no toolbar the offset stays 0.
            yoff = (toolbar.getHeight() - view.getHeight()) / 2;
        }
        window.showAsDropDown(view, 0, yoff);

        // The lambda needs an effectively final copy of the flag, so it sees the state as of
        // opening.
        final boolean isJoinBookShelf = isInShelf;
        contentView.findViewById(R.id.add_to_shelf).setOnClickListener(v -> {
            // An already-shelved book only shows a toast; it is not joined a second time.
            if (isJoinBookShelf) {
                ToastUtil.showStaticMessage("已经加入书架");
                window.dismiss();
                return;
            }
            new BookPresenter(null).joinBookShelf(bookId);
            window.dismiss();
        });

        contentView.findViewById(R.id.book_details).setOnClickListener(v -> {
            ARouterUtils.toActivity("/book/detail", "book_id", bookId);
            window.dismiss();
        });
    }
}
