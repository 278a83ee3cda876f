/*
 * Holds one search tab's index, title, input hint and fragment.
 */
package com.galvonex.search.home;

import com.galvonex.search.base.SearchBaseFragment;

public class SearchTab {

    public int position;
    public String title;
    public String hint;
    public SearchBaseFragment fragment;


}
