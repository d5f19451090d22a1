/*
 * Reports a delete response as a toast through the adapter context reached via its
 * DeleteClickListener. On success only, it posts LoginStatusBean(101) on RxBus, where
 * DeleteArticleObserver posts 100.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.Toast

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.utils.rx.RxBus

class DeleteArticleRefreshObserver(private val listener: DeleteClickListener) : BaseObserver<BaseModle>() {

    override fun onSuccess(o: BaseModle) {
        Toast.makeText(listener.adapter.context, o.msg, Toast.LENGTH_SHORT).show()
        RxBus.post(LoginStatusBean(101))
    }

    override fun onError(errorType: Int, msg: String?) {
        Toast.makeText(listener.adapter.context, msg, Toast.LENGTH_SHORT).show()
    }
}
