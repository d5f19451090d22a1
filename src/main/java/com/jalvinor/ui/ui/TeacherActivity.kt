/*
 * Collects a master ID, asks the presenter to bind it, and on success hands it back to the caller
 * as the "MODIFYMSG" extra with RESULT_OK, then finishes. Callers start it through newInstance
 * with request code 1, which UserInfoActivity.onActivityResult checks before showing the returned
 * ID. first_id is set in submitTeacherId and read in showSuccess, so the reported ID is the last
 * one submitted.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.TeacherContract
import com.jalvinor.presenter.constract.TeacherContract.TeacherPresenter
import com.jalvinor.ui.R

class TeacherActivity : BaseActivity<TeacherPresenter>(), TeacherContract.TeacherView {
    override fun initContentView(): Int {
        return R.layout.activity_teacher
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        findViewById<Button>(R.id.submitButton).setOnClickListener {
            submitTeacherId()
        }
    }

    override fun initData() {

    }

    override fun initPresenter(): TeacherPresenter? {
        return TeacherPresenter(this)
    }

    private fun submitTeacherId() {
        var text = findViewById<EditText>(R.id.inputTextView).text.toString()
        // The input is trimmed before the empty check, so input made only of spaces is treated as
        // empty and the presenter is never called.
        first_id = text.trim()
        if (TextUtils.isEmpty(first_id)) {
            showMsg("师傅ID不能为空,请先填写师傅ID!")
            return
        }
        mPresenter?.bindTeacher(first_id)
    }

    override fun showSuccess(msg: String) {
        var intent = Intent()
        intent.putExtra("MODIFYMSG",first_id)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    var first_id: String=""
    companion object {
        fun newInstance(context: Activity) {
            context.startActivityForResult(Intent(context, TeacherActivity::class.java), 1)
        }
    }
}
