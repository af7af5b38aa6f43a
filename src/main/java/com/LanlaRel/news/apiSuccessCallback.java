/*
 * Callback whose one method receives a NewsListObj on success.
 */
package com.LanlaRel.news;

import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;

public interface apiSuccessCallback {

    void onSuccess(NewsListObj mNewsObject);
}
