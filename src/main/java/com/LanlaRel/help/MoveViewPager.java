/*
 * Callbacks to jump the help pager to a page and position its arrows.
 */
package com.LanlaRel.help;

public interface MoveViewPager {
    void scrollPageWithBtn(int pageNo);
    void getLinearLayoutHeight(int height);
}
