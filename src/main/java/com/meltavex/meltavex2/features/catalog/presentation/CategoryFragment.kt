/*
 * Shows the categories from CategoryViewModel through a CategoryListAdapter and turns the
 * adapter's row callbacks into navigation, bottom-sheet menus, dialogs and undo snackbars. Data
 * moves one way: the fragment asks the view model to load, sort, save, rename, hide, remove or
 * delete, and the categories LiveData pushes each result back into the adapter. The fragment is
 * also the ActionMode.Callback. Starting the mode sets the shared Flags.isMultiSelectionEnabled
 * and clears the adapter's selection, and ending it resets both, so LessonListAdapter and any
 * other list that reads Flags is affected too. The two bottom sheets are built once per view and
 * reused, with their row listeners rebound each time a menu opens.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.BottomSheetCatalogSortMenuBinding
import com.meltavex.meltavex2.databinding.BottomSheetLessonItemMenuBinding
import com.meltavex.meltavex2.databinding.FragmentLessonListBinding
import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.framework.CategoryViewModel
import com.meltavex.meltavex2.features.catalog.framework.configureForCatalog
import com.meltavex.meltavex2.features.catalog.framework.getSortValue
import com.meltavex.meltavex2.features.catalog.framework.setSortImageViewForLayout
import com.meltavex.meltavex2.features.catalog.framework.setSortMenuVisibilityAndImage
import com.meltavex.meltavex2.features.catalog.framework.setSortTextView
import com.meltavex.meltavex2.features.catalog.framework.setSortViews
import com.meltavex.meltavex2.features.catalog.framework.setTitleToActionBar
import com.meltavex.meltavex2.features.catalog.presentation.CategoryListAdapter.Flags
import com.meltavex.meltavex2.features.catalog.presentation.dialog.BaseDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.EditTextDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.setShowListenerForEditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

/**
 * The catalog's start: the categories with their lesson counts. A category opens its lessons; the menu creates a
 * category or starts the action mode that deletes several; a row's menu renames or deletes one, with undo; the bar
 * above the list sorts them.
 */
class CategoryFragment : Fragment(), ActionListenerCategoryLesson, ActionMode.Callback {

    /**
     * Scoped to this fragment, so the view model outlives configuration changes but not the
     * fragment itself.
     */
    private val viewModel: CategoryViewModel by viewModels()
    lateinit var binding: FragmentLessonListBinding
    /**
     * Created with the fragment rather than the view, so its categories and selection persist
     * while the view is torn down and rebuilt.
     */
    private val categoryListAdapter = CategoryListAdapter(this)

    /**
     * Set in onViewCreated; each recreated view builds new sheets bound to the new layout.
     */
    private lateinit var bottomSheetDialogItem: BottomSheetDialog
    private lateinit var bottomSheetDialogItemBinding: BottomSheetLessonItemMenuBinding
    private lateinit var bottomSheetDialogSortMenu: BottomSheetDialog
    private lateinit var bottomSheetDialogSortMenuBinding: BottomSheetCatalogSortMenuBinding

    /**
     * Non-null only between startActionMode and onDestroyActionMode; outside that span
     * actionModeSelectedSize has no subtitle to write.
     */
    var actionMode: ActionMode? = null
    /**
     * The undo snackbar currently showing, if any; onPause dismisses it through this reference.
     */
    private var snackbar: Snackbar? = null
    /**
     * The most recently created name or delete-confirmation dialog; each new dialog replaces the
     * reference.
     */
    var baseDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLessonListBinding.inflate(inflater, container, false)
        // Lets LiveData bound in the layout follow the view's lifecycle instead of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lessonListView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = categoryListAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // The shared list layout has a floating button, but here categories are created from the
        // options menu.
        binding.floatingActionButtonLesson.hide()

        bottomSheetDialogItem = BottomSheetDialog(requireContext())
        bottomSheetDialogItemBinding = BottomSheetLessonItemMenuBinding.inflate(layoutInflater, binding.constraintLesson, false)
        // The row menu for a category offers only rename and delete.
        bottomSheetDialogItemBinding.shareLessonItem.visibility = View.GONE
        bottomSheetDialogItem.configureForCatalog(bottomSheetDialogItemBinding.root)

