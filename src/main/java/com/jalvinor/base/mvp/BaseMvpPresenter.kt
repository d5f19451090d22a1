/*
 * Keeps the view given at construction; isViewAttached is true while view is non-null.
 */
package com.jalvinor.base.mvp

/**
 * Presenter 基类
 */

abstract class BaseMvpPresenter(v: BaseMvpView) {
    var view: BaseMvpView? = null

    val isViewAttached: Boolean
        get() = view != null

    init {
        this.view = v
    }
}
