/*
 * Static helpers for book-city lists: they run an action when a refresh item's type matches, build
 * an ItemRefreshBean for one section and step its page, and turn book lists into WrapBookInfo
 * rows. A header row (type 1) groups the first books and single rows (type 2) follow. They also
 * inflate a padded empty footer, colour a number inside a text, and start or stop a view
 * animation. updateItemPage writes the new page back into the section's page_info, so the next
 * call continues from it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.PageSelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookCityUtils {
    /**
     * A null bean does nothing; otherwise the bean's type is compared with the given type.
     */
    public static void takeIf(ItemRefreshBean bean, String type, Action task){
        if(bean != null){
            takeIf(bean.type,type, task);
        }
    }
    /**
     * TextUtils.equals treats two nulls as equal, so a null target matches a null type. Any
     * exception from the task is printed and swallowed, so the caller carries on.
     */
    public static void takeIf(String target, String type, Action task){
        if(TextUtils.equals(target, type)){
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null for a null or empty list; p must be a valid index or list.get throws. Tab types
     * 0, 1 and 2 pick the indicator icon, and any other value leaves selectionIcon at its default.
     */
    public static ItemRefreshBean getItemRefreshBean(int tabType, int p, List<SelectedBean> list, RecyclerView.Adapter adapter){
        if(Utils.isEmptyList(list)){
            return null;
        }
        ItemRefreshBean bean = new ItemRefreshBean();
        SelectedBean selectedBean = list.get(p);
        bean.adapter = adapter;
        bean.pos = p;
        bean.type = selectedBean.type;
        bean.selectionName = selectedBean.name;
        bean.subTitle = selectedBean.sub_name;
        bean.selectedItem = selectedBean;
        bean.list = list;
        bean.tabType = tabType;
        if(tabType ==0){
            bean.selectionIcon = R.mipmap.ic_selected_indicator;
        }else if(tabType ==1){
            bean.selectionIcon = R.mipmap.ic_male_indicator;
        }else if(tabType ==2){
            bean.selectionIcon = R.mipmap.ic_female_indicator;
        }
        return bean;
    }
    /**
     * Moves to the next page and wraps to 1 after the last. For example, cur_page "2" with
     * total_page 3 stores "3" and returns 3, while cur_page "3" stores "1" and returns 1. Without
     * page_info it returns 1 and stores nothing; cur_page must parse as an int.
     */
    public static int updateItemPage(ItemRefreshBean itemRefreshBean){
        if(itemRefreshBean.selectedItem.page_info == null){
            return 1;
        }
        int page = Integer.parseInt(itemRefreshBean.selectedItem.page_info.cur_page);
        int maxPage = itemRefreshBean.selectedItem.page_info.total_page;
        if(page >= maxPage){
            itemRefreshBean.selectedItem.page_info.cur_page = "1";
            return 1;
        }else{
            itemRefreshBean.selectedItem.page_info.cur_page = (page + 1) +"";
            return page +1;
        }
    }
    /**
     * With no existing list, the header-row branch is always taken.
     */
    public static List<WrapBookInfo> WrapBookInfo(int itemType, List<BookInfo> bookInfos, int maxPage, int totalPage){
        return WrapBookInfo(itemType,null, bookInfos, maxPage, totalPage);
    }
    /**
     * When itemType is 1 or the existing list is empty, one header row holds the first
     * min(maxPage, size) books and gets totalPage, and each remaining book becomes a type 2 row
     * without totalPage. For example, 5 books with maxPage 3 give one header with 3 items plus 2
     * single rows. Otherwise every book becomes a type 2 row carrying totalPage. The existing list
     * is only checked for emptiness and a new list is returned.
     */
    public static List<WrapBookInfo> WrapBookInfo(int itemType,List<WrapBookInfo> list, List<BookInfo> bookInfos, int maxPage, int totalPage){
        List<WrapBookInfo> list_book =  new ArrayList<>();
        if(itemType == 1 || Utils.isEmptyList(list)){
            WrapBookInfo wrapBookInfo_head = new WrapBookInfo();
            wrapBookInfo_head.totalPage = totalPage;
            wrapBookInfo_head.type = 1;
            wrapBookInfo_head.items = new ArrayList<>();
            // Clamp so the header loop never indexes past the end of bookInfos.
            if(maxPage >bookInfos.size()){
                maxPage = bookInfos.size();
            }
            for(int i = 0; i < maxPage ; ++i){
                wrapBookInfo_head.items.add(bookInfos.get(i));
            }
            list_book.add(wrapBookInfo_head);
            for(int i = maxPage;i< bookInfos.size();++i){
                WrapBookInfo wrapBookInfo = new WrapBookInfo();
                wrapBookInfo.type = 2;
                wrapBookInfo.item = bookInfos.get(i);
                list_book.add(wrapBookInfo);
            }
        }else{
            for(int i = 0; i < bookInfos.size(); ++i){
                WrapBookInfo wrapBookInfo_head = new WrapBookInfo();
                wrapBookInfo_head.type = 2;
                wrapBookInfo_head.item = bookInfos.get(i);
                wrapBookInfo_head.totalPage = totalPage;
                list_book.add(wrapBookInfo_head);
            }
        }
        return list_book;
    }
    /**
     * Inflates with a null parent. Top and bottom padding, in the units given, replace the
     * layout's own padding only when either value is nonzero.
     */
    public static View addEmptyFooter(Context context,int headerSpace, int footerSpace) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty_footer_layout, null);
        if(footerSpace != 0 || headerSpace !=0){
            View root_footer = view.findViewById(R.id.root_footer);
            root_footer.setPadding(0,headerSpace,0,footerSpace);
        }
        return view;
    }
    /**
     * Only the first occurrence of the number's digits is coloured, and it can match inside a
     * longer number: with num 5 in "15 books, 5 new", the 5 of "15" is coloured.
     */
    public static void showHighLightNum(TextView tv,String allContent,int num){
        SpannableString ss = new SpannableString(allContent);
        String str_num = String.valueOf(num);
        int start = allContent.indexOf(str_num);
        if(start >-1){
            ss.setSpan(new ForegroundColorSpan(tv.getContext().getResources().getColor(R.color.theme)),start,start+str_num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }
    public static void rotate(final View view){

       if(view == null){
            return ;
       }
        // Clearing first lets a repeated call restart the animation from its beginning.
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_selected_swtich));
    }
    public static void rotateCancel(final View view){
        if(view == null){
            return;
        }
        // The cancel runs on the main thread 550 ms later, so a running animation plays for that
        // long before it stops.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Animation animation = view.getAnimation();
                // The animation may already have been cleared by then, so check before cancelling.
                if (animation != null) {
                    animation.cancel();
                    view.clearAnimation();
                }
            }
        },550L, TimeUnit.MILLISECONDS);
    }
}
