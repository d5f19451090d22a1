/*
 * Mutable holder for one user-info entry; its secondary constructors set the title with text
 * content, a resource id, or content plus a colour flag, and leave the other fields at their
 * defaults.
 */
package com.jalvinor.presenter.modle.bean

/**
 * 用户信息条目
 */
class UserItemBean {
    var title: String? = null
    var content: String? = null
    var id: Int = 0 //本条数据的id
    var create_time: String? = null
    var resId: Int = 0
    var isColor: Boolean = false

    constructor() {}

    constructor(title: String, content: String) {
        this.title = title
        this.content = content
    }

    /**
     * The Int second argument picks this overload, so UserItemBean("A", 5) sets resId and leaves
     * content null.
     */
    constructor(title: String, resId: Int) {
        this.title = title
        this.resId = resId
    }

    constructor(title: String, content: String, color: Boolean) {
        this.title = title
        this.content = content
        this.isColor = color
    }
}
