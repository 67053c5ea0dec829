/*
 * Binds categories into the same item layout the lessons use and reports taps to an
 * ActionListenerCategoryLesson. The adapter owns two lists, and rows are drawn from both:
 * categories, which updateCategories replaces whole, and selectedCategories, which the fragment
 * and onClickActionMode change. Whether a row shows a checkbox or a menu depends on the shared
 * Flags.isMultiSelectionEnabled, which the hosting screen sets and this adapter only reads.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType

/** The categories, in rows like the lessons'. In the action mode the user's own categories can be selected. */
class CategoryListAdapter(private val listener: ActionListenerCategoryLesson) :
    RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>() {

    /** What the catalog's lists share: whether one is in its multi-selection action mode, and their rows' view types. */
    object Flags {
        /**
         * A single global value for every adapter that reads Flags; it stays set until the screen
         * that started the action mode ends it.
         */
        var isMultiSelectionEnabled = false
        const val TYPE_LESSON = 0
        const val TYPE_FILECARD = 1
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Exposed so the fragment can read a category by its row position and copy the list for
     * sorting.
     */
    val categories = mutableListOf<BYCategoryDataModel>()

    /**
     * Membership is tested with `in` and removed with remove, so both go by the model's equals.
     */
    val selectedCategories = mutableListOf<BYCategoryDataModel>()

    fun updateCategories(newCategories: List<BYCategoryDataModel>) {
        categories.clear()
        categories.addAll(newCategories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_lesson_list_item, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // Only USER categories get a checkbox or a menu; exam and commercial rows show neither.
        val editable = category.categoryType == CategoryType.USER
        with(holder.itemView) {
            findViewById<ImageView>(R.id.item_icon).setImageResource(R.drawable.ic_category)
            findViewById<TextView>(R.id.lessons_listitem_top_textview).text = category.name
            findViewById<TextView>(R.id.lessons_listitem_bottom_textview).text =
                resources.getQuantityString(R.plurals.lessons, category.lessonCount, category.lessonCount)
            findViewById<CheckBox>(R.id.checkbox_lesson).apply {
                visibility = if (editable && Flags.isMultiSelectionEnabled) View.VISIBLE else View.GONE
                isChecked = category in selectedCategories
            }
            findViewById<View>(R.id.itemMenu).apply {
                visibility = if (editable && !Flags.isMultiSelectionEnabled) View.VISIBLE else View.GONE
                setOnClickListener { listener.onClickItemMenu(category.categoryId, category.name, position) }
            }
            setOnClickListener {
                if (Flags.isMultiSelectionEnabled) {
                    listener.onClickActionMode(position)
                } else {
                    // Category rows pass 0 for the filecard count, cloud id and learn group ref,
                    // and false for changed. Their own id serves as both id and fkCategoryId.
                    listener.onClickItem(category.categoryId, category.name, category.lessonCount, 0, false, 0,
                        category.categoryId, 0, category.categoryType == CategoryType.EXAM,
                        category.categoryType == CategoryType.COMMERCIAL)
                }
            }
        }
    }

    override fun getItemCount() = categories.size

    fun onClickActionMode(position: Int) {
        val category = categories[position]
        // If the category was selected, remove drops it. If not, it is added only when it is a
        // USER category, so a tap on an exam row leaves the count unchanged.
        if (!selectedCategories.remove(category) && category.categoryType == CategoryType.USER) {
            selectedCategories.add(category)
        }
        listener.actionModeSelectedSize(selectedCategories.size)
        // Only this row is redrawn; the new count goes to the listener first.
        notifyItemChanged(position)
    }
}
