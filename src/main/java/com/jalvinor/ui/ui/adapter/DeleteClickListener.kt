package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.jalvinor.presenter.api.ApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Deletes the article from the list it was long-pressed in: 1001 is the contribute list, any
 * other type (1000) the favourites. The observers then refresh every list.
 */
class DeleteClickListener(val adapter: ArticleAdapter, private val type: Int, private val articleid: Int,
                          private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The sheet closes before the request, whatever the outcome.
        dialog.cancel()
        if (type == 1001) {
            // Contribute deletions use the refreshing observer, and favourites use
            // DeleteArticleObserver.
            ApiManager.contribute_del(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteArticleRefreshObserver(this))
        } else {
            ApiManager.collect_del(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteArticleObserver(this))
        }
    }
}
