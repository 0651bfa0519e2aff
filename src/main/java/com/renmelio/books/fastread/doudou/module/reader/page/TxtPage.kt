/*
 * Represents one page of a text reader, holding its lines, content type, per-line selection
 * callbacks and the clauses used for selection highlighting. Instances are meant to come from
 * obtain(), which takes the head of a lock-guarded free list or creates a new page. recycle() puts
 * a page back on that list, up to 50 pages and without duplicates, and clears the page in every
 * case. initClause builds the clause list once per page. setSelect and notifyShowSelectColor then
 * call the callback stored at a clause's line index in the owning page's selectChangeCallback.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlin.math.min
import sjj.alog.Log

class TxtPage private constructor() {
    var contentType = CONTENT_TYPE_INVALID

    var nextPage: TxtPage? = null

    var souGouCount = 0

    var position: Int = 0
    var title: String? = null

    val textList: MutableList<CharSequence> = mutableListOf()
    val textViews = mutableListOf<(TxtPage) -> Texts>()
    /**
     * 章节下标
     */
    var chapterIndex: Int = 0
    var bookTitle: String? = null
    var adView: AdViewGroup? = null
    val selectClauseList = CopyOnWriteArrayList<Clause>()
    /**
     * Entries are indexed by line index (textIndex), not by clause. getOrNull skips any line that
     * has no callback.
     */
    val selectChangeCallback = CopyOnWriteArrayList<(Clause) -> Unit>()
    val clauseList = mutableListOf<Clause>()

    /**
     * The clause is added only if not already present. The callback fires only when select is
     * true, and it is looked up on the clause's own txtPage.
     */
    fun setSelect(select: Boolean = true, clause: Clause) {
        if (!selectClauseList.contains(clause)) selectClauseList.add(clause)

        if (select) {
            clause.run { txtPage.selectChangeCallback.getOrNull(textIndex)?.invoke(clause) }
        }
    }

    fun notifyShowSelectColor() {
        selectClauseList.forEach { clause ->
            clause.txtPage.selectChangeCallback.getOrNull(clause.textIndex)?.invoke(clause)
        }
    }

    /**
     * Returns early once clauses exist, so clause indices stay stable until reset() clears them.
     * On title pages each line becomes one whole-line clause.
     */
    fun initClause() {
        if (clauseList.isNotEmpty()) return
        if (contentType == CONTENT_TYPE_TITLE) {//标题
            textList.forEachIndexed { textIndex, text ->
                val clause = Clause(this, clauseList.size, textIndex, 0, text.length)
                clauseList.add(clause)
            }
        } else {
            // matcher.end() puts each punctuation mark at the end of the clause it closes.
            val pattern = Pattern.compile("[。！；？…]")
            var pos = 0
            textList.forEachIndexed { textIndex, textCharSequence ->
                var lastPos = 0
                val matcher = pattern.matcher(textCharSequence)
                while (matcher.find()) {
                    val currentPos = matcher.end()
                    // A piece of 2 or fewer characters stays merged into the next clause. For
                    // "啊！好的。" the match ends are 2 and 5, giving one clause covering 0 to 5.
                    if (currentPos - lastPos > 2) {
                        val clause = Clause(this, clauseList.size, textIndex, lastPos, currentPos)
                        clauseList.add(clause)
                        lastPos = currentPos
                    }
                }
                // pos is the running length of all lines so far, which intact compares with the
                // title length.
                pos += textCharSequence.length
                // A tail of one character gets no clause. With length 10 and lastPos 9 the test 10
                // < 10 fails.
                if (lastPos + 1 < textCharSequence.length) {
                    // A tail of at most 2 characters extends the previous clause when that clause
                    // is on the same line.
                    if (textCharSequence.length - lastPos <= 2 && clauseList.isNotEmpty() && clauseList.last().textIndex == textIndex) {
                        clauseList.last().apply {
                            end = textCharSequence.length
                            intact = title?.length?.let { pos == it } ?: false
                        }
                    } else {
                        val clause =
                            Clause(this, clauseList.size, textIndex, lastPos, textCharSequence.length, title?.length?.let { pos == it } ?: false)
                        clauseList.add(clause)
                    }
                }
            }

            if (clauseList.isEmpty() && textList.isNotEmpty()) {//没有分句时按固定长度切分
                textList.forEachIndexed { index, charSequence ->
                    split(index, charSequence, 0)
                }
            }
        }
    }

    /**
     * Makes recursive 50-character chunks. A 120-character line gives 0–50, 50–100 and 100–120. A
     * line of 1 character or fewer gives nothing.
     */
    private fun split(textIndex: Int, text: CharSequence, start: Int) {
        if (start >= text.length - 1) return
        if (text.length > 50) {
            val end = start + 50
            val clause = Clause(this, clauseList.size, textIndex, start, min(end, text.length))
            clauseList.add(clause)
            split(textIndex, text, end)
        } else {
            val clause = Clause(this, clauseList.size, textIndex, start, text.length)
            clauseList.add(clause)
        }
    }

    override fun toString(): String {
        return "TxtPage{" +
                "position=" + position +
                ", title='" + title + '\''.toString() +
                ", chapterIndex=" + chapterIndex +
                ", bookTitle='" + bookTitle + '\''.toString() +
                ", contentType=" + contentType +
                '}'.toString()
    }

    private fun reset() {
        souGouCount = 0
        position = 0
        title = null
        chapterIndex = 0
        bookTitle = null
        contentType = CONTENT_TYPE_INVALID
        // The field is cleared before the old view is recycled, so the page never refers to a
        // recycled view.
        val oldAdView = adView
        adView = null
        oldAdView?.recycle()
        textViews.clear()
        textList.clear()
        selectClauseList.clear()
        selectChangeCallback.clear()
        clauseList.clear()
        nextPage = null
    }

    /**
     * reset() runs whether or not the page entered the pool.
     */
    fun recycle() {
        synchronized(sPoolSync) {
            if (sPoolSize < sMaxPoolSize) {
                if (!contain(sPool, this)) {
                    next = sPool
                    sPool = this
                    sPoolSize++
                } else {
                    Log.i("already contain")
                }
            }
            reset()
        }
    }

    // 检查对象池链表中是否已包含 target
    private fun contain(cache: TxtPage?, target: TxtPage): Boolean {
        if (cache == null) return false
        return if (cache == target) true else contain(cache.next, target)
    }

    /**
     * This is the free-list link, used only by the pool.
     */
    private var next: TxtPage? = null

    /**
     * start:从出现分句符的位置（标点符号开始）
     */
    class Clause(var txtPage: TxtPage, var index: Int = -1, var textIndex: Int, var start: Int, var end: Int, var intact: Boolean = true) {
        var select = false
    }

    companion object {

        private var sPool: TxtPage? = null
        private val sPoolSync = Object()
        private var sPoolSize = 0
        private var sMaxPoolSize = 50

        @JvmStatic
        fun obtain(): TxtPage {
            synchronized(sPoolSync) {
                // The popped page's link is cleared. It was reset when recycled, so it comes back
                // empty.
                sPool?.run {
                    sPool = next
                    next = null
                    sPoolSize--
                    return this
                }
            }
            return TxtPage()
        }

        const val CONTENT_TYPE_COMMON = 0
        const val CONTENT_TYPE_FULL_SCREEN_AD = 1
        const val CONTENT_TYPE_TITLE = 2
        const val CONTENT_TYPE_LAST = 3
        const val CONTENT_TYPE_INTER_CHAPTER = 4
        const val CONTENT_TYPE_PHOTO_TEXT = 5
        const val CONTENT_TYPE_VIP_TIP = 7

        const val CONTENT_TYPE_INVALID = -1

        /**
         * Drops the list, so later obtain() calls create new pages. Pages still held elsewhere are
         * untouched.
         */
        fun release() {
            synchronized(sPoolSync) {
                sPool = null
                sPoolSize = 0
            }
        }
    }
}
