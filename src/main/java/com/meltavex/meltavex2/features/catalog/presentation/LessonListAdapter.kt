package com.meltavex.meltavex2.features.catalog.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.FragmentLessonListItemBinding
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.presentation.CategoryListAdapter.Flags
import java.util.Locale

/**
 * The lessons of a category. lessonsCopy keeps the whole list while a search shows part of it; in the action mode the
 * selected lessons are kept by id across updates.
 */
class LessonListAdapter(
    var lessons: MutableList<Any>,
    private val listenerCategoryLesson: ActionListenerCategoryLesson,
    private val listenerMultimedia: ActionListenerMultimediaLesson
) : RecyclerView.Adapter<LessonViewHolder>(), Filterable {

    /**
     * Matched by lessonId, not by object, since updates bring new lesson objects.
     */
    var selectedLessons: MutableList<BYLessonDataModel> = ArrayList()

    /**
     * The whole list; lessons holds only what is shown.
     */
    val lessonsCopy: MutableList<Any> = ArrayList()

    /**
     * True only during the update that publishResults makes.
     */
    private var isSearching = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val binding: FragmentLessonListItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.fragment_lesson_list_item, parent, false)
        return LessonViewHolder(binding, listenerCategoryLesson, listenerMultimedia)
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        // Every item is cast to a lesson, so any other item in the list throws here.
        val lesson = lessons[position] as BYLessonDataModel
        holder.recyclerViewLessonBinding.lesson = lesson
        holder.setItemMenuVisibility(lesson, holder.recyclerViewLessonBinding)
        // The click handlers capture this lesson and position; every update rebinds all rows,
        // which keeps them current.
        holder.setListenerOnClick(lesson, holder.recyclerViewLessonBinding, position)
        // Bound at once rather than on the next frame, so a recycled row never shows its previous
        // lesson.
        holder.recyclerViewLessonBinding.executePendingBindings()
    }

    override fun getItemCount() = lessons.size

    /** Shows these lessons; unless they are a search's result they are also the whole list that searches start from. */
    fun updateLessons(newLessons: List<Any>) {
        // Copied first, because newLessons may be lessonsCopy or lessons itself, which the clears
        // below would empty.
        val updated = newLessons.toList()
        lessons.clear()
        lessons.addAll(updated)
        if (Flags.isMultiSelectionEnabled) {
            // New lesson objects from an update get the selection flag of the selected lesson with
            // the same id.
            lessons.filterIsInstance<BYLessonDataModel>().forEach { lesson ->
                lesson.isOnActionModeSelected = selectedLessons.any { it.lessonId == lesson.lessonId }
            }
        }
        // A search result does not replace the whole list; the next update that is not a search
        // does.
        if (!isSearching) {
            lessonsCopy.clear()
            lessonsCopy.addAll(updated)
        }
        // Reset, so that only the update publishResults makes counts as a search.
        isSearching = false
        notifyDataSetChanged()
    }

    /** Toggles the lesson's selection; only the user's own lessons can be selected. */
    fun onClickActionMode(position: Int) {
        val lesson = lessons[position] as BYLessonDataModel
        // Matched by id, since the stored object may be from an older update.
        val selected = selectedLessons.firstOrNull { it.lessonId == lesson.lessonId }
        if (selected != null) {
            selectedLessons.remove(selected)
            lesson.isOnActionModeSelected = false
        } else if (lesson.categoryType == CategoryType.USER) {
            selectedLessons.add(lesson)
            lesson.isOnActionModeSelected = true
        }
        listenerCategoryLesson.actionModeSelectedSize(selectedLessons.size)
        notifyItemChanged(position)
    }

    /** Keeps the lessons whose name contains the text, ignoring case. */
    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // An empty text matches every lesson.
            val pattern = constraint.toString().lowercase(Locale.getDefault())
            // Searches the whole list, not what is shown, so a search can widen as well as narrow.
            // Every entry must be a lesson.
            values = lessonsCopy.filter { (it as BYLessonDataModel).name.lowercase(Locale.getDefault()).contains(pattern) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            isSearching = true
            // Without a result list, the whole list is shown.
            updateLessons(results?.values as? List<Any> ?: lessonsCopy)
        }
    }
}

/** A lesson's row, in the lesson list and among a lesson's sub-lessons. */
class LessonViewHolder(
    val recyclerViewLessonBinding: FragmentLessonListItemBinding,
    private val listenerCategoryLesson: ActionListenerCategoryLesson,
    private val listenerMultimedia: ActionListenerMultimediaLesson
) : RecyclerView.ViewHolder(recyclerViewLessonBinding.root) {

    /** The user's own lessons have a menu, or in the action mode a checkbox; bought and exam lessons have neither. */
    fun setItemMenuVisibility(lesson: BYLessonDataModel, binding: FragmentLessonListItemBinding) {
        val editable = lesson.categoryType == CategoryType.USER
        binding.checkboxLesson.visibility = if (editable && Flags.isMultiSelectionEnabled) View.VISIBLE else View.GONE
        binding.itemMenu.visibility = if (editable && !Flags.isMultiSelectionEnabled) View.VISIBLE else View.GONE
    }

    /** A tap selects in the action mode, opens a multimedia lesson's media, or else opens the lesson. */
    fun setListenerOnClick(lesson: BYLessonDataModel, binding: FragmentLessonListItemBinding, position: Int) {
        binding.root.setOnClickListener {
            when {
                // The action mode comes before opening, for multimedia lessons too.
                Flags.isMultiSelectionEnabled -> listenerCategoryLesson.onClickActionMode(position)
                // Multimedia lessons go to their own listener with the whole model, not to
                // onClickItem.
                lesson.isMultimedia -> listenerMultimedia.onClickMultimediaLesson(lesson)
                else -> listenerCategoryLesson.onClickItem(
                    lesson.lessonId, lesson.name, lesson.lessonCount, lesson.cardCount, lesson.isChanged, lesson.cloudId,
                    lesson.fkCategoryId, lesson.learnGroupRef, lesson.categoryType == CategoryType.EXAM,
                    lesson.categoryType == CategoryType.COMMERCIAL
                )
            }
        }
        binding.itemMenu.setOnClickListener { listenerCategoryLesson.onClickItemMenu(lesson.lessonId, lesson.name, position) }
    }
}
