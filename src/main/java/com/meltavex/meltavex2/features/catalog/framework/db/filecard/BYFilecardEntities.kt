package com.meltavex.meltavex2.features.catalog.framework.db.filecard

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity

import org.jsoup.Jsoup

/** A multiple-choice card with its choices. */
class BYMultipleChoiceEntity(
    filecardId: Long, question: String, cloudId: Long?, fkLessonId: Long, crib: String, changed: Int, deleted: Int, favourite: Int,
    spec: Int, vocab: Int, lastModified: Long, orderId: Long, shared: Int, mediaList: List<BYMediaEntity>?, categoryType: CategoryType?,
    val choices: List<BYChoiceEntity>
) : BYFileCardEntity(filecardId, cloudId, question, fkLessonId, crib, changed, deleted, favourite, spec, vocab, lastModified, orderId, shared, mediaList, categoryType)

/** A cloze card with the answers of its gaps and its own answer text. */
class BYClozeCardEntity(
    filecardId: Long, question: String, cloudId: Long?, fkLessonId: Long, crib: String, changed: Int, deleted: Int, favourite: Int,
    spec: Int, vocab: Int, lastModified: Long, orderId: Long, shared: Int, categoryType: CategoryType?, mediaList: List<BYMediaEntity>?,
    val clozeItems: List<BYClozeItemEntity>,
    val answer: String
) : BYFileCardEntity(filecardId, cloudId, question, fkLessonId, crib, changed, deleted, favourite, spec, vocab, lastModified, orderId, shared, mediaList, categoryType) {

    /** The question with each gap's input replaced by the gap's answer, as a list shows it. */
    fun parseClozeCardAnswerForList(): String {
        // Jsoup.parse wraps the fragment in html and body elements, which is why the result is
        // read back from body.
        val document = Jsoup.parse(question)
        // Only inputs that carry a uuid are gaps. Each one is renamed to a span holding its item's
        // answer, keeping its attributes. A gap with no matching item gets empty text. For
        // example, <input uuid="a"> with the answer "cat" becomes <span uuid="a">cat</span>.
        document.select("input[uuid]").forEach { input ->
            input.tagName("span").text(clozeItems.firstOrNull { it.uuid == input.attr("uuid") }?.answer ?: "")
        }
        // html() gives the inner markup of body, without the body tag itself.
        return document.body().html()
    }
}

/** A text or vocabulary card with its answer. */
class BYTextCardEntity(
    filecardId: Long, question: String, cloudId: Long?, fkLessonId: Long, crib: String, changed: Int, deleted: Int, favourite: Int,
    spec: Int, vocab: Int, lastModified: Long, orderId: Long, shared: Int, mediaList: List<BYMediaEntity>?, categoryType: CategoryType?,
    val answer: String
) : BYFileCardEntity(filecardId, cloudId, question, fkLessonId, crib, changed, deleted, favourite, spec, vocab, lastModified, orderId, shared, mediaList, categoryType)

/** A row of by_choice. */
class BYChoiceEntity(val choiceId: Long, val fkFilecardId: Long, val answer: String, val explanation: String, val isRight: Int)

/** A row of by_cloze_item: the answer of the gap whose input carries the uuid. */
class BYClozeItemEntity(val inputId: Long, val fkFilecardId: Long, val answer: String, val uuid: String, val belongsTo: String)
