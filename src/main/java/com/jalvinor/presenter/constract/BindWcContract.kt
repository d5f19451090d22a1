/*
 * Declares an empty view interface and a presenter that adds nothing to BaseMvpPresenter beyond
 * keeping v.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

interface BindWcContract {
    interface BindWcView : BaseMvpView {

    }

    class BindWcPresenter(private val v: BindWcView) : BaseMvpPresenter(v) {

    }
}
