/*
 * Wraps a list of NewsListObj; getdetails returns the constructor's list itself, so changes to it
 * show through on both sides.
 */
package com.LanlaRel.managers.events.news_module;

import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;

import java.util.ArrayList;

public class NewsListEvent
{
    ArrayList<NewsListObj> mNewsRecordList;

    public NewsListEvent(ArrayList<NewsListObj> mNewsList){
        this.mNewsRecordList = mNewsList;
    }

    public ArrayList<NewsListObj> getdetails(){
        return mNewsRecordList;
    }
}
