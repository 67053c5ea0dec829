/*
 * Shows the lessons of one category, taken from the navigation arguments, in a RecyclerView, and
 * lets the user open, rename, share, sort, create and delete them. Lessons arrive through the
 * fragment-scoped LessonViewModel's LiveData, which observeViewModel turns into adapter updates,
 * button visibility, feature flags and dialogs. User actions come back through the adapter
 * callbacks and go to the view model, often through a shared bottom sheet or dialog.
 * Multi-selection state is split between actionMode, the adapter's selectedLessons and the static
 * Flags.isMultiSelectionEnabled, so all three must change together. The sync broadcast receiver is
 * registered in onResume and unregistered in onPause, and a single deletion is hidden first and
 * removed only once its undo snackbar ends.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.BuildConfig
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.cloud.BYSynchronizerService
import com.meltavex.meltavex2.databinding.BottomSheetCatalogSortMenuBinding
import com.meltavex.meltavex2.databinding.BottomSheetLessonItemMenuBinding
import com.meltavex.meltavex2.databinding.FragmentLessonListBinding
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.media.MultimediaType
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.framework.LessonViewModel
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel
import com.meltavex.meltavex2.features.catalog.framework.close
import com.meltavex.meltavex2.features.catalog.framework.configureForCatalog
import com.meltavex.meltavex2.features.catalog.framework.deleteBackButtonToActionBar
import com.meltavex.meltavex2.features.catalog.framework.dismissKeyboard
import com.meltavex.meltavex2.features.catalog.framework.getSortValue
import com.meltavex.meltavex2.features.catalog.framework.invalidateOptionsMenu
import com.meltavex.meltavex2.features.catalog.framework.safeNavigate
import com.meltavex.meltavex2.features.catalog.framework.setSortImageViewForLayout
import com.meltavex.meltavex2.features.catalog.framework.setSortMenuVisibilityAndImage
import com.meltavex.meltavex2.features.catalog.framework.setSortTextView
import com.meltavex.meltavex2.features.catalog.framework.setSortViews
import com.meltavex.meltavex2.features.catalog.framework.setTitleToActionBar
import com.meltavex.meltavex2.features.catalog.framework.startAttachment
import com.meltavex.meltavex2.features.catalog.presentation.CategoryListAdapter.Flags
import com.meltavex.meltavex2.features.catalog.presentation.dialog.BaseDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.EditTextDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.setShowListenerForEditText
import com.meltavex.meltavex2.intro.BYTourGuide
import com.meltavex.meltavex2.model.BYFeatureType as BYFeature
import com.meltavex.meltavex2.ui.BYEpubActivity
import com.meltavex.meltavex2.ui.BYLearnSelectionActivity
import com.meltavex.meltavex2.ui.BYMediaPlayActivity
import com.meltavex.meltavex2.ui.BYRegisterActivity
import com.meltavex.meltavex2.ui.dialog.BYProgressDialog
import com.meltavex.meltavex2.ui.statistics.BYStatisticsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment itself is handed to both adapters and to the action mode and tour guide as their
 * callback, so row clicks, action-mode menu taps and tour steps all end up in the methods below.
 */