        bottomSheetDialogSortMenu = BottomSheetDialog(requireContext())
        bottomSheetDialogSortMenuBinding = BottomSheetCatalogSortMenuBinding.inflate(layoutInflater, binding.constraintLesson, false)
        bottomSheetDialogSortMenu.configureForCatalog(bottomSheetDialogSortMenuBinding.root)
        // Each entry passes its ascending and descending type, and updateSort decides which one
        // applies.
        bottomSheetDialogSortMenuBinding.lastModified.setOnClickListener { updateSort(SortType.LAST_MODIFIED_ASC, SortType.LAST_MODIFIED_DESC) }
        bottomSheetDialogSortMenuBinding.name.setOnClickListener { updateSort(SortType.NAME_ASC, SortType.NAME_DESC) }
        bottomSheetDialogSortMenuBinding.orderId.setOnClickListener { updateSort(SortType.ORDER_ID_ASC, SortType.ORDER_ID_DESC) }
        binding.sortLesson.root.setOnClickListener {
            // The sheet is refreshed from the current sort just before showing, so it marks the
            // active entry even after a change made elsewhere.
            setSortMenuVisibilityAndImage(bottomSheetDialogSortMenuBinding, getSortValue())
            bottomSheetDialogSortMenu.show()
        }

        // A null list becomes empty, so the adapter clears instead of keeping stale rows.
        viewModel.categories.observe(viewLifecycleOwner) { categoryListAdapter.updateCategories(it.orEmpty()) }
        // A change reported by the view model triggers a reload with the sort that is current at
        // that moment, so the order is kept.
        viewModel.changed.observe(viewLifecycleOwner) { event -> event.consume { viewModel.loadCategories(getSortValue()) } }
    }

    override fun onResume() {
        super.onResume()
        setTitleToActionBar(getString(R.string.catalog))
        binding.sortLesson.sortTextview.text = setSortTextView(getSortValue())
        binding.sortLesson.sortImageview.setImageDrawable(setSortImageViewForLayout(getSortValue()))
        // Runs on every return to the screen; the sort bar is updated first so its label matches
        // the order being loaded.
        viewModel.loadCategories(getSortValue())
    }

    override fun onPause() {
        super.onPause()
        // Categories hidden for a pending undo are deleted when the screen leaves the foreground.
        viewModel.removeAllHiddenCategories()
        // A manual dismiss reports DISMISS_EVENT_MANUAL, which onDismissed does not treat as a
        // commit, so the deletion of hidden categories rests on the call above.
        snackbar?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.catalog_category_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.create_category -> {
            // A new category gets id 0 and the entered name; starting from an empty name means any
            // non-blank input passes the unchanged check.
            showNameDialog(getString(R.string.catalog_new_category), R.string.save, "") { viewModel.save(BYCategoryDataModel(0, it)) }
            true
        }
        R.id.delete_categories -> {
            // If the fragment has no view, startActionMode is not called and actionMode stays
            // null.
            actionMode = view?.startActionMode(this)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onClickItem(
        id: Long, name: String, lessonCount: Int, filecardCount: Int, isChanged: Boolean, cloudId: Long,
        fkCategoryId: Long, learnGroupRef: Long, isExam: Boolean, isCommercial: Boolean
    ) {
        // These six keys are exactly the ones LessonFragmentArgs.fromBundle requires; leaving one
        // out makes it throw. behaveLikeACategory is always false from this screen.
        val arguments = bundleOf(
            "categoryId" to id, "fragmentName" to name, "isExam" to isExam, "isCommercial" to isCommercial,
            "behaveLikeACategory" to false, "lessonCount" to lessonCount
        )
        findNavController().run {
            // Navigating only when the current destination has this action keeps a quick second
            // tap, arriving after the lessons screen is already showing, from throwing.
            if (currentDestination?.getAction(R.id.actionGoToLessons) != null) navigate(R.id.actionGoToLessons, arguments)
        }
    }

    override fun onClickItemMenu(id: Long, name: String, position: Int) {
        // The category is looked up by position when the menu opens; renaming copies it with the
        // new name and keeps its other fields.
        val category = categoryListAdapter.categories[position]
        bottomSheetDialogItemBinding.lessonName.text = name
        // Listeners are replaced on each open so they act on this row's category; the sheet is
        // dismissed before the follow-up dialog or deletion.
        bottomSheetDialogItemBinding.editLessonItem.setOnClickListener {
            bottomSheetDialogItem.dismiss()
            showNameDialog(getString(R.string.rename_title, getString(R.string.category_dialog_header)), R.string.rename_item, name) {
                viewModel.rename(category.copy(name = it))
            }
        }
        bottomSheetDialogItemBinding.deleteLessonItem.setOnClickListener {
            bottomSheetDialogItem.dismiss()
            removeCategory(category, position)
        }
        bottomSheetDialogItem.show()
    }

    /** Asks for a name; the dialog stays open while the name is blank or unchanged. */
    private fun showNameDialog(title: String, @StringRes positive: Int, name: String, onName: (String) -> Unit) {
        val dialog = EditTextDialog(requireActivity())
        dialog.setTitle(title)
        dialog.setNegativeButton(R.string.abortButton)
        dialog.setPositiveButton(positive)
        val editText = dialog.editText!!
        editText.setText(name)
        // Typing then replaces the whole current name.
        editText.setSelectAllOnFocus(true)
        baseDialog = dialog.create().also { alertDialog ->
            alertDialog.setShowListenerForEditText(editText) {
                val newName = editText.text.toString()
                // The name is not trimmed. Renaming "Verbs" to "Verbs" or to "  " leaves the
                // dialog open, while " Verbs" counts as different and is saved with its space.
                if (newName.isNotBlank() && newName != name) {
                    onName(newName)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        }
    }

    /** Hides the category; it is deleted when the snackbar goes by without an undo. */
    private fun removeCategory(category: BYCategoryDataModel, position: Int) {
        // The category is hidden first so its row disappears at once; undo passes the original
        // position back to the view model.
        viewModel.hide(category)
        snackbar = Snackbar.make(requireView(), "${category.name} ${getString(R.string.deleted)}", Snackbar.LENGTH_LONG)
            .setAction(R.string.undo) { viewModel.undoHideCategory(category, position) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Only a timeout, a newer snackbar or a swipe commits the removal. Pressing
                    // undo reports ACTION, and onPause's dismiss reports MANUAL, so neither
                    // removes the category here.
                    if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE || event == DISMISS_EVENT_SWIPE) {
                        viewModel.remove(category)
                    }
                    // The reference is cleared only if it still points to this snackbar, so a
                    // newer one that replaced it is not lost.
                    if (snackbar === transientBottomBar) snackbar = null
                }
            })
        snackbar?.show()
    }

    private fun updateSort(toSet: SortType, alternativeToSet: SortType) {
        // Choosing the sort that is already active turns its direction.
        val sortType = if (getSortValue() == toSet) alternativeToSet else toSet
        setSortViews(binding.sortLesson.sortTextview, binding.sortLesson.sortImageview, sortType)
        // toList hands the view model a separate copy, unaffected by the adapter later clearing
        // and refilling its own list.
        viewModel.sort(categoryListAdapter.categories.toList(), sortType)
        bottomSheetDialogSortMenu.dismiss()
    }

    /**
     * The adapter toggles the row and calls back actionModeSelectedSize with the new count.
     */
    override fun onClickActionMode(position: Int) = categoryListAdapter.onClickActionMode(position)

    override fun actionModeSelectedSize(selectedSize: Int) {
        actionMode?.subtitle = "$selectedSize ${getString(R.string.selected)}"
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.menu_catalog_delete, menu)
        // A stale selection is cleared, and the flag is set before the redraw so every row rebinds
        // with its checkbox.
        categoryListAdapter.selectedCategories.clear()
        Flags.isMultiSelectionEnabled = true
        categoryListAdapter.notifyDataSetChanged()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // onPrepareActionMode can run more than once; the title is simply set again each time.
        mode?.title = getString(R.string.delete)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        val selected = categoryListAdapter.selectedCategories
        when (item?.itemId) {
            R.id.menu_catalog_select_all_action_mode -> {
                // Selects all the user's categories, or none when they are all selected.
                val all = categoryListAdapter.categories.filter { it.categoryType == CategoryType.USER }
                // Only USER categories count. Example: with 3 of them and 1 selected, 1 < 3, so
                // all 3 are selected; with all 3 selected, the selection is cleared.
                val selectAll = selected.size < all.size
                selected.clear()
                if (selectAll) selected.addAll(all)
                actionModeSelectedSize(selected.size)
                categoryListAdapter.notifyDataSetChanged()
            }
            // Deleting with nothing selected just closes the mode, without a dialog.
            R.id.menu_catalog_delete_action_mode -> if (selected.isEmpty()) mode?.finish() else showDialogForConfirmDelete(mode)
        }
        return true
    }

    private fun showDialogForConfirmDelete(mode: ActionMode?) {
        // A copy, because finishing the mode clears the adapter's selection; the copy also fixes
        // the count shown in the title.
        val selected = categoryListAdapter.selectedCategories.toList()
        val dialog = BaseDialog(requireActivity())
        // The quantity string is chosen by the number of selected categories.
        dialog.setTitle(getString(R.string.confirm_delete_selected, resources.getQuantityString(R.plurals.categories, selected.size, selected.size)))
        dialog.setNegativeButton(R.string.abortButton)
        dialog.setPositiveButton(R.string.delete) {
            viewModel.deleteCategories(selected)
            mode?.finish()
        }
        baseDialog = dialog.create().also { it.show() }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // The flag is shared through Flags, so it must be reset here or the other catalog lists
        // would still draw checkboxes.
        Flags.isMultiSelectionEnabled = false
        categoryListAdapter.selectedCategories.clear()
        categoryListAdapter.notifyDataSetChanged()
        actionMode = null
    }
}
