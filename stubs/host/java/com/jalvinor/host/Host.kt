// Host stand-in: plays the part of an Android device for the app. It starts the stub API server
// (com.jalvinor.stub.StubServer on 127.0.0.1:8765, the app's setting) and the app's launcher
// activity under Robolectric, prints the screen, and reads commands from standard input:
//   tap ID [N]      click the view with that id (the N-th one if several show), in the open dialog if any
//   hold ID [N]     long-press the view with that id, chosen as for tap
//   enter ID        the Enter key, down and up, to the view with that id
//   type ID TEXT    set the text of an EditText
//   item ID N       click row N of the list (RecyclerView / ListView / GridView), tab N of a
//                   TabLayout, or child N of another container
//   back            the back key, to the open dialog or the activity
//   screen          print the screen again
//   quit
// It follows the activities the app starts (a back stack, results to startActivityForResult),
// lets the main looper run and waits (bounded) for IO-thread replies after each command.
// Run it with stubs/host/run, in a plain JVM on the test classpath (not through surefire).
package com.jalvinor.host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.stub.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.InputStreamReader
import java.time.Duration

class Host {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Request.aClass(HostSession::class.java))
            for (f in result.failures) {
                println("host stopped: ${f.exception}")
                f.exception.printStackTrace(System.out)
            }
            System.out.flush()
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** The session runs as the single "test" of a Robolectric runner (named so surefire never runs it). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HostSession {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val parent: Entry?) {
        var resumed = true
        val activity: Activity get() = controller.get()
    }

    private val out = System.out
    private val stack = ArrayList<Entry>()
    private var anyActivity: Activity? = null
    private var toastsSeen = 0
    private var lastSync = System.nanoTime()
    private val positionField = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }

    @Test
    fun session() {
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        try {
            loop()
        } finally {
            server.stop()
        }
    }

    private fun loop() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw IllegalStateException("the manifest has no MAIN/LAUNCHER activity")
        // the device's identity, as a phone would report it
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("860000000000001")
        open(launch, -1)
        settle()
        out.print(screen())
        val reader = BufferedReader(InputStreamReader(System.`in`, Charsets.UTF_8))
        val interactive = System.console() != null
        while (stack.isNotEmpty()) {
            if (interactive) {
                out.print("> ")
                out.flush()
            }
            val line = reader.readLine() ?: break
            if (!interactive) out.println("> $line")
            val words = line.trim().split(Regex("\\s+"), limit = 3)
            if (words[0].isEmpty()) continue
            if (words[0] == "quit") break
            val usage = when (words[0]) {
                "screen", "back" -> null
                "tap", "hold" -> if (words.size < 2 || (words.size > 2 && words[2].toIntOrNull() == null)) "${words[0]} ID [N]" else null
                "enter" -> if (words.size < 2) "enter ID" else null
                "type" -> if (words.size < 2) "type ID TEXT" else null
                "item" -> if (words.size < 3 || words[2].toIntOrNull() == null) "item ID N" else null
                else -> "tap ID [N] | hold ID [N] | enter ID | type ID TEXT | item ID N | back | screen | quit"
            }
            if (usage != null) {
                out.println("usage: $usage")
                continue
            }
            try {
                syncClock()
                when (words[0]) {
                    "tap" -> tap(words[1], words.getOrNull(2)?.toInt() ?: 0)
                    "hold" -> tap(words[1], words.getOrNull(2)?.toInt() ?: 0, long = true)
                    "enter" -> enter(words[1])
                    "type" -> type(words[1], words.getOrElse(2) { "" })
                    "item" -> item(words[1], words[2].toInt())
                    "back" -> back()
                }
            } catch (e: Throwable) {
                report(e)
            }
            settle()
            out.print(screen())
        }
    }

    // ---- commands ----

    /** A click, or with long a long press, on the view or its nearest ancestor that takes one. */
    private fun tap(name: String, n: Int, long: Boolean = false) {
        val v = find(name, n) ?: return
        val takes = { t: View -> if (long) t.isLongClickable else t.isClickable }
        var target: View = v
        while (!takes(target) && target.parent is View) target = target.parent as View
        if (!takes(target)) target = v
        if (!target.isEnabled) {
            out.println("($name is disabled)")
            return
        }
        if (long) target.performLongClick() else target.performClick()
    }

    private fun enter(name: String) {
        val v = find(name, 0) ?: return
        v.requestFocus()
        v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    private fun type(name: String, text: String) {
        val v = find(name, 0) ?: return
        if (v !is TextView) {
            out.println("($name is a ${v.javaClass.simpleName}, not a text field)")
            return
        }
        v.requestFocus()
        v.text = text
        if (v is EditText) v.setSelection(v.text.length)
    }

    private fun item(name: String, n: Int) {
        val v = find(name, 0) ?: return
        when (v) {
            is RecyclerView -> {
                var holder = v.findViewHolderForAdapterPosition(n)
                if (holder == null) {
                    v.scrollToPosition(n)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    holder = v.findViewHolderForAdapterPosition(n)
                }
                if (holder == null) out.println("($name has no row $n; rows: ${v.adapter?.itemCount ?: 0})")
                else holder.itemView.performClick()
            }
            is AdapterView<*> -> {
                if (n < 0 || n >= v.count) {
                    out.println("($name has no row $n; rows: ${v.count})")
                    return
                }
                v.setSelection(n)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                v.performItemClick(v.getChildAt(n - v.firstVisiblePosition), n, v.adapter.getItemId(n))
            }
            is TabLayout -> v.getTabAt(n)?.select() ?: out.println("($name has no tab $n)")
            is ViewGroup -> {
                val children = (0 until v.childCount).map { v.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
                children.getOrNull(n)?.performClick() ?: out.println("($name has no child $n)")
            }
            else -> out.println("($name is not a list)")
        }
    }

    private fun back() {
        val dialog = openDialog()
        val decor = (dialog?.window ?: stack.last().activity.window).decorView
        decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        if (dialog != null && dialog.isShowing) out.println("(the dialog stays: it is not cancelable)")
    }

    private fun find(name: String, n: Int): View? {
        val found = ArrayList<View>()
        visit(root()) { v, _ -> if (idName(v) == name || idName(v) == "android:$name") found.add(v) }
        val v = found.getOrNull(n)
        if (v == null) out.println("(no visible view with id $name" + (if (n > 0) " number $n" else "") + ")")
        return v
    }

    // ---- activities ----

    private fun open(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val top = stack.lastOrNull()
        if (info == null || info.packageName != app.packageName) {
            // Another app (browser, WeChat, installer...): the user goes there and comes back.
            out.println("(opens outside the app: $intent${intent.dataString?.let { " $it" } ?: ""})")
            // On a device the app would stay stopped until the user came back, and
            // startActivityForResult would still deliver a result. Here the top activity is
            // paused, stopped, restarted and resumed at once, and no result ever arrives.
            if (top != null && top.resumed) {
                top.controller.pause().stop()
                top.controller.restart().resume()
            }
            return
        }
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        val at = stack.indexOfLast { it.activity.javaClass == cls && !it.activity.isFinishing }
        val singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        // On Android, FLAG_ACTIVITY_CLEAR_TOP alone finishes and recreates a standard-mode
        // activity. Here that instance is kept and gets onNewIntent. A singleInstance activity
        // also stays in this one stack, and the activities above it are finished, where Android
        // would give it a task of its own and leave them alone.
        val reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || (singleTop && at == stack.lastIndex)
        if (at >= 0 && reuse) {
            while (stack.lastIndex > at) {
                stack.last().activity.finish()
                close(stack.lastIndex)
            }
            val e = stack[at]
            if (e.resumed) e.controller.newIntent(intent)
            else {
                e.controller.restart()
                e.controller.newIntent(intent)
                e.controller.resume()
                e.resumed = true
            }
            return
        }
        if (top != null && top.resumed) top.controller.pause()
        val controller = try {
            Robolectric.buildActivity(cls, intent).setup()
        } catch (e: Throwable) {
            out.println("(${cls.simpleName} failed to open)")
            report(e)
            if (top != null && top.resumed) top.controller.resume()
            return
        }
        if (top != null && top.resumed) {
            top.controller.stop()
            top.resumed = false
        }
        anyActivity = controller.get()
        stack.add(Entry(controller, requestCode, top))
    }

    /** Opens what the app started, closes what it finished. */
    private fun follow() {
        val shadow = shadowOf(anyActivity ?: return)
        val started = ArrayList<Pair<Intent, Int>>()
        while (true) {
            val next = shadow.nextStartedActivityForResult ?: break
            started.add(0, next.intent to next.requestCode)
        }
        while (shadow.nextStartedActivity != null) Unit
        for ((intent, code) in started) open(intent, code)
        for (i in stack.indices.reversed()) if (i < stack.size && stack[i].activity.isFinishing) close(i)
    }

    private fun close(i: Int) {
        val e = stack.removeAt(i)
        if (e.resumed) e.controller.pause()
        val next = stack.lastOrNull()
        if (i == stack.size && next != null && !next.resumed) next.controller.restart()
        val parent = e.parent
        if (e.requestCode >= 0 && parent != null && parent in stack) {
            val s = shadowOf(e.activity)
            shadowOf(parent.activity).callOnActivityResult(e.requestCode, s.resultCode, s.resultIntent)
        }
        if (i == stack.size && next != null && !next.resumed) {
            next.controller.resume()
            next.resumed = true
        }
        if (e.resumed) e.controller.stop()
        e.resumed = false
        e.controller.destroy()
    }

    // ---- time ----

    /** Moves the app's clock on by the real time that passed and runs what became due. */
    private fun syncClock() {
        val now = System.nanoTime()
        // Unlike a device, the app's clock moves on by at most 120 s per step, so a longer real
        // pause reaches its timers as two minutes only.
        val ms = ((now - lastSync) / 1_000_000).coerceAtMost(120_000)
        lastSync = now
        val looper = shadowOf(Looper.getMainLooper())
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms)) else looper.idle()
    }

    /** Runs the main looper until the screen stops changing for 0.5 s (IO replies post back), at most 3 s. */
    private fun settle() {
        val start = System.currentTimeMillis()
        var stableSince = start
        var last = ""
        while (true) {
            try {
                syncClock()
                follow()
            } catch (e: Throwable) {
                report(e)
            }
            val now = System.currentTimeMillis()
            val sig = if (stack.isEmpty()) "" else screen(markToast = false)
            if (sig != last) {
                last = sig
                stableSince = now
            }
            if (stack.isEmpty() || now - stableSince >= 500 || now - start >= 3000) return
            Thread.sleep(30)
        }
    }

    // ---- the screen ----

    private fun root(): View {
        val w = openDialog()?.window ?: stack.last().activity.window
        return w.decorView.findViewById(android.R.id.content) ?: w.decorView
    }

    private fun openDialog(): Dialog? {
        val top = stack.lastOrNull()?.activity ?: return null
        return ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && (ownerOf(d) ?: top) === top
        }
    }

    private fun ownerOf(d: Dialog): Activity? {
        d.ownerActivity?.let { return it }
        var c: Context? = d.context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun screen(markToast: Boolean = true): String {
        val sb = StringBuilder()
        val top = stack.lastOrNull() ?: return "(the app has closed)\n"
        val a = top.activity
        sb.append("== ").append(a.javaClass.name).append('\n')
        val content: View = a.window.decorView.findViewById(android.R.id.content) ?: a.window.decorView
        print(content, sb)
        val d = openDialog()
        if (d != null) {
            sb.append("-- dialog ").append(d.javaClass.name).append('\n')
            print(root(), sb)
        }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsSeen) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n')
        if (markToast) toastsSeen = toasts
        return sb.toString()
    }

    private fun print(root: View, sb: StringBuilder) {
        val depthOf = HashMap<View, Int>()
        visit(root) { v, row ->
            var p = v.parent
            var depth = 1
            while (p is View) {
                val d = depthOf[p]
                if (d != null) {
                    depth = d + 1
                    break
                }
                p = (p as View).parent
            }
            val line = describe(v) ?: if (row != null) v.javaClass.simpleName else null
            if (line != null) {
                depthOf[v] = depth
                sb.append("  ".repeat(depth)).append(if (row != null) "[$row] " else "").append(line).append('\n')
            }
        }
    }

    /** Walks the views a person would see: visible ones, and only the current page of a ViewPager. */
    private fun visit(v: View, row: Int? = null, fn: (View, Int?) -> Unit) {
        if (v.visibility != View.VISIBLE) return
        fn(v, row)
        if (v !is ViewGroup || v is TabLayout) return
        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            when (v) {
                is ViewPager -> {
                    val lp = child.layoutParams as ViewPager.LayoutParams
                    if (lp.isDecor || positionField.getInt(lp) == v.currentItem) visit(child, null, fn)
                }
                is RecyclerView -> visit(child, v.getChildAdapterPosition(child), fn)
                is AdapterView<*> -> visit(child, v.firstVisiblePosition + i, fn)
                else -> visit(child, null, fn)
            }
        }
    }

    private fun describe(v: View): String? {
        val id = idName(v)
        var text: String? = when (v) {
            is EditText -> v.text.toString().ifEmpty { v.hint?.let { "(hint: $it)" } ?: "" }
            is TextView -> v.text?.toString()
            is WebView -> webText(v)
            else -> v.contentDescription?.toString()
        }
        text = text?.replace(Regex("\\s*\n\\s*"), " / ")?.trim()?.let { if (it.length > 100) it.take(100) + "..." else it }
        val listLike = v is AdapterView<*> || v is RecyclerView || v is ViewPager || v is TabLayout || v is WebView
        if (id == null && text.isNullOrEmpty() && !v.isClickable) return null
        if (v is ViewGroup && !v.isClickable && !listLike && text.isNullOrEmpty()) return null
        val sb = StringBuilder(id ?: "-").append("  ").append(v.javaClass.simpleName)
        if (!text.isNullOrEmpty()) sb.append("  \"").append(text).append('"')
        val parent = v.parent
        if (id == null && v.isClickable && parent is ViewGroup && parent !is RecyclerView && parent !is AdapterView<*>) {
            // no id to tap it by: say how to reach it as a child of its parent
            val shown = (0 until parent.childCount).map { parent.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            idName(parent)?.let { sb.append("  (item $it ${shown.indexOf(v)})") }
        }
        when (v) {
            is ViewPager -> sb.append("  page ${v.currentItem}/${v.adapter?.count ?: 0}")
            is RecyclerView -> sb.append("  ${v.adapter?.itemCount ?: 0} rows")
            is AdapterView<*> -> sb.append("  ${v.count} rows")
            is TabLayout -> sb.append("  tab ${v.selectedTabPosition}: " +
                    (0 until v.tabCount).joinToString(" | ") { v.getTabAt(it)?.text ?: "" })
            is ImageView -> if (v.drawable == null) sb.append("  (no image)")
        }
        if (v is CompoundButton) sb.append(if (v.isChecked) " [checked]" else " [unchecked]")
        if (v.isSelected) sb.append(" [selected]")
        if (!v.isEnabled) sb.append(" [disabled]")
        return sb.toString()
    }

    private fun webText(w: WebView): String? {
        val s = shadowOf(w)
        val html = s.lastLoadDataWithBaseURL?.data ?: s.lastLoadData?.data
            ?: return s.lastLoadedUrl?.let { "url: $it" }
        return "html: " + html.replace(Regex("(?is)<(style|script)[^>]*>.*?</\\1>"), " ")
            .replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
    }

    private fun idName(v: View): String? {
        if (v.id == View.NO_ID || v.id == 0) return null
        return try {
            val r = v.resources
            val name = r.getResourceEntryName(v.id)
            if (r.getResourcePackageName(v.id) == "android") "android:$name" else name
        } catch (e: Exception) {
            null
        }
    }

    private fun report(e: Throwable) {
        var t: Throwable? = e
        var prefix = "error: "
        while (t != null) {
            out.println(prefix + t)
            t.stackTrace.take(8).forEach { out.println("    at $it") }
            prefix = "caused by: "
            t = t.cause?.takeIf { it !== t }
        }
    }
}