class LessonFragment : Fragment(),
    ActionListenerCategoryLesson,
    ActionListenerMultimediaLesson,
    ActionListenerJoinLearnGroup,
    ActionMode.Callback,
    BYTourGuide.Callback {
    /**
     * Assigned in onCreateView. The broadcast receiver and the LiveData observers read it only
     * after that, because the receiver is registered in onResume and the observers are attached in
     * onViewCreated.
     */
    lateinit var binding: FragmentLessonListBinding
    lateinit var mViewModel: LessonViewModel

    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity. It is
     * reset on every resume.
     */
    private val shareViewModel: ShareViewModel by activityViewModels()
    /**
     * Created in onCreate rather than onCreateView, so its lessons and selectedLessons outlive a
     * recreated view while the fragment instance itself survives.
     */
    lateinit var lessonListAdapter: LessonListAdapter
    /**
     * Registered in onResume and unregistered in onPause, so sync reloads reach the view model
     * only while the fragment is resumed.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    /**
     * A single sheet serves every row, and setBottomSheetDialogItemClickListener rebinds its
     * actions to the tapped position each time before it is shown.
     */
    private lateinit var bottomSheetDialogItem: BottomSheetDialog
    /**
     * Inflated in onViewCreated, while bottomSheetDialogItem still holds its root.
     */
    lateinit var bottomSheetDialogItemBinding: BottomSheetLessonItemMenuBinding

    /**
     * Its row listeners are set again on every tap of the sort header, in setSortMenu.
     */
    private lateinit var bottomSheetDialogSortMenu: BottomSheetDialog
    private lateinit var bottomSheetDialogSortMenuBinding: BottomSheetCatalogSortMenuBinding

    /**
     * Non-null only between startActionMode and onDestroyActionMode. actionModeSelectedSize writes
     * its subtitle, and onDestroyActionMode clears the subtitle before nulling the field.
     */
    private var actionMode: ActionMode? = null

    /**
     * Holds the most recently created dialog from any of the show methods. The create and rename
     * dialogs dismiss themselves through this field, so opening another dialog in between replaces
     * the reference they use.
     */
    var baseDialog: AlertDialog?= null
    /**
     * The text field of the last create or rename dialog, read by that dialog's show listener.
     */
    private var mEditText: TextInputEditText? = null

    /**
     * The pending undo snackbar from removeLesson. Its dismiss callback sets it back to null, and
     * onPause dismisses it.
     */
    private var snackbar: Snackbar? = null
    private var progressDialog: BYProgressDialog? = null
    private var searchView: SearchView? = null

    /**
     * Set by the features observer. A true value hides the share entry the next time the item
     * sheet is built.
     */
    var hasNoSharingFeature: Boolean = false
    /**
     * Set by the features observer. onCreateOptionsMenu reads it to hide the create and delete
     * entries, which is why that observer invalidates the menu.
     */
    var hasCanNotCreateContentFeature: Boolean = false
    /**
     * Filled from the view model's isUserAnonymous event after loadContent asks for it. It gates
     * sharing and the join-learn-group flow.
     */
    private var isAnonymous = false

    fun getActionMode(): ActionMode? {
        return actionMode
    }

    fun setActionMode(actionMode: ActionMode?) {
        this.actionMode = actionMode
    }

    fun getSearchView(): SearchView? {
        return searchView
    }

    fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    fun isAnonymous(): Boolean {
        return isAnonymous
    }

    fun setAnonymous(isAnonymous: Boolean) {
        this.isAnonymous = isAnonymous
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment, and the search, create, delete and statistics entries never appear.
        setHasOptionsMenu(true)

        // Starts with an empty list. Rows are filled later from the lessons observer, and the
        // fragment is passed as both listener arguments.
        lessonListAdapter = LessonListAdapter(
            ArrayList(),
            this,
            this
        )

        // reloads the lessons when the synchronizer reports changed content
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent gives null, and a missing extra gives -1. Neither matches a sync
                // code, so no reload happens.
                val messageCode = intent?.getIntExtra("INTENT_MSG_KEY", -1)

                if (messageCode == BYSynchronizerService.MSG_SYNC_SUCCEEDED || messageCode == BYSynchronizerService.MSG_SYNC_SUCCEEDED_QUIET) {
                    // Sort order is read at receive time, so a reload keeps whatever sort the user
                    // last chose.
                    arguments?.let {
                        val isExam: Boolean = LessonFragmentArgs.fromBundle(it).isExam
                        val isCommercial: Boolean = LessonFragmentArgs.fromBundle(it).isCommercial

                        mViewModel.loadLessons(
                            categoryId = LessonFragmentArgs.fromBundle(it).categoryId,
                            sortValue = getSortValue(),
                            isCommercial,
                            isExam
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The searchView field outlives the old view, so any expanded search from before is
        // collapsed when a new view is built.
        searchView?.onActionViewCollapsed()
        // Scoped to the fragment, so a second onCreateView on the same fragment gets the same view
        // model and its loaded LiveData values.
        mViewModel = ViewModelProvider(this).get(LessonViewModel::class.java)
        // Binding to the view's lifecycle stops data-bound LiveData updates once this view is
        // destroyed, even if the fragment lives on in the back stack.
        binding = FragmentLessonListBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            lessonViewModel = mViewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            setTitleToActionBar(LessonFragmentArgs.fromBundle(it).fragmentName)
            val isExam = (LessonFragmentArgs.fromBundle(it).isExam)

            binding.lessonListView.run {
                layoutManager = LinearLayoutManager(context)

                val adapters = mutableListOf<RecyclerView.Adapter<*>>(
                    lessonListAdapter
                )

                // Only exam categories in builds with the join feature get the join row. Inserting
                // it at index 0 puts it above all lessons in the ConcatAdapter, so adapter
                // position 0 is then that row rather than the first lesson.
                if (isExam) {
                    if (BuildConfig.ENABLE_JOIN_LEARN_GROUP) {
                        adapters.add(0, JoinLearnGroupListAdapter(this@LessonFragment))
                    }
                }
                adapter = ConcatAdapter(adapters)
            }
        }

        // A new LinearLayoutManager is vertical by default, so the divider is drawn between
        // stacked rows.
        binding.lessonListView.apply {
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager(this@LessonFragment.context).orientation
                )
            )
        }

        binding.floatingActionButtonLesson.setOnClickListener {
            val intent = Intent(activity, BYLearnSelectionActivity::class.java)
            // Without arguments the extra is left out, and the selection screen opens without a
            // preselected category.
            arguments?.let { intent.putExtra("PreSelectionCategoryId", LessonFragmentArgs.fromBundle(it).categoryId) }
            startActivity(intent)
        }

        bottomSheetDialogItem = BottomSheetDialog(requireContext())
        // The root is given as parent only for layout parameters and is not attached, because the
        // sheet takes ownership of the inflated view.
        bottomSheetDialogItemBinding = BottomSheetLessonItemMenuBinding.inflate(layoutInflater, binding.constraintLesson, false)
        bottomSheetDialogItem.configureForCatalog(bottomSheetDialogItemBinding.root)

        bottomSheetDialogSortMenu = BottomSheetDialog(requireContext())
        bottomSheetDialogSortMenuBinding = BottomSheetCatalogSortMenuBinding.inflate(layoutInflater, binding.constraintLesson, false)
        bottomSheetDialogSortMenu.configureForCatalog(bottomSheetDialogSortMenuBinding.root)

        setSortMenu()

        observeViewModel()

        // Restores multi-selection after recreation. startActionMode runs onCreateActionMode,
        // which clears selectedLessons and sets the flag, so the saved selection is put back only
        // after the mode has started.
        if (savedInstanceState != null && Flags.isMultiSelectionEnabled) {
            if (savedInstanceState.getBoolean("isOnActionMode")) {
                actionMode = view.startActionMode(this)
                val itemsToAdd =
                    savedInstanceState.getParcelableArrayList<BYLessonDataModel>("selectedItems")
                lessonListAdapter.selectedLessons = itemsToAdd as MutableList<BYLessonDataModel>
                actionModeSelectedSize(lessonListAdapter.selectedLessons.size)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, before content is reloaded.
        shareViewModel.reset()
        // Rebuilds the placeholders and re-requests features and anonymity on each return to the
        // screen, not just the first.
        loadContent()
        registerBroadcastReceiver()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the static flag rather than whether actionMode is non-null. onViewCreated checks
        // both the flag and this key before restarting the mode.
        outState.putBoolean("isOnActionMode", Flags.isMultiSelectionEnabled)
        outState.putParcelableArrayList("selectedItems", lessonListAdapter.selectedLessons as java.util.ArrayList<BYLessonDataModel>)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        // Runs on every pause while a lesson hidden by removeLesson may still be waiting on its
        // snackbar. The dismiss below is a manual dismissal, which is not one of the events that
        // make onDismissed call remove.
        mViewModel.removeAllHiddenLessons()
        snackbar?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.catalog_lesson_menu, menu)

        val addLessonMenu = menu.findItem(R.id.create_lesson)
        val deleteLessonMenu = menu.findItem(R.id.delete_lessons)
        val item = menu.findItem(R.id.menu_search_category)

        arguments?.let {
            val isExam = LessonFragmentArgs.fromBundle(it).isExam
            val isCommercial = LessonFragmentArgs.fromBundle(it).isCommercial
            // Exam and commercial categories, and users with CAN_NOT_CREATE_CONTENT, get neither
            // create nor delete. When the features event arrives later, the observer's
            // invalidateOptionsMenu reruns this method with the new flag.
            if (isExam || isCommercial || hasCanNotCreateContentFeature) {
                addLessonMenu.isVisible = false
                deleteLessonMenu.isVisible = false
            }
        }
        // Rebuilt on each menu creation, so the listeners below are attached to the current
        // SearchView instance.
        searchView = item?.actionView as SearchView?
        searchView?.imeOptions = EditorInfo.IME_NULL
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard, because filtering already happens as the text
            // changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                activity?.dismissKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters only while the SearchView is expanded, so text changes from a collapsed
                // or collapsing view do not filter.
                if (searchView?.isIconified() == false) {
                    lessonListAdapter.filter.filter(newText)
                }
                return true
            }
        })

        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) deleteBackButtonToActionBar()
        }
        // Closing restores the full list from lessonsCopy and rebuilds the menu. Returning false
        // lets the SearchView carry out its own collapse.
        searchView?.setOnCloseListener {
            lessonListAdapter.updateLessons(lessonListAdapter.lessonsCopy)
            invalidateOptionsMenu()
            return@setOnCloseListener false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            findNavController().popBackStack()
            true
        }
        R.id.create_lesson -> {
            showDialogForCreating()
            true
        }
        R.id.delete_lessons -> {
            // Enters multi-selection. The delete itself happens later in onActionItemClicked.
            actionMode = view?.startActionMode(this)
            true
        }
        R.id.statistics -> {
            showStatistics()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onClickItem(
        id: Long,
        name: String,
        lessonCount: Int,
        filecardCount: Int,
        isChanged: Boolean,
        cloudId: Long,
        fkCategoryId: Long,
        learnGroupRef: Long,
        isExam: Boolean,
        isCommercial: Boolean
    ) {
        // Collapsing before navigating keeps an active filter from hanging over the list when the
        // user comes back.
        searchView?.onActionViewCollapsed()
        activity?.dismissKeyboard()
        if (arguments != null) {
            // The category, exam and commercial values used for navigation come from this
            // fragment's arguments, not from the clicked item's parameters.
            goToSubLessonsFilecards(
                id,
                name,
                lessonCount,
                filecardCount,
                isChanged,
                cloudId,
                learnGroupRef
            )
        }
    }

    override fun onClickItemMenu(id: Long, name: String, position: Int) {
        // Listeners are rebound to the tapped position on each open, because the sheet is shared
        // by every row.
        setBottomSheetDialogItemClickListener(position)
        bottomSheetDialogItem.show()
    }

    private fun registerBroadcastReceiver() {
        // The action string must match what the sender broadcasts. Registration happens on every
        // resume and is paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            broadcastReceiver,
            IntentFilter("updateBroadcast")
        )
    }

    private fun loadContent() {
        arguments?.let {
            val shimmerFrameLayout = binding.shimmerFrameLayoutLesson
            val inflater = LayoutInflater.from(shimmerFrameLayout.context)
            val lessonCount = LessonFragmentArgs.fromBundle(it).lessonCount

            // one shimmer placeholder per lesson, at most 20
            val placeHolderCount =
                if (lessonCount > 20 || lessonCount == 0)
                    // Zero falls here too: a lessonCount of 0 gives 20 placeholders, 35 gives 20,
                    // and 7 gives 7.
                    20
                else
                    lessonCount

            // Each onResume replaces the previous set, so placeholders do not add up over
            // repeated resumes.
            shimmerFrameLayout.removeAllViews()
            for (i in 0 until placeHolderCount)
                inflater.inflate(R.layout.placeholder_category_lesson_layout, shimmerFrameLayout)
        }
        lessonListAdapter.notifyDataSetChanged()
        // Both calls only trigger view-model events. Their results come back through the features
        // and isUserAnonymous observers.
        mViewModel.loadFeatures()
        mViewModel.isUserAnonymous()

    }

    private fun setBottomSheetDialogItemClickListener(position: Int) {
        // The count comes straight from the DAO on the calling thread each time a row menu opens.
        // The row at position must be a BYLessonDataModel, because of the cast.
        val filecardCount = MeltaVex2.dataManager().lessonDAOKt
            .getFilecardCount((lessonListAdapter.lessons[position] as BYLessonDataModel).lessonId, true)

        // A single condition hides sharing. For example, a lesson with 3 filecards for a
        // registered user without NO_SHARING shows the entry, while 0 filecards hides it.
        val disableSharing = filecardCount == 0 || isAnonymous || hasNoSharingFeature
        bottomSheetDialogItemBinding.shareLessonItem.visibility = if (disableSharing) View.GONE else View.VISIBLE


        // Each listener captures the position from when the sheet was opened. The adapter is
        // expected not to change while the sheet is up.
        bottomSheetDialogItemBinding.deleteLessonItem.setOnClickListener {
            removeLesson(position)
            bottomSheetDialogItem.dismiss()
        }

        bottomSheetDialogItemBinding.editLessonItem.setOnClickListener {
            showDialogForRenaming(position)
            bottomSheetDialogItem.dismiss()
        }

        bottomSheetDialogItemBinding.shareLessonItem.setOnClickListener {
            // Only asks whether sharing is allowed. The isShareable observer then prepares the
            // share or shows the missing-rights error.
            mViewModel.isShareable(lessonListAdapter.lessons[position] as BYLessonDataModel)
            bottomSheetDialogItem.dismiss()
        }

        bottomSheetDialogItemBinding.lessonName.text =
            (lessonListAdapter.lessons[position] as BYLessonDataModel).name

    }

    private fun setBottomSheetDialogSortClickListener() {
        bottomSheetDialogSortMenuBinding.lastModified.setOnClickListener {
            updateSort(SortType.LAST_MODIFIED_ASC, SortType.LAST_MODIFIED_DESC)
        }

        bottomSheetDialogSortMenuBinding.name.setOnClickListener {
            updateSort(SortType.NAME_ASC, SortType.NAME_DESC)
        }

        bottomSheetDialogSortMenuBinding.orderId.setOnClickListener {
            updateSort(SortType.ORDER_ID_ASC, SortType.ORDER_ID_DESC)
        }
    }

    /**
     * Tapping the active ascending sort flips it to descending, and any other state selects
     * ascending. With NAME_ASC active, Name gives NAME_DESC. With NAME_DESC or LAST_MODIFIED_DESC
     * active, Name gives NAME_ASC.
     */
    private fun updateSort(toSet: SortType, alternativeToSet: SortType) {
        getSortValue().let {
            val sortType = if (it == toSet) alternativeToSet else toSet
            binding.sortLesson.run {
                setSortViews(sortTextview, sortImageview, sortType)
            }

            // Re-sorts the adapter's current list, so an active search filter stays applied to
            // what is sorted.
            mViewModel.sort(lessonListAdapter.lessons, sortType)
        }
        bottomSheetDialogSortMenu.dismiss()
    }


    override fun actionModeSelectedSize(selectedSize: Int) {
        // Shows the count, a space, and then the R.string.selected text. It is called from the
        // adapter through the listener and after select-all or restore.
        actionMode?.subtitle = "$selectedSize ${getString(R.string.selected)}"
    }

    private fun setSortMenu() {
        // The header label and icon are set once from the stored sort. The click handler reads
        // getSortValue again at tap time, so the sheet shows the sort chosen since setup.
        getSortValue().let {
            binding.sortLesson.sortTextview.text =
                setSortTextView(it)

            binding.sortLesson.sortImageview.setImageDrawable(
                setSortImageViewForLayout(it)
            )

            binding.sortLesson.root.setOnClickListener {
                // Sort row listeners are reattached on each opening of the sheet.
                setBottomSheetDialogSortClickListener()
                setSortMenuVisibilityAndImage(bottomSheetDialogSortMenuBinding, getSortValue())
                bottomSheetDialogSortMenu.show()
            }
        }
    }

    fun removeLesson(position: Int) {
        val removedLesson = lessonListAdapter.lessons[position] as BYLessonDataModel
        // Deletion has two phases: hide marks the lesson at once, and remove runs only when the
        // snackbar times out, is replaced by another snackbar, or is swiped away. Tapping undo or
        // dismissing it manually, as onPause does, skips remove.
        mViewModel.hide(removedLesson)

        snackbar = Snackbar.make(
            requireView(),
            removedLesson.name + " " + resources.getString(R.string.deleted),
            Snackbar.LENGTH_LONG
        ).setAction(resources.getString(R.string.undo)) {
            // Puts the lesson back at the same position it was hidden from.
            mViewModel.undoHide(removedLesson, position)
        }.apply {
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (event == DISMISS_EVENT_TIMEOUT ||
                        event == DISMISS_EVENT_CONSECUTIVE ||
                        event == DISMISS_EVENT_SWIPE
                    ) {
                        // Closing the search before the final remove, and then rebuilding the
                        // menu, drops any filter built on the list that still held the lesson.
                        searchView?.let {
                            it.close()
                            invalidateOptionsMenu()
                        }

                        mViewModel.remove(removedLesson)
                    }
                    // Cleared on every kind of dismissal, so onPause never dismisses an already
                    // finished snackbar.
                    snackbar = null
                }
            })
        }
        snackbar?.show()
    }

    private fun observeViewModel() {
        // All observers are tied to viewLifecycleOwner, so they are removed with the view and
        // attached again once per new view in onViewCreated.
        mViewModel.showProgressDialog.observe(viewLifecycleOwner) {
            if (it) {
                progressDialog = BYProgressDialog(
                    requireActivity(),
                    getString(R.string.please_wait),
                    false, 0
                )
                progressDialog?.show()
            } else {
                // A false value closes the current progress dialog and forgets it, so the next
                // true creates a fresh one.
                progressDialog?.dismiss()
                progressDialog = null
            }
        }

        mViewModel.dataIsLoading.observe(viewLifecycleOwner) {
            if (it) {
                // The check keeps a repeated true from restarting an animation that is already
                // running.
                if (!binding.shimmerFrameLayoutLesson.isShimmerStarted)
                    binding.shimmerFrameLayoutLesson.startShimmer()
            } else {
                binding.shimmerFrameLayoutLesson.stopShimmer()
                // Each finished load may start the intro tour, which shouldShowTourGuide gates.
                startTourGuideWithDelay()
            }
        }

        mViewModel.lessons.observe(viewLifecycleOwner) {
            // A null or empty emission leaves the adapter's current rows as they are.
            if(!it.isNullOrEmpty())
                lessonListAdapter.updateLessons(it.toMutableList())

            arguments?.let { args ->
                val categoryCount = MeltaVex2.dataManager().categoryDAOKt.getFilecardCount(
                    LessonFragmentArgs.fromBundle(args).categoryId
                )

                // The learn button is shown only when the category has filecards and the list is
                // non-empty. For example, 12 filecards with 4 lessons shows it, while 0 filecards
                // hides it whatever the lessons.
                if (categoryCount == 0 || (it != null && it.isEmpty())) {
                    binding.floatingActionButtonLesson.hide()
                } else {
                    binding.floatingActionButtonLesson.show()
                }
            }
        }

        mViewModel.changed.observe(viewLifecycleOwner) { event ->
            event.consume { changed ->
                if (changed) {
                    // Applies only when the host is a CatalogLessonActivity. Other hosts are left
                    // alone.
                    if (activity is CatalogLessonActivity) (activity as CatalogLessonActivity).canShowAd = false
                }
            }
        }

        mViewModel.isShareable.observe(viewLifecycleOwner) { event ->
            event.consume { consumed ->
                if (consumed.first) {
                    mViewModel.prepareShare(consumed.second)
                } else {
                    showErrorDialog(resources.getString(R.string.rights_missing))
                }
            }
        }

        mViewModel.shareLessonContent.observe(viewLifecycleOwner) { event ->
            event.consume { consumed ->
                showShareDialogWithContentUri(consumed)
            }
        }

        mViewModel.joinLearnGroupContent.observe(viewLifecycleOwner) { event ->
            event.consume { (groupName, joinCode) ->
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.join_learning_group_confirmation_headline)
                    .setView(layoutInflater.inflate(R.layout.layout_input_join_learning_group, null))
                    .setPositiveButton(getString(R.string.join)) { _, _ -> mViewModel.joinLearningGroup(joinCode) }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show().also {
                        // The dialog's views exist only after show(), so fields are looked up
                        // here. If the code field is missing, the block returns early and the name
                        // field is left empty too.
                        val input = it.findViewById<TextInputEditText>(R.id.learn_group_code_input_field)
                            ?: return@also
                        input.setText(joinCode)
                        // The code is fixed by the tapped row and can't be edited. The join button
                        // sends the captured joinCode, not the field's text.
                        input.isEnabled = false
                        it.findViewById<TextInputEditText>(R.id.learn_group_name_input_field)?.setText(groupName)
                    }
            }
        }

        mViewModel.joinedLearnGroupContent.observe(viewLifecycleOwner) { event ->
            event.consume { (contentName, contentTypeName, showHintForStudyingContent) ->
                val contentCreatedMessage: String = requireContext().run {
                    // The hint is appended after a blank line only when the event's third value is
                    // true.
                    getString(R.string.sent_inquiry_to_join, contentName, contentTypeName)
                        .let { message ->
                            val optional = if (showHintForStudyingContent)
                                "\n\n" + getString(R.string.join_group_content_hint)
                            else
                                ""
                            message + optional
                        }
                }
                showNoteDialog(contentCreatedMessage)
            }
        }

        mViewModel.showErrorMessage.observe(viewLifecycleOwner) {
            it.consume { error: String -> showErrorDialog(error) }
        }

        mViewModel.showNoteMessage.observe(viewLifecycleOwner) {
            // The event's payload is not read, so every note event opens the same rights dialog.
            it.consume { manageUserRightsInWebAppNote -> showManageUserRightsInWebDialog() }
        }

        mViewModel.features.observe(viewLifecycleOwner) {
            it.consume { features: List<String> ->
                hasNoSharingFeature = features.contains(BYFeature.NO_SHARING.toString())
                hasCanNotCreateContentFeature =
                    features.contains(BYFeature.CAN_NOT_CREATE_CONTENT.toString())
                // Needed so onCreateOptionsMenu runs again and applies
                // hasCanNotCreateContentFeature.
                invalidateOptionsMenu()
            }
        }

        mViewModel.isUserAnonymous.observe(viewLifecycleOwner) {
            it.consume { isAnonymous: Boolean -> setAnonymous(isAnonymous) }
        }
    }

    fun showManageUserRightsInWebDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.note)
            .setMessage(R.string.manage_rights_in_web_app)
            .setNeutralButton(R.string.go_to_web_app) { _, _ ->
                val url = MeltaVex2.applicationContext.getSharedPreferences(
                    MeltaVex2.packageName,
                    Context.MODE_PRIVATE
                ).getString("WEB_URL", "")
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(webIntent)
                // Both buttons start a sync. The neutral one opens the browser first.
                BYSynchronizerService.sendCommand(requireActivity(), BYSynchronizerService.CMD_START_SYNC, false)
            }.setPositiveButton(R.string.okButton) { _, _ ->
                BYSynchronizerService.sendCommand(requireActivity(), BYSynchronizerService.CMD_START_SYNC, false)
            }.show()
    }

    fun showErrorDialog(errorMessage: String) {
        val dialog = BaseDialog(requireActivity()).apply {
            setTitle(resources.getString(R.string.error))
            setPositiveButton(R.string.okButton)
            setErrorMessage(errorMessage)
        }
        // Stored in baseDialog, replacing any earlier reference.
        baseDialog = dialog.create().also { it.show() }
    }

    private fun showNoteDialog(noteMessage: String, positiveAction: (() -> Unit)? = null) {
        val dialog = BaseDialog(requireActivity()).apply {
            setTitle(resources.getString(R.string.note))
            setMessage(noteMessage)
            // The optional action runs when the OK button is pressed.
            setPositiveButton(R.string.okButton, positiveAction)
        }
        baseDialog = dialog.create().also { it.show() }
    }

    private fun showDialogForRenaming(position: Int) {
        // The lesson is captured when the dialog opens, so the comparison below uses its name from
        // that moment.
        val lessonToRename = lessonListAdapter.lessons[position] as BYLessonDataModel

        val dialog = EditTextDialog(requireActivity()).apply {
            setTitle(resources.getString(R.string.rename_title, resources.getString(R.string.lesson_dialog_header)))
            editText?.setText(lessonToRename.name)
            editText?.setSelectAllOnFocus(true)
        }

        // The buttons are set inside also, before create, while mEditText keeps the field for the
        // show listener.
        mEditText = dialog.editText.also { editText ->
            dialog.setNegativeButton(R.string.abortButton)
            dialog.setPositiveButton(R.string.rename_item)
        }

        baseDialog = dialog.create().also { alertDialog ->
            mEditText?.let { editText ->
                alertDialog.setShowListenerForEditText(editText) {
                    val name = editText.text.toString()
                    // A blank or unchanged name keeps the dialog open and sends no rename.
                    if (name.isNotBlank() && name != lessonToRename.name) {
                        mViewModel.rename(lessonToRename, name)
                        baseDialog?.dismiss()
                    }
                }
            }
        }

        baseDialog?.show()
    }

    private fun showDialogForCreating() {
        val dialog = EditTextDialog(requireActivity()).apply {
            setTitle(resources.getString(R.string.catalog_new_lesson))
            editText?.requestFocus()
        }

        mEditText = dialog.editText.also { editText ->
            dialog.setNegativeButton(R.string.abortButton)
            dialog.setPositiveButton(R.string.save)
        }

        baseDialog = dialog.create().also { alertDialog ->
            mEditText?.let { editText ->
                alertDialog.setShowListenerForEditText(editText) {
                    val name = editText.text.toString()
                    // Same rule as for renaming, without the unchanged-name check: any non-blank
                    // text creates a lesson.
                    if (name.isNotBlank()) {
                        mViewModel.createLesson(name)
                        baseDialog?.dismiss()
                    }
                }
            }
        }

        baseDialog?.show()
    }

    private fun showDialogForConfirmDelete(mode: ActionMode?, selectedLessons: List<BYLessonDataModel>) {
        val dialog = BaseDialog(requireActivity()).apply {
            // The selection size is passed both as the plural quantity and as the format
            // arguments.
            setTitle(
                resources.getString(
                    R.string.confirm_delete_selected,
                    resources.getQuantityString(
                        R.plurals.lessons,
                        lessonListAdapter.selectedLessons.size,
                        lessonListAdapter.selectedLessons.size,
                        lessonListAdapter.selectedLessons.size
                    )
                )
            )
            setNegativeButton(R.string.abortButton)
            setPositiveButton(R.string.delete) {
                // Deletes the list handed in, with no undo snackbar, unlike a single removal.
                // Finishing the mode then clears every row's selection flag.
                mViewModel.removeList(selectedLessons)
                mode?.finish()
            }
        }
        baseDialog = dialog.create().also { alertDialog ->
            alertDialog.show()
        }
    }

    private fun showStatistics() {
        var categoryId: Long? = null
        var fragmentName: String? = null
        arguments?.let {
            // Without arguments, both stay null and the statistics screen is opened with nulls.
            categoryId = LessonFragmentArgs.fromBundle(it).categoryId
            fragmentName = LessonFragmentArgs.fromBundle(it).fragmentName
        }
        BYStatisticsActivity.openStatistics(
            requireActivity(),
            categoryId,
            null,
            fragmentName
        )
    }

    private fun goToSubLessonsFilecards(
        id: Long,
        name: String,
        lessonCount: Int,
        filecardCount: Int,
        isChanged: Boolean,
        cloudId: Long,
        learnGroupRef: Long
    ) {
        arguments?.let {
            val categoryId = LessonFragmentArgs.fromBundle(it).categoryId
            val isExam: Boolean = LessonFragmentArgs.fromBundle(it).isExam
            val isCommercial: Boolean = LessonFragmentArgs.fromBundle(it).isCommercial

            // The argument order must match the Safe Args action. behaveLikeACategory is passed
            // through from this fragment's own arguments.
            val action = LessonFragmentDirections.actionGoToSubFileCard(
                LessonFragmentArgs.fromBundle(it).behaveLikeACategory,
                learnGroupRef,
                id,
                name,
                lessonCount,
                filecardCount,
                isChanged,
                cloudId,
                categoryId,
                isExam,
                isCommercial
            )
            findNavController().safeNavigate(action)
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if (item == null) return false
        when (item.itemId) {
            R.id.menu_catalog_delete_action_mode -> {
                // Delete with nothing selected just leaves the mode, without a dialog.
                if (lessonListAdapter.selectedLessons.isEmpty()) {
                    mode?.finish()
                    return true
                }
                showDialogForConfirmDelete(mode, lessonListAdapter.selectedLessons)
            }
            R.id.menu_catalog_select_all_action_mode -> {
                // item.isChecked tracks whether everything is selected. The two checks fix it up
                // after manual taps: if all rows were picked by hand it becomes checked, so this
                // tap deselects all; if every row was unpicked while checked it becomes unchecked,
                // so this tap selects all.
                if (lessonListAdapter.lessons.size == lessonListAdapter.selectedLessons.size && !item.isChecked) {
                    item.isChecked = true
                } else if (lessonListAdapter.selectedLessons.size == 0 && item.isChecked) {
                    item.isChecked = false
                }

                if (item.isChecked) {
                    // Checked means deselect all. Row flags and selectedLessons are cleared
                    // together so the adapter and the subtitle agree.
                    lessonListAdapter.lessons.filterIsInstance<BYLessonDataModel>().forEach { it.isOnActionModeSelected = false }
                    lessonListAdapter.selectedLessons.clear()
                    actionModeSelectedSize(lessonListAdapter.selectedLessons.size)
                    lessonListAdapter.notifyDataSetChanged()
                    item.isChecked = false
                } else {
                    if (!item.isChecked) {
                        lessonListAdapter.lessons.filterIsInstance<BYLessonDataModel>().forEach { it.isOnActionModeSelected = true }
                        lessonListAdapter.selectedLessons.clear()
                        // Only BYLessonDataModel entries are selected. The join-learn-group row
                        // lives in its own adapter and is never part of lessons.
                        lessonListAdapter.selectedLessons.addAll(lessonListAdapter.lessons.filterIsInstance<BYLessonDataModel>())
                        actionModeSelectedSize(lessonListAdapter.selectedLessons.size)
                        lessonListAdapter.notifyDataSetChanged()
                        item.isChecked = true
                    }

                }
            }
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.menu_catalog_delete, menu)
        // Sets the static flag read by onSaveInstanceState and checked in onViewCreated. The
        // selection list starts empty for every new mode.
        lessonListAdapter.notifyDataSetChanged()
        lessonListAdapter.selectedLessons.clear()
        Flags.isMultiSelectionEnabled = true
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_catalog_delete_action_mode)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        mode?.let {
            it.title =
                resources.getString(R.string.delete)
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Clears only the row flags. selectedLessons is emptied on the next onCreateActionMode.
        for (item in lessonListAdapter.lessons.filterIsInstance<BYLessonDataModel>()) {
            item.isOnActionModeSelected = false
        }
        lessonListAdapter.notifyDataSetChanged()
        actionMode?.subtitle = null
        // Clearing the flag and the field marks multi-selection as off, so getActionMode returns
        // null afterwards.
        Flags.isMultiSelectionEnabled = false
        actionMode = null
    }

    override fun onClickActionMode(position: Int) {
        lessonListAdapter.onClickActionMode(position)
    }

    override fun onClickMultimediaLesson(lesson: BYLessonDataModel) {
        openMultimediaLesson(lesson)
    }

    private fun openMultimediaLesson(lesson: BYLessonDataModel) {
        // A lesson without media makes all three checks false and falls through to the
        // unsupported-type note.
        val isDocument = lesson.media?.type == MultimediaType.EPUB.value
        val isVideo = lesson.media?.type == MultimediaType.VIDEO.value
        val isAttachment = lesson.media?.type == MultimediaType.ATTACHMENT.value

        if (isDocument) {
            BYEpubActivity.startEpub(lesson.lessonId, requireContext())
        } else if (isVideo) {
            BYMediaPlayActivity.startMediaActivity(requireContext(), lesson.mediaName, lesson.media?.cloudId)
        } else if (isAttachment) {
            startAttachment(lesson.media)
        } else {
            val dialog = BaseDialog(requireActivity()).apply {
                setTitle(resources.getString(R.string.note))
                setMessage(resources.getString(R.string.error_not_supporting_mediatype))
                setPositiveButton(R.string.okButton)
            }
            baseDialog = dialog.create().also { it.show() }
        }
    }

    private fun startTourGuideWithDelay() {
        if (shouldShowTourGuide()) {
            // lifecycleScope cancels the pending start if the fragment is destroyed during the 500
            // ms wait.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(500)
                BYTourGuide.getInstance().startLessonListTour(this@LessonFragment)
            }
        }
    }

    private fun shouldShowTourGuide(): Boolean {
        val isFirstStart = MeltaVex2.applicationContext.getSharedPreferences(
            MeltaVex2.packageName,
            Context.MODE_PRIVATE
        ).getBoolean("introTourRunning", true)

        return BuildConfig.SHOW_INTRO_TOUR && isFirstStart
    }

    override fun onFinishTourGuideStep(): Boolean {
        // Adapter position 0 is the first row of the ConcatAdapter, which is the join-learn-group
        // row when that adapter was added. If that row is not laid out, the step reports false.
        val firstViewHolder = binding.lessonListView.findViewHolderForAdapterPosition(0)
        return if (firstViewHolder != null) {
            firstViewHolder.itemView.performClick()
            true
        } else false
    }

    override fun onClickJoinLearnGroup(joinCode: String) {
        // Anonymous users are sent to registration instead of joining. The extra marks the
        // registration as an upgrade of the anonymous account.
        if (isAnonymous) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.register)
                .setMessage(R.string.learn_group_needs_registration)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startActivity(Intent(MeltaVex2.applicationContext, BYRegisterActivity::class.java).apply {
                        putExtra("anonymous_to_regular_registration", true)
                    })
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            // Registered users go on to the view model lookup by join code. The confirmation
            // dialog in observeViewModel is built from a group name and join code.
            mViewModel.getLearnGroupName(joinCode)
        }
    }

    override fun onClickHelpButton() {
        // Invoked from the join row's help button and shows only an informational note.
        showNoteDialog(getString(R.string.hint_to_get_join_code))
    }
}
