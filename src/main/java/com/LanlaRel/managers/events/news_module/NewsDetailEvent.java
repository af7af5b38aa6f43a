/*
 * Wraps one NewsListObj given at construction; getDetails returns that same reference, and the
 * public field lets callers replace it.
 */
package com.LanlaRel.managers.events.news_module;

import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;

public class NewsDetailEvent
{
    public NewsListObj mNewsListObj;

    public NewsDetailEvent(NewsListObj mNewsListObj) {
        this.mNewsListObj = mNewsListObj;
    }

    public NewsListObj getDetails() {
        return mNewsListObj;
    }
}
