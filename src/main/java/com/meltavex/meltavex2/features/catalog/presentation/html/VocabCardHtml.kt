/*
 * Builds j2html markup for a vocabulary card with a question side and an answer side, each made of
 * an optional image, the side's stored HTML and an optional audio button. Three entry points serve
 * three views: a card preview with both sides, a learning page for one side, and an editor
 * preview. The learning and editor pages are wrapped by the inherited learningWrapper and
 * editorWrapper. Media come either from a BYVocabMedia passed by the editor or from the card's own
 * mediaList.
 */
package com.meltavex.meltavex2.features.catalog.presentation.html

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.core.data.WebView.WebViewType
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYTextCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.VocabCardState
import com.meltavex.meltavex2.model.BYVocabMedia
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO

import j2html.TagCreator
import j2html.tags.ContainerTag
import j2html.tags.EmptyTag
import j2html.tags.specialized.ButtonTag
import j2html.tags.specialized.DivTag
import j2html.tags.specialized.HtmlTag
import j2html.tags.specialized.ImgTag

class VocabCardHtml(val vocabCard: BYTextCardDataModel, private val context: Context) :
    HtmlBuilder(vocabCard, context) {
    override fun getContext() = context

    /**
     * Question and answer are stacked under a localized headline and split by a divider div, so
     * both sides appear in one block.
     */
    fun buildPreview(): ContainerTag<DivTag> {
        return TagCreator.div(
            TagCreator.h6(context.getString(R.string.filecard_headline_vocab)).withClass(HEADER_CLASS),
            buildQuestion(),
            TagCreator.div().withClass(DIVIDER_CLASS),
            buildAnswer()
        ).withClass(CARD_TYPE_CLASS).withId(PREVIEW_ID_TAG)
    }

    fun buildLearnHtml(
        isQuestion: Boolean,
        webViewType: WebViewType,
        userInput: String?,
        isVocabInputMode: Boolean?,
        errorCount: Int,
        diffHtml: String?
    ): ContainerTag<HtmlTag> {
        // In the answer view with input mode on, a result with zero errors shows the other side
        // styled as correct. With errors, it shows the user's attempt and then the right side. Any
        // view type other than ANSWER or QUESTION gets an empty container.
        val content = when (webViewType) {
            WebViewType.ANSWER -> {
                // A null mode counts as off, so the plain answer branch is used.
                if (isVocabInputMode == true) {
                    if (errorCount == 0) {
                        // The answer view reveals the side opposite to the one asked, so
                        // isQuestion is inverted.
                        buildContentForLearning(isQuestion.not(), ANSWER_CORRECT_CLASS)
                    } else {
                        TagCreator.div(
                            TagCreator.h6(context.getString(R.string.user_answer)).withClass(HEADER_CLASS),
                            if (shouldShowDiff(errorCount, userInput)) {
                                // diffHtml is inserted as raw HTML, so its markup is rendered
                                // rather than shown as text.
                                diffHtml?.let { buildUserInput(it, DIFF_TAG) }
                            } else {
                                // The typed input goes through the escaping text path, so
                                // characters such as "<" stay literal.
                                userInput?.let { buildTypedInput(it, USER_INPUT_TAG) }
                            },
                            TagCreator.h6(context.getString(R.string.correct_answer)).withClass(HEADER_CLASS),
                            if (isQuestion) {
                                buildAnswer(showRightAnswer = true)
                            } else buildQuestion(showRightAnswer = true)
                        ).withClasses(CARD_TYPE_CLASS, ANSWER_WRONG_CLASS).withId(LEARNING_ID_TAG)
                    }
                } else {
                    buildContentForLearning(isQuestion.not(), ANSWER_TAG)
                }
            }

            WebViewType.QUESTION -> buildContentForLearning(isQuestion, QUESTION_TAG)
            else -> ContainerTag<DivTag>("")
        }

        return learningWrapper(content)
    }

    fun buildEditorPreviewHtml(isQuestion: Boolean, vocabMedia: BYVocabMedia? = null): ContainerTag<HtmlTag> {
        // Plain builders are used here, so the editor content carries no question or answer id or
        // content class, and media come from vocabMedia.
        val content = TagCreator.div(buildContent(isQuestion, vocabMedia).withClass("vocab_outer"))
            .withClass("vocab_container")
        return editorWrapper(content)
    }

    /**
     * A diff is shown only for 2 errors on input of at least 5 characters, or for 1 error on at
     * least 3. For example, 2 errors on "house" gives true, while 2 errors on "cat" or 3 errors on
     * any input gives false. A null input counts as length 0, so it gives false.
     */
    private fun shouldShowDiff(errorCount: Int, userInput: String?): Boolean {
        return ((errorCount == MAX_DIFF_ERROR_COUNT) && ((userInput ?: "").length >= MAX_STRING_LENGTH)) ||
                ((errorCount == MIN_DIFF_ERROR_COUNT) && ((userInput ?: "").length >= MIN_STRING_LENGTH))
    }

    private fun buildQuestion(showRightAnswer: Boolean = false): ContainerTag<DivTag> {
        val container = buildPlainQuestion().withId(QUESTION_TAG).withClass(CONTENT_CLASS)
        // withClasses sets the class attribute again with both values, so "content" stays next to
        // the wrong-answer class.
        return if (showRightAnswer) container.withClasses(
            CONTENT_CLASS, ANSWER_WRONG_CLASS
        ) else container
    }

    private fun buildPlainQuestion(vocabMedia: BYVocabMedia? = null): ContainerTag<DivTag> {
        return TagCreator.div(
            getImage(VocabCardState.QUESTION, vocabMedia),
            TagCreator.rawHtml(vocabCard.question),
            getAudio(VocabCardState.QUESTION, vocabMedia)
        )
    }

    private fun buildAnswer(showRightAnswer: Boolean = false): ContainerTag<DivTag> {
        val container = buildPlainAnswer().withId(ANSWER_TAG).withClass(CONTENT_CLASS)
        return if (showRightAnswer) container.withClasses(
            CONTENT_CLASS, ANSWER_WRONG_CLASS
        ) else container
    }

    private fun buildPlainAnswer(vocabMedia: BYVocabMedia? = null): ContainerTag<DivTag> {
        return TagCreator.div(
            getImage(VocabCardState.ANSWER, vocabMedia),
            TagCreator.rawHtml(vocabCard.answer),
            getAudio(VocabCardState.ANSWER, vocabMedia)
        )
    }

    /**
     * Used for markup that is already HTML, such as the diff.
     */
    private fun buildUserInput(userInput: String, id: String): ContainerTag<DivTag> {
        return TagCreator.div(
            TagCreator.span(TagCreator.rawHtml(userInput)).withId(id)
        ).withClass(CONTENT_CLASS)
    }

    /**
     * Used for plain user text, which j2html escapes.
     */
    private fun buildTypedInput(userInput: String, id: String): ContainerTag<DivTag> {
        return TagCreator.div(
            TagCreator.span(TagCreator.text(userInput)).withId(id)
        ).withClass(CONTENT_CLASS)
    }

    private fun buildContentForLearning(isQuestion: Boolean, tagClass: String): ContainerTag<DivTag> {
        // Kotlin evaluates both arguments before iffElse picks one, so both sides are built,
        // including their media lookups.
        val content = TagCreator.iffElse(isQuestion, buildQuestion(), buildAnswer())
        return TagCreator.div(content).withClasses(CARD_TYPE_CLASS, tagClass).withId(LEARNING_ID_TAG)
    }

    private fun buildContent(isQuestion: Boolean, vocabMedia: BYVocabMedia?): ContainerTag<DivTag> {
        return TagCreator.iffElse(isQuestion, buildPlainQuestion(vocabMedia), buildPlainAnswer(vocabMedia))
    }

    /**
     * With vocabMedia, the path comes from getMediaPath using the card id and the media DAO.
     * Without it, the first mediaList entry of type "IMAGE" whose filename starts with the state's
     * value is used. Returns null when no path is found.
     */
    private fun getImage(vocabCardState: VocabCardState, vocabMedia: BYVocabMedia?): EmptyTag<ImgTag>? {
        return if (vocabMedia != null) {
            vocabMedia.getMediaPath(
                vocabCardState,
                BYMediaDAO.MediaType.IMAGE,
                vocabCard.filecardId,
                MeltaVex2.dataManager().mediaDAO
            )?.let { vocabImage(it) }
        } else {
            val imagePath =
                vocabCard.mediaList?.firstOrNull { it.filename.startsWith(vocabCardState.value) && it.type == "IMAGE" }?.filename
            imagePath?.let { vocabImage(it) }
        }
    }

    /**
     * The click handler calls a page-side zoom function with the image element.
     */
    private fun vocabImage(name: String) =
        TagCreator.img().withSrc(name).attr("onclick", "zoom(this)")

    /**
     * Audio is looked up the same way as images, but with the AUDIO media type and the "AUDIO"
     * type string.
     */
    private fun getAudio(vocabCardState: VocabCardState, vocabMedia: BYVocabMedia?): ContainerTag<ButtonTag>? {
        return if (vocabMedia != null) {
            vocabMedia.getMediaPath(
                vocabCardState,
                BYMediaDAO.MediaType.AUDIO,
                vocabCard.filecardId,
                MeltaVex2.dataManager().mediaDAO
            )?.let { vocabAudio(it) }
        } else {
            val audioPath =
                vocabCard.mediaList?.firstOrNull { it.filename.startsWith(vocabCardState.value) && it.type == "AUDIO" }?.filename
            audioPath?.let { vocabAudio(it) }
        }
    }

    /**
     * The audio element sits inside a button whose click handler passes the button to a page-side
     * playAudio function.
     */
    private fun vocabAudio(name: String) = TagCreator.button(
        TagCreator.audio().withSrc(name).withClass(AUDIO_CLASS)
    ).withTitle("Play").withClasses(AUDIO_BUTTON_CLASS, AUDIO_BUTTON_PLAY_CLASS)
        .attr("onclick", "playAudio(this)")

    companion object {
        // These constants pair up inside shouldShowDiff: 2 errors need 5 characters, and 1 error
        // needs 3.
        private const val MAX_STRING_LENGTH = 5
        private const val MIN_STRING_LENGTH = 3
        private const val MAX_DIFF_ERROR_COUNT = 2
        private const val MIN_DIFF_ERROR_COUNT = 1

        // Tags
        private const val QUESTION_TAG = "question"
        // The tag constants are used as element ids that page scripts and styles can target, for
        // example "learning" on every learning container.
        private const val ANSWER_TAG = "answer"
        private const val USER_INPUT_TAG = "userInput"
        private const val DIFF_TAG = "diffHtml"
        private const val LEARNING_ID_TAG = "learning"
        private const val PREVIEW_ID_TAG = "preview"

        // Card types
        private const val CARD_TYPE_CLASS = "vocabCard"

        // HTML classes
        private const val HEADER_CLASS = "header"
        private const val DIVIDER_CLASS = "divider"
        private const val CONTENT_CLASS = "content"
        private const val AUDIO_BUTTON_CLASS = "audio-button"
        private const val AUDIO_BUTTON_PLAY_CLASS = "audio-play-button"
        private const val AUDIO_CLASS = "vocabAudio"
        // Exactly one of these two classes marks a learning result as right or wrong.
        private const val ANSWER_CORRECT_CLASS = "correctAnswer"
        private const val ANSWER_WRONG_CLASS = "wrongAnswer"
    }
}
