/*
 * Shows a mixed list of lessons and filecards in a RecyclerView, with text search and
 * multi-selection. getItemViewType picks the row type from each item's class, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching row. The search Filter reads
 * from copy, which holds the full list. publishResults hands its hits to updateData with
 * isSearching set, so copy keeps the full list while a search is shown. selectedItems holds the
 * items picked in action mode and is matched by id, which lets updateData mark them again after
 * the list is swapped. The shared CategoryListAdapter.Flags decide whether multi-selection mode is
 * on.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.FragmentLessonListItemBinding
import com.meltavex.meltavex2.databinding.FragmentSublessonFilecardListItemBinding
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.VocabCardState
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import java.util.Locale
import org.jsoup.Jsoup

/**
 * The data list should only hold BYLessonDataModel and BYFilecardDataModel items, because any
 * other class makes getItemViewType return -1 and onCreateViewHolder throw.
 */
class SubLessonFilecardAdapter(
    var data: MutableList<Any>,
    private val actionListenerFilecard: ActionListenerFilecard,
    private val actionListenerCategoryLesson: ActionListenerCategoryLesson,
    val actionListenerMultimediaLesson: ActionListenerMultimediaLesson) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Compared with the bound position in onBindViewHolder to highlight one filecard row, but only
     * while multi-selection is off.
     */
    var selectedPosition = 0

    /**
     * When true, commercial filecards that are not shared get their item menu, and shared
     * filecards cannot be added to the selection.
     */
    var hasOwnContentInCommercial = false

    /**
     * Holds the latest filter hits between publishResults and updateData, and is emptied right
     * afterwards.
     */
    var filteredListResult: MutableList<Any>? = mutableListOf()

    /**
     * Set only by publishResults and reset at the end of every updateData call, so it covers
     * exactly one refresh.
     */
    var isSearching: Boolean = false

    /**
     * Items picked in action mode. They are matched by lessonId or filecardId, so a reloaded
     * instance of the same item still counts as selected.
     */
    var selectedItems: MutableList<Any> = mutableListOf()

    /**
     * Snapshot of the unfiltered list that the filter searches. updateData refreshes it on every
     * call that does not come from a search.
     */
    var copy: MutableList<Any> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, and its -1 value for unknown items lands in the
        // else branch and throws.
        return when (viewType) {
            CategoryListAdapter.Flags.TYPE_LESSON -> {
                val binding: FragmentLessonListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.fragment_lesson_list_item, parent, false)
                LessonViewHolder(binding, actionListenerCategoryLesson, actionListenerMultimediaLesson)
            }

            CategoryListAdapter.Flags.TYPE_FILECARD -> {
                val binding: FragmentSublessonFilecardListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.fragment_sublesson_filecard_list_item, parent, false)
                FileCardViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = data[position]
        when (holder) {
            is FileCardViewHolder -> {
                // This cast holds because getItemViewType gave this position the filecard type,
                // which created this holder.
                val filecard = currentItem as BYFilecardDataModel
                holder.recyclerViewFilecardBinding.filecard = filecard
                holder.recyclerViewFilecardBinding.text = filecardText(filecard)
                setItemMenuVisibilityFilecard(filecard, holder.recyclerViewFilecardBinding)
                // The position is read at bind time and captured by the click listeners, so it
                // goes stale if items move without a rebind.
                setListenerOnClickFilecard(filecard, holder.recyclerViewFilecardBinding, holder.adapterPosition)
                setFilecardBackground(holder.recyclerViewFilecardBinding, selectedPosition == position)
                holder.recyclerViewFilecardBinding.executePendingBindings()
            }
            is LessonViewHolder -> {
                val lesson = currentItem as BYLessonDataModel
                holder.recyclerViewLessonBinding.lesson = lesson
                holder.setItemMenuVisibility(lesson, holder.recyclerViewLessonBinding)
                holder.setListenerOnClick(lesson, holder.recyclerViewLessonBinding, holder.adapterPosition)
                holder.recyclerViewLessonBinding.executePendingBindings()
            }
            else -> {
                BYLogger.log(
                    SubLessonFilecardAdapter::class.java.simpleName,
                    BYLogSettings.Module.UI,
                    BYLogSettings.Level.d,
                    "Invalid type of holder $position"
                )
            }
        }
    }


    /**
     * Returns the list text of a filecard: cloze gaps are filled with their answers,
     * vocab cards get placeholders for their question media.
     */
    fun filecardText(cardDataModel: BYFilecardDataModel): String =
        if (cardDataModel is BYClozeCardDataModel) {
            val doc = Jsoup.parse(cardDataModel.question)
            doc.select("input[uuid]").forEach { cloze ->
                cloze.tagName("span")
                val clozeResult = cardDataModel.clozeItemList.firstOrNull { it.uId == cloze.attr("uuid") }
                if (clozeResult != null) {
                    cloze.text("\u200b${clozeResult.answer}\u200b")
                }
            }
            // body().html() returns only the inner HTML of the body, without the html and head
            // wrapper that Jsoup adds.
            doc.body().html()
        } else if (cardDataModel.isVocab) {
            var filecardText = cardDataModel.question
            // The media lookup runs every time a vocab row is bound.
            val vocabMedia = MeltaVex2.dataManager().mediaDAO.vocabMedia(cardDataModel.filecardId)
            if (vocabMedia.hasImage(VocabCardState.QUESTION)) {
                // The image placeholder goes before the text and the audio placeholder goes after
                // it, so a card with both becomes "<img/>question<audio/>".
                filecardText = "<img/>$filecardText"
            }
            if (vocabMedia.hasAudio(VocabCardState.QUESTION)) {
                filecardText = "$filecardText<audio/>"
            }
            filecardText
        } else {
            cardDataModel.question
        }

    private fun setListenerOnClickFilecard(filecard: BYFilecardDataModel, binding: FragmentSublessonFilecardListItemBinding, position: Int) {
        binding.root.setOnClickListener {
            // The multi-selection flag is read when the row is tapped, not when it is bound, so a
            // row keeps working correctly after the mode changes.
            if (CategoryListAdapter.Flags.isMultiSelectionEnabled) {
                actionListenerCategoryLesson.onClickActionMode(position)
            } else {
                actionListenerFilecard.onClickFilecard(filecard, position)
            }
        }
        binding.itemMenu.setOnClickListener {
            actionListenerFilecard.onClickFilecardItemMenu(filecard.filecardId, filecard.question, position)
        }
        // The favourite listener, unlike the row listener, is decided at bind time. In
        // multi-selection it is removed, so taps on the icon do nothing until the row is bound
        // again.
        if (!CategoryListAdapter.Flags.isMultiSelectionEnabled) {
            binding.favouriteIcon.setOnClickListener {
                actionListenerFilecard.onClickFilecardFavoriteItem(filecard, position)
            }
        } else binding.favouriteIcon.setOnClickListener(null)
    }

    private fun setFilecardBackground(binding: FragmentSublessonFilecardListItemBinding, isSelected: Boolean) {
        if (CategoryListAdapter.Flags.isMultiSelectionEnabled) {
            // In multi-selection mode no row shows the single-selection highlight.
            binding.root.isSelected = false
        } else {
            binding.root.isSelected = isSelected
        }
    }


    private fun setItemMenuVisibilityFilecard(filecard: BYFilecardDataModel, binding: FragmentSublessonFilecardListItemBinding) {
        // The code reads as !(A || (B && C)). So both controls are hidden for EXAM cards and for
        // COMMERCIAL cards, unless hasOwnContentInCommercial is true and the card is not shared.
        // For example, an unshared commercial card with the flag set shows its menu, while a
        // shared one does not.
        if (filecard.categoryType == CategoryType.EXAM || !(filecard.categoryType != CategoryType.COMMERCIAL
                    || hasOwnContentInCommercial
                    && !filecard.isShared)
        ) {
            binding.checkboxFilecard.visibility = View.GONE
            binding.itemMenu.visibility = View.GONE
        } else {
            // Cards that may be edited show either the checkbox in multi-selection or the item
            // menu, never both.
            if (CategoryListAdapter.Flags.isMultiSelectionEnabled) {
                binding.checkboxFilecard.visibility = View.VISIBLE
                binding.itemMenu.visibility = View.GONE

            } else {
                binding.checkboxFilecard.visibility = View.GONE
                binding.itemMenu.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is BYLessonDataModel -> CategoryListAdapter.Flags.TYPE_LESSON
            is BYFilecardDataModel -> CategoryListAdapter.Flags.TYPE_FILECARD
            else -> {
                BYLogger.log(
                    SubLessonFilecardAdapter::class.java.simpleName,
                    BYLogSettings.Module.UI,
                    BYLogSettings.Level.d,
                    "Invalid type of data $position"
                )
                -1
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matching ignores case using the default locale. Filecards are matched on the plain
             * text that Jsoup extracts, so HTML tags and attributes never match. All matching
             * lessons come first and matching filecards follow, whatever order they had in copy.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // Each pass on the worker thread fills its own list, so it never shares one with
                // a publishResults running on the main thread.
                val filteredListResult = mutableListOf<Any>()
                val filterPattern = charSequence.toString()
                if (filterPattern.isEmpty()) {
                    // An empty pattern restores every item in copy.
                    filteredListResult.addAll(copy)
                } else {
                    val filteredListTemp: MutableList<Any> = mutableListOf()
                    val lessons: List<BYLessonDataModel> = copy.filterIsInstance<BYLessonDataModel>()
                    val filteredLessons = lessons.filter { it.name.lowercase(Locale.getDefault()).contains(filterPattern.lowercase(Locale.getDefault())) }
                    filteredListTemp.addAll(filteredLessons)
                    val filecards: List<BYFilecardDataModel> = copy.filterIsInstance<BYFilecardDataModel>()
                    filecards.forEach { filecard ->
                        val questionContainsFilterPattern = Jsoup.parse(filecard.question).text().lowercase(Locale.getDefault())
                            .contains(filterPattern.lowercase(Locale.getDefault()))
                        if (questionContainsFilterPattern) {
                            filteredListTemp.add(filecard)
                        }
                    }
                    filteredListResult.addAll(filteredListTemp)
                }
                val filterResults = FilterResults()
                filterResults.values = filteredListResult
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // isSearching must be set before updateData so that the search hits do not
                // overwrite the full list kept in copy.
                isSearching = true
                // If the values are not a MutableList, the safe cast gives null and updateData
                // then empties the list.
                filteredListResult = results?.values as? MutableList<Any>
                updateData(filteredListResult)
                // updateData has copied the hits into data, so this pass's list is emptied.
                filteredListResult?.clear()
            }
        }
    }

    fun removeItem(position: Int) {
        // Only data changes here, so copy still holds the removed item until the next call to
        // updateData that is not a search.
        data.removeAt(position)
        notifyItemRemoved(position)
        // notifyDataSetChanged rebinds every row, which also refreshes the positions captured by
        // the click listeners.
        notifyDataSetChanged()
    }

    fun undoRemoveItem(removedPosition: Int, removedItem: Any) {
        // removedPosition must be between 0 and the list size, or add throws.
        data.add(removedPosition, removedItem)
        notifyItemInserted(removedPosition)
        notifyDataSetChanged()
    }

    inner class FileCardViewHolder(val recyclerViewFilecardBinding: FragmentSublessonFilecardListItemBinding) : RecyclerView.ViewHolder(recyclerViewFilecardBinding.root)

    fun onClickActionMode(index: Int) {
        /**
         * The flag on the item is flipped in every case, even when the membership rules below
         * leave selectedItems unchanged. This happens, for example, with commercial or exam
         * lessons, which are never added.
         */
        when (val data = data[index]) {
            is BYLessonDataModel -> {
                var lesson = data
                lesson.isOnActionModeSelected = !lesson.isOnActionModeSelected
                if (!selectedItems.contains(lesson) && selectedItems.filterIsInstance<BYLessonDataModel>().none { it.lessonId == lesson.lessonId } && lesson.categoryType != CategoryType.COMMERCIAL && lesson.categoryType != CategoryType.EXAM) {
                    selectedItems.add(lesson)
                } else {
                    // remove the already selected instance with the same id, if there is one
                    lesson = selectedItems.filterIsInstance<BYLessonDataModel>().lastOrNull { it.lessonId == lesson.lessonId } ?: lesson
                    selectedItems.remove(lesson)
                }
            }

            is BYFilecardDataModel -> {
                var filecard = data
                filecard.isOnActionModeSelected = !filecard.isOnActionModeSelected
                if (!selectedItems.contains(filecard) && selectedItems.filterIsInstance<BYFilecardDataModel>().none { it.filecardId == filecard.filecardId }) {
                    // With own commercial content, shared filecards are toggled visually but never
                    // added to the selection.
                    if (hasOwnContentInCommercial) {
                        if (!filecard.isShared) selectedItems.add(filecard)
                    } else {
                        selectedItems.add(filecard)
                    }
                } else {
                    // remove the already selected instance with the same id, if there is one
                    filecard = selectedItems.filterIsInstance<BYFilecardDataModel>().lastOrNull { it.filecardId == filecard.filecardId } ?: filecard
                    selectedItems.remove(filecard)
                }
            }
        }
        /**
         * The listener gets the new selection count after every tap.
         */
        actionListenerCategoryLesson.actionModeSelectedSize(selectedItems.size)
        /**
         * The item is passed as the payload, but this adapter does not override the payload form
         * of onBindViewHolder, so the row is fully rebound.
         */
        notifyItemChanged(index, data[index])
    }

    fun updateData(newData: List<Any>?) {
        // The contents are replaced inside the same list object, so references to data stay valid.
        // A null argument leaves the list empty.
        data.clear()
        newData?.let { data.addAll(it) }
        if (CategoryListAdapter.Flags.isMultiSelectionEnabled) {
            val lessons = data.filterIsInstance<BYLessonDataModel>()
            // This only sets flags to true for ids found in selectedItems and never clears a flag.
            // map is used here only for its side effects.
            lessons.map { lesson ->
                selectedItems.filterIsInstance<BYLessonDataModel>().forEach { selectedLesson ->
                    if (lesson.lessonId == selectedLesson.lessonId) {
                        lesson.isOnActionModeSelected = true
                    }
                }
            }
            val filecards = data.filterIsInstance<BYFilecardDataModel>()
            filecards.map { card ->
                selectedItems.filterIsInstance<BYFilecardDataModel>().forEach { selectedFilecard ->
                    if (card.filecardId == selectedFilecard.filecardId) {
                        card.isOnActionModeSelected = true
                    }
                }
            }
        }
        notifyDataSetChanged()
        // A search result does not replace copy, so an empty search later brings back the full
        // list.
        if (!isSearching) {
            copy.clear()
            copy.addAll(data)
        }
        isSearching = false
    }
}
