/*
 * Hosts an article search screen made of a toolbar search box above an ArticleFragment that
 * receives each query. The launch extra TYPE picks the fragment mode: 1 gives "MY_SEARCH" and any
 * other value gives "SEARCH". Pressing Enter in the box hides the keyboard, trims the text and
 * hands it to the fragment's searchData. After that, further searches are blocked until a
 * three-second timer reopens them.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_article_search.*
import java.util.concurrent.TimeUnit

class ArticleSearchActivity : BaseActivity<Nothing>() {

    /**
     * Gate for doSearch: false after a search, set back to true by the timer about three seconds
     * later.
     */
    private var hasSearch = true

    private lateinit var searchFragment: ArticleFragment

    private lateinit var mWord: String

    companion object {
        fun newInstance(context: Context?) {
            // Defaults TYPE to 0, which selects the "SEARCH" fragment mode.
            newInstance(context, 0)
        }

        fun newInstance(context: Context?, type: Int) {
            // A null context makes the launch a silent no-op.
            if (context == null) return
            val intent = Intent(context, ArticleSearchActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_article_search
    }

    override fun initViews() {
        toolbar.setTitle("")
        initToorBar(toolbar)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button is visible only while the box holds text.
                searchImageView.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        searchImageView.setOnClickListener {
            // 清空内容
            searchEditText.setText("")
            searchEditText.hint = getString(R.string.search_hing)
        }
        // The ACTION_DOWN check keeps the key-up of the same Enter press from searching a second
        // time, and returning false leaves the event unconsumed for the EditText.
        searchEditText.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                LogUtlis.d("doSearch()")
                doSearch()
            }
            false
        }

        // 设置是否是搜索全网文章
        searchFragment = if (intent.getIntExtra("TYPE", 0) == 1) {
            ArticleFragment.newInstance("MY_SEARCH")
        } else {
            ArticleFragment.newInstance("SEARCH")
        }
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.framelayout, searchFragment)
        transaction.commit()
    }

    private fun doSearch() {
        if (!hasSearch) return

        // 防止一直点击
        Observable.timer(3, TimeUnit.SECONDS).subscribe {
            hasSearch = true
        }

        InputManagerUtils.closeKeybord(searchEditText, this)
        mWord = searchEditText.text.toString().trim()
        LogUtlis.d("开始搜索：$mWord")

        // The fragment runs the query itself; this activity keeps no results, only the last
        // trimmed word.
        searchFragment.searchData(mWord)
        hasSearch = false
    }

    override fun initData() {

    }

    override fun initPresenter(): Nothing? {
        return null
    }

}
