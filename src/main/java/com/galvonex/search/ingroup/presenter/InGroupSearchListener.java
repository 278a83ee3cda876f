package com.galvonex.search.ingroup.presenter;

/**
 * 群内搜索的监听者, 由 SearchInGroupPresenter 实现
 */
public interface InGroupSearchListener {
}
