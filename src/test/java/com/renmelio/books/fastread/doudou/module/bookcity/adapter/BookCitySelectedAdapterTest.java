/*
 * Builds the selected-feed adapter over six module beans with styles 1, 3, 4, 5, 6 and 103,
 * followed by one bare BookInfo. It then creates a holder for each position's view type and checks
 * the holder's class. The expected array lines up with the rows by index, so reordering the styles
 * means reordering the expected classes as well.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookAdTemplate;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateBzzd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassify;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassifyOne;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateCnxh;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateTjsd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateWrzx;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The feed shows each module by the template of its style, a single book as a 万人之选 row. */
@RunWith(RobolectricTestRunner.class)
public class BookCitySelectedAdapterTest {
    @Test
    public void eachModuleStyleGetsItsTemplate() {
        // The activity serves as the context for both the adapter and the holders' parent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> rows = new ArrayList<>();
        for (String style : new String[]{"1", "3", "4", "5", "6", "103"}) {
            BookCityBean bean = new BookCityBean();
            // Only style is set; every other field keeps its default.
            bean.style = style;
            rows.add(bean);
        }
        rows.add(new BookInfo());
        // The adapter is given two null arguments and "wxzx"; only holder creation is exercised
        // here, not binding.
        BookCitySelectedAdapter adapter = new BookCitySelectedAdapter(activity, rows, null, null, "wxzx");
        Class<?>[] expected = {BookCityTemplateBzzd.class, BookCityTemplateTjsd.class, BookCityTemplateClassifyOne.class,
                BookCityTemplateCnxh.class, BookCityTemplateClassify.class, BookAdTemplate.class, BookCityTemplateWrzx.class};
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < expected.length; i++) {
            // Each row's view type picks the holder: for example, style "1" at index 0 gives
            // BookCityTemplateBzzd, style "103" at index 5 gives BookAdTemplate, and the BookInfo
            // at index 6 gives BookCityTemplateWrzx.
            assertEquals(expected[i], adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)).getClass());
        }
    }
}
