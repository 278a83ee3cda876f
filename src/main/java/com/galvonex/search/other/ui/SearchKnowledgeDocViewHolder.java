/*
 * Holds the views of one knowledge document row. The constructor hides the image view once, and
 * bind reuses SearchAppViewHolder.bindSection for the section header and the more link before
 * setting the document title.
 */
package com.galvonex.search.other.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.biz.search.R;
import com.galvonex.search.entity.KnowledgeDocBean;
import com.galvonex.search.entity.SearchInfo;

/**
 * 知识中心文档结果的一行; 点击由列表的 SearchResultClickListener 处理
 */
public class SearchKnowledgeDocViewHolder {

    private final TextView sectionTitle;
    private final TextView title;
    private final TextView moreView;

    public SearchKnowledgeDocViewHolder(View itemView) {
        sectionTitle = itemView.findViewById(R.id.search_section_title);
        title = itemView.findViewById(R.id.title_item);
        moreView = itemView.findViewById(R.id.common_item_footer_more_tips);
        itemView.findViewById(R.id.item_image).setVisibility(View.GONE);
        itemView.setTag(this);
    }

    public void bind(Activity activity, KnowledgeDocBean doc, int position, SearchInfo info, SearchInfo prev, SearchInfo next,
                     boolean showMore, boolean showHeader) {
        // Passing the document title string makes the header name this section as documents, while
        // the first-row and last-row rules stay the same as for app rows.
        SearchAppViewHolder.bindSection(sectionTitle, moreView, R.string.search_common_tips_document, info, prev, next, showMore, showHeader);
        title.setText(doc.title);
    }
}
