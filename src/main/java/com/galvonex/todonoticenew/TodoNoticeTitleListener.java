package com.galvonex.todonoticenew;

/**
 * Lets pages read the title their host shows. The activity returns the intent title or the tab
 * title for its type.
 */
public interface TodoNoticeTitleListener {
    String getTodoTitle();
}
