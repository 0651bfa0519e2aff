package com.renmelio.books.fastread.doudou.module.reader.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.CpEntity;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;

public final class TitlePage extends FrameLayout {

    public void refresh(PageStyle pageStyle, CpEntity cpEntity) {
        PageStyle.TitlePage titlePage = pageStyle.titlePage;
        ((TextView) TitlePage.this.findViewById(R.id.title)).setTextColor(titlePage.titleColor);
        TextView textView = ((TextView) TitlePage.this.findViewById(R.id.title));
        if (textView != null) {
            // A null entity and a null title both become an empty string, so setText never
            // receives null.
            String title = cpEntity == null ? null : cpEntity.book_title;
            if (title == null) {
                title = "";
            }
            textView.setText(title);
        }

        ((TextView) TitlePage.this.findViewById(R.id.author)).setTextColor(titlePage.authorColor);
        TextView tvAuthor = findViewById(R.id.author);
        // A null author falls back to a fixed placeholder name instead of leaving the view blank.
        String author = cpEntity == null ? null : cpEntity.author;
        if (author == null) {
            author = "佚名";
        }
        tvAuthor.setText(author);

        // The company lines are filled only when origin_company is non-empty. For example,
        // origin_company "X" is formatted into the origin line through reader_cp_origin_company,
        // and target_company goes into reader_cp_target_company for the current-company line.
        if(cpEntity != null && cpEntity.origin_company!=null && cpEntity.origin_company.length()>0){
            ((TextView) TitlePage.this.findViewById(R.id.copyright)).setTextColor(titlePage.copyrightColor);
            TextView tvCopyright = findViewById(R.id.copyright);
            tvCopyright.setText("版权所有 • 侵权必究");

            ((TextView) TitlePage.this.findViewById(R.id.origin_company)).setTextColor(titlePage.copyrightDesColor);
            TextView tvOriginCompany = findViewById(R.id.origin_company);
            tvOriginCompany.setText(getContext().getResources().getString(R.string.reader_cp_origin_company, cpEntity.origin_company));

            ((TextView) TitlePage.this.findViewById(R.id.cur_company)).setTextColor(titlePage.copyrightDesColor);
            TextView tvCurCompany = findViewById(R.id.cur_company);
            tvCurCompany.setText(getContext().getResources().getString(R.string.reader_cp_target_company, cpEntity.target_company));

        } else {
            ((TextView) TitlePage.this.findViewById(R.id.copyright)).setTextColor(titlePage.copyrightColor);
            TextView tvCopyright = findViewById(R.id.copyright);
            tvCopyright.setText("独家版权 • 侵权必究");
        }

        // The top and bottom background colors come from the same style, so calling refresh with
        // another PageStyle recolors the whole page.
        View topBg = findViewById(R.id.top_bg);
        topBg.setBackgroundColor(titlePage.topBgColor);
        ((ConstraintLayout) TitlePage.this.findViewById(R.id.bottom_bg)).setBackgroundColor(titlePage.bottomBgColor);

        ((ImageView) findViewById(R.id.line1)).setImageResource(titlePage.copyrightLine);
        ((ImageView) findViewById(R.id.line2)).setImageResource(titlePage.copyrightLine);

        // The common library's SuperTextView takes the style's stroke color.
        SuperTextView strokeColorView = findViewById(R.id.stroke_color);
        strokeColorView.setStrokeColor(titlePage.stroke_color);
    }

    /**
     * Each constructor chains to the three-argument form, so the layout is always inflated.
     */
    public TitlePage(Context context) {
        this(context, null, 0);
    }

    public TitlePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's views as children, which is what
        // lets findViewById in refresh reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_head_page, this);
    }
}
