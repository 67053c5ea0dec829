/*
 * Wraps a card's content in a complete HTML page that has a head and a styled body. Both wrappers
 * go through page and differ only in the body's class, learning or editor. The head sets a UTF-8
 * charset and a viewport at device width, then inlines the shared stylesheet and script.
 * Subclasses build the content and supply the Context.
 */
package com.meltavex.meltavex2.features.catalog.presentation.html

import android.content.Context

import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel

import j2html.TagCreator
import j2html.tags.ContainerTag
import j2html.tags.specialized.HtmlTag

/**
 * Builds a card's HTML and wraps it in the page that the learning and editor web views load, with the scripts that the
 * card's images (zoom) and audio buttons (playAudio) call.
 */
abstract class HtmlBuilder(card: BYFilecardDataModel, context: Context) {

    abstract fun getContext(): Context

    protected fun learningWrapper(content: ContainerTag<*>): ContainerTag<HtmlTag> = page(content, "learning")

    protected fun editorWrapper(content: ContainerTag<*>): ContainerTag<HtmlTag> = page(content, "editor")

    /**
     * The script goes in as raw HTML, so its quotes and operators reach the page unescaped.
     */
    private fun page(content: ContainerTag<*>, bodyClass: String): ContainerTag<HtmlTag> = TagCreator.html(
        TagCreator.head(
            TagCreator.meta().attr("charset", "utf-8"),
            TagCreator.meta().withName("viewport").withContent("width=device-width, initial-scale=1"),
            TagCreator.style(STYLE),
            TagCreator.script(TagCreator.rawHtml(SCRIPT))
        ),
        TagCreator.body(content).withClass(bodyClass)
    )

    private companion object {
        // A zoomed image drops the fit-to-width limit and is drawn at twice the width. Right and
        // wrong answers are colored green and red, and the divider is a grey rule.
        const val STYLE = "img { max-width: 100%; } img.zoomed { max-width: none; width: 200%; } " +
                ".correctAnswer { color: #2E7D32; } .wrongAnswer { color: #C62828; } .divider { border-top: 1px solid #9E9E9E; margin: 8px 0; }"
        // playAudio rewinds the first audio element inside the clicked element before playing it,
        // so a second click restarts the sound rather than resuming it.
        const val SCRIPT = "function zoom(el) { el.classList.toggle('zoomed'); } " +
                "function playAudio(el) { var audio = el.querySelector('audio'); audio.currentTime = 0; audio.play(); }"
    }
}
