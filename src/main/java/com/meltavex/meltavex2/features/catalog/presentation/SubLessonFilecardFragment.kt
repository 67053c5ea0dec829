/*
 * Shows the sublessons and filecards under one lesson in a single RecyclerView, and runs the
 * options menu, the bottom sheets, the dialogs and the multi-select delete mode around that list.
 * Navigation args give the lesson, category, exam and commercial flags. onResume draws shimmer
 * placeholders and asks the activity-scoped ShareViewModel for features; when the feature list
 * arrives, its observer loads both lists, and the merged result reaches the adapter through
 * sublessonsAndFilecards. Deleted items are first hidden in the view model, and removal becomes
 * permanent only when the undo snackbar times out, is swiped away or is replaced. The selected
 * filecard is kept in the view model as an index among filecards only, so this code adds or
 * subtracts the sublesson count whenever it converts between that index and an adapter position.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.BuildConfig
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.cloud.BYSynchronizerService
import com.meltavex.meltavex2.databinding.BottomSheetCatalogSortMenuBinding
import com.meltavex.meltavex2.databinding.BottomSheetFilecardItemMenuBinding
import com.meltavex.meltavex2.databinding.BottomSheetLessonItemMenuBinding
import com.meltavex.meltavex2.databinding.BottomSheetNewFilecardMenuBinding
import com.meltavex.meltavex2.databinding.FragmentSublessonFilecardListBinding
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.media.MultimediaType
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel
import com.meltavex.meltavex2.features.catalog.framework.close
import com.meltavex.meltavex2.features.catalog.framework.configureForCatalog
import com.meltavex.meltavex2.features.catalog.framework.deleteBackButtonToActionBar
import com.meltavex.meltavex2.features.catalog.framework.dismissKeyboard
import com.meltavex.meltavex2.features.catalog.framework.getSortValue
import com.meltavex.meltavex2.features.catalog.framework.invalidateOptionsMenu
import com.meltavex.meltavex2.features.catalog.framework.postConsumedValue
import com.meltavex.meltavex2.features.catalog.framework.safeNavigate
import com.meltavex.meltavex2.features.catalog.framework.setSortImageViewForLayout
import com.meltavex.meltavex2.features.catalog.framework.setSortMenuVisibilityAndImage
import com.meltavex.meltavex2.features.catalog.framework.setSortTextView
import com.meltavex.meltavex2.features.catalog.framework.setSortViews
import com.meltavex.meltavex2.features.catalog.framework.setTitleToActionBar
import com.meltavex.meltavex2.features.catalog.framework.startAttachment
import com.meltavex.meltavex2.features.catalog.framework.startWebBasedTraining
import com.meltavex.meltavex2.features.catalog.presentation.CategoryListAdapter.Flags
import com.meltavex.meltavex2.features.catalog.presentation.dialog.BaseDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.EditTextDialog
import com.meltavex.meltavex2.features.catalog.presentation.dialog.setShowListenerForEditText
import com.meltavex.meltavex2.intro.BYTourGuide
import com.meltavex.meltavex2.model.BYFeatureType
import com.meltavex.meltavex2.ui.BYEpubActivity
import com.meltavex.meltavex2.ui.BYExamsWebViewActivity
import com.meltavex.meltavex2.ui.BYLearnSelectionActivity
import com.meltavex.meltavex2.ui.BYMediaPlayActivity
import com.meltavex.meltavex2.ui.dialog.showPremiumFeatureRequiredDialog
import com.meltavex.meltavex2.ui.filecards.BYAbstractWebViewFormActivity
import com.meltavex.meltavex2.ui.filecards.BYMCFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.filecards.BYTextFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.filecards.BYVocabFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.rnocr.RNOCRActivity
import com.meltavex.meltavex2.ui.statistics.BYStatisticsActivity
import com.meltavex.meltavex2.ui.util.BYViewUtil
import com.meltavex.meltavex2.ui.util.TwoPaneOnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import kotlin.math.max
import kotlin.math.min

/**
 *  Fragment to show SubLessons and Filecards below a Lesson
 */
class SubLessonFilecardFragment : Fragment(), ActionListenerCategoryLesson, ActionListenerMultimediaLesson,
    ActionListenerFilecard, ActionMode.Callback, BYTourGuide.Callback, SlidingPaneLayout.PanelSlideListener,
    TwoPaneOnBackPressedCallback.PanelSlideOrientationListener {

    /**
     * Scoped to the activity, so the catalog activity and its other fragments see the same lists,
     * selection and one-shot events as this fragment.
     */
    private val shareViewModel: ShareViewModel by activityViewModels()
    private lateinit var binding: FragmentSublessonFilecardListBinding
    private lateinit var bottomSheetDialogNewFilecardMenuBinding: BottomSheetNewFilecardMenuBinding
    private lateinit var bottomSheetDialogNewFilecardMenu: BottomSheetDialog
    private lateinit var bottomSheetDialogLessonItemMenuBinding: BottomSheetLessonItemMenuBinding
    private lateinit var bottomSheetDialogLessonItemMenu: BottomSheetDialog
    private lateinit var bottomSheetDialogSortMenuBinding: BottomSheetCatalogSortMenuBinding
    private lateinit var bottomSheetDialogSortMenu: BottomSheetDialog
    lateinit var bottomSheetDialogFilecardItemMenuBinding: BottomSheetFilecardItemMenuBinding
    private lateinit var bottomSheetDialogFilecardItemMenu: BottomSheetDialog
    private var mMenu: Menu? = null
    private lateinit var dataAdapter: SubLessonFilecardAdapter
    private var baseDialog: AlertDialog? = null
    var actionMode: ActionMode? = null
    /**
     * Cloud id of the lesson from the navigation args; the exams button passes it on.
     */
    private var lessonCloudId: Long = 0
    var isAnonymous: Boolean = false
    var searchView: SearchView? = null
    private var mEditText: TextInputEditText? = null
    var hasVocListFeature: Boolean = false
    private var hasNoSharingFeature: Boolean = false
    private var hasOwnContentInCommercialFeature: Boolean = false
    private var hasCanNotCreateContentFeature: Boolean = false
    private var hasCreateVocabCardsFeature: Boolean = false
    private var hasVocabScanListFeature: Boolean = false
    private lateinit var broadcastReceiver: BroadcastReceiver
    private var snackbar: Snackbar? = null
    /**
     * Category id of the shown lesson from the navigation args; only the exams button intent reads
     * this field, while other methods read fkCategoryId from the args again.
     */
    private var categoryId: Long = 0
    /**
     * Holds the id returned by a filecard editor until the next list update selects that card; it
     * is then reset to null so later updates fall back to the stored selection.
     */
    private var newOrEditedFilecardId: Long? = null

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment reaches STARTED. Every editor started from this fragment (new text,
     * multiple-choice or vocab card, and editing an existing one) reports back here.
     */
    val editorCallback = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra gives -1, which never matches a filecard id, so the observer then
            // selects position 0.
            newOrEditedFilecardId = result.data?.getLongExtra("newFilecardId", -1L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter is created once per fragment instance rather than per view. A view rebuilt
        // from the back stack therefore reuses it, including its selectedItems.
        dataAdapter = SubLessonFilecardAdapter(ArrayList(), this, this, this)
        // Registered only between onResume and onPause. After a successful sync, whether reported
        // loudly or quietly, it reloads both sublessons and filecards; any other message id, or a
        // missing one (-1), is ignored.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val msgid = intent?.getIntExtra("INTENT_MSG_KEY", -1)
                if (msgid == BYSynchronizerService.MSG_SYNC_SUCCEEDED || msgid == BYSynchronizerService.MSG_SYNC_SUCCEEDED_QUIET) {
                    loadFilecardsAndSubLessons(true, true)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSublessonFilecardListBinding.inflate(inflater, container, false)
        // Data-binding expressions read LiveData from shareViewModel, so they are tied to the
        // view's lifecycle and not to the fragment's, which outlives the view on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.shareViewModel = shareViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each SubLessonFilecardFragmentArgs.fromBundle call parses the same bundle again. Without
        // arguments, the title, ids and the exam check are all skipped and the fields stay 0.
        arguments?.let {
            setTitleToActionBar(SubLessonFilecardFragmentArgs.fromBundle(it).fragmentName)
            val learnGroupRef = SubLessonFilecardFragmentArgs.fromBundle(it).learnGroupRef
            lessonCloudId = SubLessonFilecardFragmentArgs.fromBundle(it).cloudId
            categoryId = SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId
            shareViewModel.hasLearnGroupExam(learnGroupRef)
        }
        binding.dataListView.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = dataAdapter
            // The divider takes its orientation from a fresh LinearLayoutManager, whose default is
            // vertical, to match the list's manager.
            rv.addItemDecoration(DividerItemDecoration(rv.context, LinearLayoutManager(context).orientation))
        }

        // Opens the learning selection with this lesson preselected; without arguments the extra
        // is left out.
        binding.floatingActionButtonSublesson.setOnClickListener {
            val intent = Intent(activity, BYLearnSelectionActivity::class.java).apply {
                arguments?.let {
                    putExtra(
                        "PreSelectionLessonId",
                        SubLessonFilecardFragmentArgs.fromBundle(it).lessonId
                    )
                }
            }
            startActivity(intent)
        }

        bottomSheetDialogFilecardItemMenu = BottomSheetDialog(requireContext())
        // Each sheet is inflated against the root constraint layout without attaching to it, so
        // layout params resolve correctly while configureForCatalog supplies the real parent.
        bottomSheetDialogFilecardItemMenuBinding =
            BottomSheetFilecardItemMenuBinding.inflate(layoutInflater, binding.constraintSublesson, false)
        bottomSheetDialogFilecardItemMenu.configureForCatalog(bottomSheetDialogFilecardItemMenuBinding.root)
        bottomSheetDialogLessonItemMenu = BottomSheetDialog(requireContext())
        bottomSheetDialogLessonItemMenuBinding =
            BottomSheetLessonItemMenuBinding.inflate(layoutInflater, binding.constraintSublesson, false)
        bottomSheetDialogLessonItemMenu.configureForCatalog(bottomSheetDialogLessonItemMenuBinding.root)
        bottomSheetDialogSortMenu = BottomSheetDialog(requireContext())
        bottomSheetDialogSortMenuBinding =
            BottomSheetCatalogSortMenuBinding.inflate(layoutInflater, binding.constraintSublesson, false)
        bottomSheetDialogSortMenu.configureForCatalog(bottomSheetDialogSortMenuBinding.root)
        bottomSheetDialogNewFilecardMenu = BottomSheetDialog(requireContext())
        bottomSheetDialogNewFilecardMenuBinding =
            BottomSheetNewFilecardMenuBinding.inflate(layoutInflater, binding.constraintSublesson, false)
        bottomSheetDialogNewFilecardMenu.configureForCatalog(bottomSheetDialogNewFilecardMenuBinding.root)
        setBottomSheetDialogNewFilecardClickListener()
        setSortMenu()
        observeViewModel()
        // Restores multi-select after recreation. startActionMode calls onCreateActionMode, which
        // clears selectedItems, so the saved selection has to be assigned after that call or it
        // would be wiped.
        savedInstanceState?.let {
           if(Flags.isMultiSelectionEnabled && it.getBoolean("isOnActionMode")){
               actionMode = view.startActionMode(this)
               // The cast relies on the saved list holding the adapter's Parcelable lesson and
               // filecard models.
               dataAdapter.selectedItems = it.getParcelableArrayList<Parcelable>("selectedItems") as MutableList<Any>
               actionModeSelectedSize(dataAdapter.selectedItems.size)
           }
        }

        binding.examsButton.setOnClickListener {
            val intent = Intent(activity, BYExamsWebViewActivity::class.java).apply {
                putExtra("categoryId", categoryId)
                putExtra("lessonCloudId", lessonCloudId)
            }
            startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Flags.isMultiSelectionEnabled is shared adapter state that onCreateActionMode and
        // onDestroyActionMode switch, so it tells whether the action mode was open.
        outState.putBoolean("isOnActionMode", Flags.isMultiSelectionEnabled)
        // The cast requires selectedItems to be an ArrayList of Parcelable models, or it throws at
        // save time.
        outState.putParcelableArrayList("selectedItems", dataAdapter.selectedItems as ArrayList<out Parcelable>)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so placeholders, features and the anonymous flag are refreshed
        // each time the user comes back, for example from an editor.
        loadContent()
        // Receiver, orientation listener and panel listener are added here and removed in onPause
        // in the same pairs, so none outlives the visible state.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            broadcastReceiver, IntentFilter("updateBroadcast")
        )
        (activity as BYCatalogActivity).apply {
            callback.addOnOrientationListener(this@SubLessonFilecardFragment)
            binding.slidingPaneLayout.addPanelSlideListener(this@SubLessonFilecardFragment)
        }

    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        // Dismissing in code fires DISMISS_EVENT_MANUAL, which the snackbar callbacks do not treat
        // as a confirmed delete. Only the field is cleared there, and the two calls below then
        // deal with all items still hidden.
        snackbar?.dismiss()
        shareViewModel.removeAllHiddenFilecards()
        shareViewModel.removeAllHiddenLessons()
        (activity as BYCatalogActivity).apply {
            callback.removeOnOrientationListener(this@SubLessonFilecardFragment)
            binding.slidingPaneLayout.removePanelSlideListener(this@SubLessonFilecardFragment)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.catalog_sublesson_menu, menu)
        setMenuItemsVisibility(menu)
        // The search view is taken from the menu item each time the menu is inflated, so the field
        // always refers to the current menu's instance.
        searchView = menu.findItem(R.id.menu_search_category)?.actionView as SearchView?
        searchView?.imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(s: String): Boolean {
                activity?.dismissKeyboard()
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Text changes that arrive while the search view is iconified leave the list
                // unfiltered.
                if (searchView?.isIconified == false) {
                    dataAdapter.filter.filter(s)
                }
                return true
            }
        })

        // Focus gained removes the back button from the action bar; focus lost rebuilds the
        // options menu through invalidateOptionsMenu.
        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            when {
                hasFocus ->
                    deleteBackButtonToActionBar()
                !hasFocus ->
                    invalidateOptionsMenu()
            }
        }

        searchView?.setOnCloseListener {
            // Puts the adapter's unfiltered copy back into its data. Returning false lets
            // SearchView go on with its own close handling.
            dataAdapter.updateData(dataAdapter.copy)
            searchView?.onActionViewCollapsed()
            invalidateOptionsMenu()
            false
        }
        mMenu = menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.delete_sublesson -> {
                // Delete in the overflow menu does not delete anything directly; it opens the
                // multi-select action mode, and onActionItemClicked carries out the deletion.
                actionMode = view?.startActionMode(this)
                true
            }

            R.id.create_sublesson -> {
                showDialogForCreating()
                true
            }

             R.id.scann_voc_list -> {
                addNewVocList()
                true
            }

            R.id.create_filecard -> {
                bottomSheetDialogNewFilecardMenu.show()
                true
            }

            R.id.share_in_lesson -> {
                shareLesson()
                true
            }

            R.id.statistics -> {
                showStatistics()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fills the shimmer container with one lesson placeholder per expected sublesson and a bounded
     * number of filecard placeholders. It then requests features (whose observer triggers the real
     * load) and the anonymous flag.
     */
    private fun loadContent() {
        arguments?.let {
            val lessonCount = SubLessonFilecardFragmentArgs.fromBundle(it).lessonCount
            val fileCardCount = SubLessonFilecardFragmentArgs.fromBundle(it).filecardCount
            val inflater = LayoutInflater.from(binding.sublessonFilecardShimmerLinearLayout.context)
            // Each resume replaces the previous placeholders instead of adding to them.
            binding.sublessonFilecardShimmerLinearLayout.removeAllViews()
            for (i in 0 until lessonCount) {
                inflater.inflate(
                    R.layout.placeholder_category_lesson_layout,
                    binding.sublessonFilecardShimmerLinearLayout
                )
            }
            // && binds tighter than ||, so the count is used when it lies in 1..20 or when any
            // sublessons exist; otherwise 20 is used. Examples: 5 cards, 0 lessons gives 5; 0
            // cards, 0 lessons gives 20; 50 cards, 0 lessons gives 20; 50 cards, 3 lessons gives
            // 50; 0 cards, 2 lessons gives 0.
            for (i in 0 until (fileCardCount.takeIf { it <= 20 && it != 0 || lessonCount != 0 } ?: 20)) {
                inflater.inflate(
                    R.layout.placeholder_filecard_layout,
                    binding.sublessonFilecardShimmerLinearLayout
                )
            }
        }
        dataAdapter.notifyDataSetChanged()
        shareViewModel.loadFeatures()
        shareViewModel.isUserAnonymous()
    }

    /**
     * Moves the adapter highlight from the old selectedPosition to pos by redrawing both rows.
     * Only with smooth set does it scroll, aiming to place pos about half a screen below the top.
     */
    private fun scrollToSelection(pos: Int, smooth: Boolean) {
        val smoothScroller = object : LinearSmoothScroller(activity) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }

        dataAdapter.notifyItemChanged(dataAdapter.selectedPosition)
        dataAdapter.selectedPosition = pos
        dataAdapter.notifyItemChanged(dataAdapter.selectedPosition)

        if (smooth) {
            val layoutManager = binding.dataListView.layoutManager as LinearLayoutManager
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // Half the number of visible rows. Example: rows 10..20 visible gives 5; pos 30
            // targets 25, which SNAP_TO_START puts at the top so 30 lands near the middle. For pos
            // 3, min(3, 5) gives target 0 and never a negative index.
            val centerItem = (lastVisible - firstVisible) / 2
            smoothScroller.targetPosition = pos - min(pos, centerItem)
            binding.dataListView.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Decides which of the five content-changing menu items show, based on the exam and commercial
     * flags, whether this level lists filecards or lessons, the feature flags, and the lesson's
     * filecard count. When arguments are missing, the menu XML defaults stay.
     */
    private fun setMenuItemsVisibility(menu: Menu) {
        val createSublessonMenuItem =  menu.findItem(R.id.create_sublesson)
        val addFileCard = menu.findItem(R.id.create_filecard)
        val deleteCatalogActionModeMenuItem = menu.findItem(R.id.delete_sublesson)
        val shareInSubLessonMenuItem =  menu.findItem(R.id.share_in_lesson)
        val vocListMenuItem =  menu.findItem(R.id.scann_voc_list)

        val list = listOf(createSublessonMenuItem, addFileCard, deleteCatalogActionModeMenuItem, shareInSubLessonMenuItem, vocListMenuItem)

        arguments?.let {
            val isExam = SubLessonFilecardFragmentArgs.fromBundle(it).isExam
            val isCommercial = SubLessonFilecardFragmentArgs.fromBundle(it).isCommercial
            val behaveLikeACategory = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeACategory
            val behaveLikeARootLesson = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeARootLesson
            val isFilecardList = !behaveLikeACategory && !behaveLikeARootLesson
            val cardCount = MeltaVex2.dataManager().lessonDAOKt
                .getFilecardCount(SubLessonFilecardFragmentArgs.fromBundle(it).lessonId, true)
            // Named isCloudCategory, this is true when getFilecardCount reports 0 for the lesson.
            // It hides the share item here, and the same test hides share on each lesson row.
            val isCloudCategory = cardCount == 0

            // The vocab scanner needs the scan-list feature, the OCR build flag, a filecard-level
            // list and permission to create content.
            val allowVocabScannerAccess = hasVocabScanListFeature && BuildConfig.ENABLE_OCR_VOC_LIST && isFilecardList && !hasCanNotCreateContentFeature

            vocListMenuItem.isVisible = allowVocabScannerAccess
            shareInSubLessonMenuItem.isVisible = !isAnonymous && !hasNoSharingFeature && !isCommercial && !isCloudCategory

            // The first branch covers ordinary own content: only the add-filecard visibility is
            // set, true at filecard level. The second is reached only when the first failed, so
            // the list is commercial or creation is forbidden. A commercial filecard list with the
            // own-content feature hides share and create-sublesson; a non-commercial list that
            // lands here keeps its items and is handled by the check below. All else, such as
            // exams or commercial content without the feature, hides all five items.
            when {

                (!isExam && !isCommercial && !hasCanNotCreateContentFeature) -> {
                    addFileCard.isVisible = isFilecardList
                }

                (isExam.not() && isFilecardList) && (!isCommercial || hasOwnContentInCommercialFeature) -> {
                    if (isCommercial && hasOwnContentInCommercialFeature) {
                        shareInSubLessonMenuItem.isVisible = false
                        createSublessonMenuItem.isVisible = false
                    }
                }

                else -> {
                    for (item in list) {
                        item.isVisible = false
                    }
                }
            }

            // Applied after the when, so a user who may not create content never sees add, create
            // or delete, whichever branch ran.
            if(hasCanNotCreateContentFeature){
                addFileCard.isVisible = false
                createSublessonMenuItem.isVisible = false
                deleteCatalogActionModeMenuItem.isVisible = false
            }
        }
    }

    /**
     * Only the id, name, counts, change flag and cloud id of the clicked sublesson are forwarded.
     * Category, exam and commercial values come from this fragment's own arguments in
     * goToSubLessonsFilecards.
     */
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
        // Collapsing the search first means the next level does not open with this level's filter
        // still active.
        searchView?.onActionViewCollapsed()
        activity?.dismissKeyboard()
        goToSubLessonsFilecards(
            id,
            name,
            lessonCount,
            filecardCount,
            isChanged,
            cloudId
        )
    }

    /**
     * Called each time the sort sheet opens, which rebinds the three entries; setting a click
     * listener replaces the previous one, so listeners do not pile up.
     */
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
     * Tapping the active ascending sort switches to descending; any other current value selects
     * ascending. Example: NAME_ASC then tapping name gives NAME_DESC; LAST_MODIFIED_DESC then
     * tapping name gives NAME_ASC. With no stored sort value nothing is applied, but the sheet
     * still closes.
     */
    private fun updateSort(
        sortTypeAsc: SortType,
        sortTypeDesc: SortType
    ) {
        var sortType: SortType = sortTypeAsc
        getSortValue()?.let {
            if (it == sortTypeAsc) {
                sortType = sortTypeDesc
            }
            setSortViews(
                binding.sortSublesson.sortTextview,
                binding.sortSublesson.sortImageview,
                sortType
            )
            shareViewModel.sort(sortType)
        }
        bottomSheetDialogSortMenu.dismiss()
    }

    /**
     * The listeners are rebound with this position on every open, because the single shared sheet
     * serves every lesson row.
     */
    override fun onClickItemMenu(
        id: Long,
        name: String,
        position: Int
    ) {
        setBottomSheetDialogLessonItemClickListener(position)
        bottomSheetDialogLessonItemMenu.show()
    }

    /**
     * The three entries differ only in the editor activity. Each passes the current lesson as
     * parentLesson and starts through editorCallback, so a saved card is selected once the list
     * reloads.
     */
    private fun setBottomSheetDialogNewFilecardClickListener() {
        bottomSheetDialogNewFilecardMenuBinding.addTextFilecard.setOnClickListener {
            val bundle = Bundle()
            arguments?.let {
                bundle.putLong("parentLesson", SubLessonFilecardFragmentArgs.fromBundle(it).lessonId)
            }
            val intent = Intent(activity, BYTextFilecardWebViewFormActivity::class.java)
            intent.putExtras(bundle)
            editorCallback.launch(intent)
            bottomSheetDialogNewFilecardMenu.dismiss()
        }
        bottomSheetDialogNewFilecardMenuBinding.addMultipleChoiceFilecard.setOnClickListener {
            val bundle = Bundle()
            arguments?.let {
                bundle.putLong("parentLesson", SubLessonFilecardFragmentArgs.fromBundle(it).lessonId)
            }
            val intent = Intent(activity, BYMCFilecardWebViewFormActivity::class.java)
            intent.putExtras(bundle)
            editorCallback.launch(intent)
            bottomSheetDialogNewFilecardMenu.dismiss()
        }
        bottomSheetDialogNewFilecardMenuBinding.addVocabFilecard.setOnClickListener {
            val bundle = Bundle()
            arguments?.let {
                bundle.putLong("parentLesson", SubLessonFilecardFragmentArgs.fromBundle(it).lessonId)
            }
            val intent = Intent(activity, BYVocabFilecardWebViewFormActivity::class.java)
            intent.putExtras(bundle)
            editorCallback.launch(intent)
            bottomSheetDialogNewFilecardMenu.dismiss()
        }
    }

    /**
     * Looks up the row at position and treats it as a lesson; callers pass positions of lesson
     * rows only. The share entry is hidden for anonymous users, for the no-sharing feature, and
     * when the lesson has no filecards.
     */
    private fun setBottomSheetDialogLessonItemClickListener(position: Int) {
        val isCloudCategory = MeltaVex2.dataManager().lessonDAOKt
            .getFilecardCount((dataAdapter.data[position] as BYLessonDataModel).lessonId, true) == 0

        bottomSheetDialogLessonItemMenuBinding.shareLessonItem.visibility =
           if (isAnonymous || hasNoSharingFeature || isCloudCategory ) View.GONE else View.VISIBLE

        bottomSheetDialogLessonItemMenuBinding.deleteLessonItem.setOnClickListener {
            removeSubLesson(position)
            bottomSheetDialogLessonItemMenu.dismiss()
        }
        bottomSheetDialogLessonItemMenuBinding.editLessonItem.setOnClickListener {
            showDialogForRenaming(position)
            bottomSheetDialogLessonItemMenu.dismiss()
        }
        bottomSheetDialogLessonItemMenuBinding.shareLessonItem.setOnClickListener {
            shareViewModel.isShareable(dataAdapter.data[position] as BYLessonDataModel)
            bottomSheetDialogLessonItemMenu.dismiss()
        }
        bottomSheetDialogLessonItemMenuBinding.lessonName.text = (dataAdapter.data[position] as BYLessonDataModel).name
    }

    override fun onClickFilecardItemMenu(fileCardId: Long, fileCardQuestion: String, position: Int) {
        setBottomSheetDialogFilecardClickListener(position)
        bottomSheetDialogFilecardItemMenu.show()
    }

    override fun onClickFilecardFavoriteItem(filecard: BYFilecardDataModel, position: Int) {
        setFavourite(filecard, position)
    }

    /**
     * Shows or hides edit and delete for the tapped card, binds both to this position, and shows
     * the card text in the sheet header.
     */
    private fun setBottomSheetDialogFilecardClickListener(position: Int) {

        val filecard = dataAdapter.data[position] as BYFilecardDataModel

        //Depended upon the given parameters the buttons of the Filecard menu will be shown or hidden
        val isEditable: Boolean = filecardIsEditable(filecard)
        val isDeletable: Boolean = filecardIsDeletable(filecard)
        // Set the visibility of the edit and delete buttons
        bottomSheetDialogFilecardItemMenuBinding.editFilecardItem.visibility = if(isEditable) View.VISIBLE else View.GONE
        bottomSheetDialogFilecardItemMenuBinding.deleteFilecardItem.visibility = if(!isDeletable) View.GONE else View.VISIBLE


        bottomSheetDialogFilecardItemMenuBinding.deleteFilecardItem.setOnClickListener {
            removeFilecard(position)
            bottomSheetDialogFilecardItemMenu.dismiss()
        }
        bottomSheetDialogFilecardItemMenuBinding.editFilecardItem.setOnClickListener {
            editFileCard(position)
            bottomSheetDialogFilecardItemMenu.dismiss()
        }
        bottomSheetDialogFilecardItemMenuBinding.filecardQuestion.setHtmlText(dataAdapter.filecardText(dataAdapter.data[position] as BYFilecardDataModel))
    }

    /**
     * Cloze cards and exam cards are never editable. A commercial card is editable only when the
     * user has the own-content feature and the card is not shared. Example: a commercial, unshared
     * card with the feature is editable; the same card when shared is not.
     */
    private fun filecardIsEditable(fileCard: BYFilecardDataModel) : Boolean{
        return !(
                fileCard is BYClozeCardDataModel ||
                        fileCard.categoryType == CategoryType.EXAM ||
                        (fileCard.categoryType == CategoryType.COMMERCIAL && !(hasOwnContentInCommercialFeature && !fileCard.isShared)))
    }
    /**
     * Same rule as filecardIsEditable except that cloze cards may be deleted.
     */
    private fun filecardIsDeletable(fileCard: BYFilecardDataModel) : Boolean{
        return !(
                fileCard.categoryType == CategoryType.EXAM ||
                (fileCard.categoryType == CategoryType.COMMERCIAL && !(hasOwnContentInCommercialFeature && !fileCard.isShared)))
    }

    /**
     * getEditorIntent builds the intent from the card; the result comes back through
     * editorCallback like a new card's result does.
     */
    private fun editFileCard(position: Int) {
        val filecard = dataAdapter.data[position] as BYFilecardDataModel
        activity?.let {
            editorCallback.launch(
                BYAbstractWebViewFormActivity.getEditorIntent(
                    it, filecard
                )
            )
        }
    }

    /**
     * Needs both the voc-list and create-vocab-cards features; if either is missing, the
     * premium-feature dialog is shown.
     */
    private fun addNewVocList() {
        if (hasVocListFeature && hasCreateVocabCardsFeature) {
            val bundle = Bundle()
            arguments?.let {
                bundle.putLong("lessonId", SubLessonFilecardFragmentArgs.fromBundle(it).lessonId)
            }
            bundle.putBoolean("isVoclistMode", true)
            val intent = Intent(activity, RNOCRActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        } else
            showDialogForUnauthorizedFeature()
    }

    /**
     * Builds a lesson model for the lesson this screen shows, from the navigation args, marked as
     * user content. The isShareable observer then starts the actual share when the view model
     * allows it.
     */
    private fun shareLesson() {
        arguments?.let {
            val lessonId: Long = SubLessonFilecardFragmentArgs.fromBundle(it).lessonId
            val fkCategoryId: Long = SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId
            val isChanged: Boolean = SubLessonFilecardFragmentArgs.fromBundle(it).isChanged
            val cloudId = SubLessonFilecardFragmentArgs.fromBundle(it).cloudId
            val fragmentName = SubLessonFilecardFragmentArgs.fromBundle(it).fragmentName
            shareViewModel.isShareable(BYLessonDataModel(lessonId, fkCategoryId, fragmentName, cloudId,
                isChanged, categoryType = CategoryType.USER))
        }

    }

    /**
     * Example: three selected items give "3 " followed by the selected string.
     */
    override fun actionModeSelectedSize(selectedSize: Int) {
        actionMode?.subtitle = "$selectedSize ${getString(R.string.selected)}"
    }

    private fun setSortMenu() {
        val sortValue: SortType? = getSortValue()
        binding.sortSublesson.let {
            it.sortTextview.text = setSortTextView(sortValue)
            it.sortImageview.setImageDrawable(setSortImageViewForLayout(sortValue))
            // Listeners and the sheet's marks are refreshed on every open, so the sheet reflects
            // the sort value current at that moment.
            it.root.setOnClickListener {  _ ->
                setBottomSheetDialogSortClickListener()
                setSortMenuVisibilityAndImage(bottomSheetDialogSortMenuBinding, getSortValue())
                bottomSheetDialogSortMenu.show()
            }
        }

    }

    /**
     * Flips the flag on the model held in the adapter, stores it through the view model, and
     * redraws only that row.
     */
    private fun setFavourite(fileCard: BYFilecardDataModel, position: Int) {
        fileCard.isFavourite = !fileCard.isFavourite
        shareViewModel.setFavourite(fileCard)
        dataAdapter.notifyItemChanged(position)
    }

    /**
     * Hides the lesson at once and keeps the deletion pending behind an undo snackbar. Undo
     * restores it at its old adapter position. Only swipe, timeout, or being replaced by another
     * snackbar commits removeLesson; tapping undo gives DISMISS_EVENT_ACTION and skips it.
     */
    fun removeSubLesson(position: Int) {
        val removedLesson = dataAdapter.data[position] as BYLessonDataModel
        shareViewModel.hideLesson(removedLesson)
        snackbar = Snackbar.make(
            requireView(),
            "${removedLesson.name} ${resources.getString(R.string.deleted)}",
            Snackbar.LENGTH_LONG
        ).setAction(resources.getString(R.string.undo)) {
            shareViewModel.undoHideLesson(removedLesson, position)
        }
        snackbar?.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE == event ||
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT == event ||
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE == event
                ) {
                    // Before the permanent delete, an open search is closed and the menu rebuilt,
                    // so a filtered list is not left holding the deleted item.
                    searchView?.let {
                        it.close()
                        invalidateOptionsMenu()
                    }

                    shareViewModel.removeLesson(removedLesson)
                }
                // Cleared on every dismissal, so onPause does not try to dismiss a snackbar that
                // is already gone.
                snackbar = null
            }
        })
        snackbar?.show()
    }

    /**
     * Works like removeSubLesson, but undo needs the card's index among filecards. Example:
     * position 7 with 2 sublessons in the adapter restores at filecard index 5.
     */
    fun removeFilecard(position: Int) {
        val removedFilecard = dataAdapter.data[position] as BYFilecardDataModel
        // Clears the tablet selection mark so the removed card is not shown as selected if undo
        // brings it back.
        removedFilecard.isOnTabletSelected = false
        val subLessonsCount = dataAdapter.data.filterIsInstance<BYLessonDataModel>().size
        val removedFilecardPos = position - subLessonsCount
        shareViewModel.hideFilecard(removedFilecard)
        snackbar = Snackbar.make(
            requireView(),
            "${Jsoup.parse(removedFilecard.question).text()} ${resources.getString(R.string.deleted)}",
            Snackbar.LENGTH_LONG
        )
            .setAction(resources.getString(R.string.undo)) {
                shareViewModel.undoHideFilecard(removedFilecard, removedFilecardPos)
            }
        snackbar?.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE == event ||
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT == event ||
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE == event
                ) {
                    searchView?.let {
                        it.close()
                        invalidateOptionsMenu()
                    }
                    shareViewModel.removeFilecard(removedFilecard)
                }
                snackbar = null
            }
        })
        snackbar?.show()
    }

    private fun observeViewModel() {
        // Placeholders shimmer while loading, and the shimmer is started only once. When loading
        // ends, the intro tour may start after a delay.
        shareViewModel.dataIsLoading.observe(viewLifecycleOwner) {
            if (it) {
                if (!binding.shimmerFrameLayoutSublessonFilecard.isShimmerStarted) {
                    binding.shimmerFrameLayoutSublessonFilecard.startShimmer()
                }
            } else {
                binding.shimmerFrameLayoutSublessonFilecard.stopShimmer()
                startTourGuideWithDelay()
            }
        }

        // On every new combined list the adapter is replaced. If an editor just returned a card id
        // and the list has filecards, that card is selected; otherwise the stored selection is
        // highlighted again without scrolling.
        shareViewModel.sublessonsAndFilecards.observe(viewLifecycleOwner) { sublessonAndFilecards ->
            sublessonAndFilecards?.let {
                dataAdapter.updateData(it.toMutableList())
                // The run block returns Unit, which is not null, so the elvis branch runs only
                // when no id is pending or the list has no filecards.
                newOrEditedFilecardId?.takeIf { _ ->
                    sublessonAndFilecards.filterIsInstance<BYFilecardDataModel>().isNotEmpty()
                }?.run {
                    // indexOfFirst returns an adapter position, and setSelectedPos turns it into a
                    // filecard index. A missing card gives -1, which max changes to 0.
                    val filecardIndex = it.indexOfFirst { byFilecardDataModel ->
                        byFilecardDataModel is BYFilecardDataModel && byFilecardDataModel.filecardId == newOrEditedFilecardId
                    }
                    setSelectedPos(max(0, filecardIndex))
                    newOrEditedFilecardId = null
                } ?: run {
                    val subLessonCount = shareViewModel.sublessons.value?.size ?: 0
                    val selectedPos: Int = shareViewModel.selectedPos.value?.first ?: 0
                    // The stored selection is a filecard index, so the sublesson count is added.
                    // Example: index 2 behind 3 sublessons highlights row 5.
                    scrollToSelection(selectedPos + subLessonCount, false)
                }

                arguments?.let {
                    // The learn button shows only when the lesson has filecards according to the
                    // DAO and the list is not empty.
                    when {
                        (MeltaVex2.dataManager().lessonDAOKt
                            .getFilecardCount(
                                SubLessonFilecardFragmentArgs.fromBundle(it).lessonId, true
                            ) != 0 && sublessonAndFilecards.isNotEmpty()) -> {
                            binding.floatingActionButtonSublesson.show()
                        }
                        else -> {
                            binding.floatingActionButtonSublesson.hide()
                        }
                    }
                }
            }
        }

        // Each LiveData event is consumed once, so a view recreated later does not share, show an
        // error or reload again for an old event.
        shareViewModel.isShareable.observe(viewLifecycleOwner) { value ->
            value.consume { shareable ->
                if (shareable.first) {
                    shareViewModel.shareLesson(shareable.second)
                }
            }
        }
        shareViewModel.shareLessonContent.observe(viewLifecycleOwner) { value ->
            value.consume { content ->
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                }
                // A null chooser title lets the system use its default title.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }
        shareViewModel.showErrorMessage.observe(viewLifecycleOwner) { value ->
            value.consume { message -> showErrorDialog(message) }
        }
        shareViewModel.isUserAnonymous.observe(viewLifecycleOwner) { value ->
            value.consume { anonymous -> isAnonymous = anonymous }
        }
        shareViewModel.reloadSublessons.observe(viewLifecycleOwner) { value ->
            value.consume { loadFilecardsAndSubLessons(true, true) }
        }

        // The value pairs a filecard index with a smooth-scroll flag. Example: with 3 sublessons,
        // (2, true) highlights row 5 and scrolls smoothly to it; a null value gives row 3 without
        // scrolling.
        shareViewModel.selectedPos.observe(viewLifecycleOwner) {

            ((shareViewModel.sublessons.value?.size ?: 0) + (it?.first ?: 0)).let { selected ->
                scrollToSelection(selected, it?.second ?: false)
            }
        }

        // The feature list sets all permission flags, rebuilds the menu with them, and only then
        // loads the lists. Posting null afterwards means a later delivery of the same LiveData,
        // such as after a view rebuild, hits the null check and does nothing.
        shareViewModel.features.observe(viewLifecycleOwner) { features ->
            arguments?.let {
                val isCommercial = SubLessonFilecardFragmentArgs.fromBundle(it).isCommercial

                if (features != null) {
                    // The own-content flag is updated only for commercial lessons with a non-empty
                    // list, so elsewhere it keeps its previous value.
                    if (!features.isEmpty() && isCommercial) {
                        hasOwnContentInCommercialFeature =
                            features.any { feature -> feature == BYFeatureType.OWN_CONTENT_IN_COMMERCIAL.value }
                        dataAdapter.hasOwnContentInCommercial = hasOwnContentInCommercialFeature
                    }
                    hasCanNotCreateContentFeature = features.any {feature -> feature == BYFeatureType.CAN_NOT_CREATE_CONTENT.value}
                    hasCreateVocabCardsFeature = features.any {feature -> feature == BYFeatureType.CREATE_VOCAB_CARDS.value}
                    hasVocListFeature = features.any {feature -> feature == BYFeatureType.VOC_LIST.value}
                    // The scanner is allowed when in-app purchases are not disabled and the
                    // voc-list feature is absent, or when voc-list and create-vocab are both
                    // present. Example: voc-list without create-vocab gives false; no features at
                    // all gives true.
                    hasVocabScanListFeature = !features.any {feature -> feature == BYFeatureType.NO_IN_APP_PURCHASES.value} && !hasVocListFeature
                                        || (hasVocListFeature && hasCreateVocabCardsFeature)
                    hasNoSharingFeature = features.any {feature -> feature == BYFeatureType.NO_SHARING.value}
                    invalidateOptionsMenu()
                    loadFilecardsAndSubLessons(loadFilecards = true, loadSublessons = true)
                    shareViewModel.features.postValue(null)
                }
            }
        }
        shareViewModel.reloadFilecards.observe(viewLifecycleOwner) { value ->
            value.consume { loadFilecardsAndSubLessons(true, false) }
        }
    }

    /**
     * Reads category, lesson and flags from the args each call and passes the current sort value,
     * so every reload applies the latest sort. Missing arguments load nothing.
     */
    private fun loadFilecardsAndSubLessons(loadFilecards: Boolean, loadSublessons: Boolean) {
        arguments?.let {
            val categoryId = SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId
            val lessonId = SubLessonFilecardFragmentArgs.fromBundle(it).lessonId
            val isExam = SubLessonFilecardFragmentArgs.fromBundle(it).isExam
            val isCommercial = SubLessonFilecardFragmentArgs.fromBundle(it).isCommercial
            if (loadSublessons) {
                shareViewModel.loadSublessons(
                    categoryId,
                    lessonId,
                    getSortValue(),
                    isCommercial,
                    isExam
                )
            }
            if (loadFilecards) {
                shareViewModel.loadFilecards(
                    lessonId,
                    getSortValue(),
                    isCommercial,
                    isExam
                )
            }
        }
    }

    private fun showErrorDialog(content: String) {
        val dialog = BaseDialog(requireActivity())
        dialog.setTitle(resources.getString(R.string.error))
        dialog.setPositiveButton(R.string.okButton)
        dialog.setErrorMessage(content)
        baseDialog = dialog.create()

        baseDialog?.show()
    }

    /**
     * Pre-fills the current name and selects it all on focus so typing replaces it. The lambda
     * passed to setShowListenerForEditText reads the field's text when it runs, then renames and
     * dismisses.
     */
    private fun showDialogForRenaming(position: Int) {
        val subLesson = dataAdapter.data[position] as BYLessonDataModel

        val dialog = EditTextDialog(requireActivity())
        dialog.setTitle(
            resources.getString(
                R.string.rename_title,
                resources.getString(R.string.lesson_dialog_header)
            )
        )
        dialog.getEditText()?.setText(subLesson.name)
        dialog.getEditText()?.setSelectAllOnFocus(true)
        mEditText = dialog.getEditText()
        dialog.setNegativeButton(R.string.abortButton)
        dialog.setPositiveButton(R.string.rename_item)
        baseDialog = dialog.create()

        val editText = mEditText
        val alertDialog = baseDialog
        if (editText != null && alertDialog != null) {
            alertDialog.setShowListenerForEditText(editText) {
                shareViewModel.renameLesson(subLesson, editText.text.toString())
                alertDialog.dismiss()
            }
        }

        baseDialog?.show()
    }

    /**
     * Creates a sublesson under the current lesson and category with the typed name; without
     * arguments the dialog only closes.
     */
    private fun showDialogForCreating() {
        val dialog = EditTextDialog(requireActivity())
        dialog.setTitle(resources.getString(R.string.catalog_new_lesson))
        dialog.getEditText()?.requestFocus()
        mEditText = dialog.getEditText()
        dialog.setNegativeButton(R.string.abortButton)
        dialog.setPositiveButton(R.string.save)
        baseDialog = dialog.create()

        val editText = mEditText
        val alertDialog = baseDialog
        if (editText != null && alertDialog != null) {
            alertDialog.setShowListenerForEditText(editText) {
                arguments?.let {
                    shareViewModel.createSublesson(
                        editText.text.toString(),
                        SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId,
                        SubLessonFilecardFragmentArgs.fromBundle(it).lessonId
                    )
                }
                alertDialog.dismiss()
            }
        }

        baseDialog?.show()
    }

    /**
     * Each plural string gets the count as quantity and twice as format arguments. Confirming
     * hides the selected cards and lessons, removes them through the view model, and ends the
     * action mode, which clears the selection marks.
     */
    private fun showDialogForConfirmDelete(mode: ActionMode?) {
        val dialog = BaseDialog(requireActivity())
        dialog.setTitle(
            resources.getString(
                R.string.confirm_delete_selected_sublessons,
                resources.getQuantityString(
                    R.plurals.lessons,
                    dataAdapter.selectedItems.count {it is BYLessonDataModel},
                    dataAdapter.selectedItems.count {it is BYLessonDataModel},
                    dataAdapter.selectedItems.count {it is BYLessonDataModel}
                ),
                resources.getQuantityString(
                    R.plurals.filecards,
                    dataAdapter.selectedItems.count {it is BYFilecardDataModel},
                    dataAdapter.selectedItems.count {it is BYFilecardDataModel},
                    dataAdapter.selectedItems.count {it is BYFilecardDataModel}
                )
            )
        )
        dialog.setNegativeButton(R.string.abortButton)
        dialog.setPositiveButton(R.string.delete) {
            shareViewModel.hideFilecardList(dataAdapter.selectedItems.filterIsInstance<BYFilecardDataModel>())
            shareViewModel.hideLessonList(dataAdapter.selectedItems.filterIsInstance<BYLessonDataModel>())
            shareViewModel.removeList(dataAdapter.selectedItems)
            mode?.finish()
        }
        baseDialog = dialog.create()
        baseDialog?.show()
    }

    private fun showDialogForUnauthorizedFeature() {
        activity?.showPremiumFeatureRequiredDialog()
    }

    /**
     * Without arguments, subject, lesson and name are all passed as null.
     */
    private fun showStatistics() {
        val subjectId: Long?
        val lessonId: Long?
        val name: String?
        arguments.let {
            subjectId = it?.let { SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId }
            lessonId = it?.let { SubLessonFilecardFragmentArgs.fromBundle(it).lessonId }
            name = it?.let { SubLessonFilecardFragmentArgs.fromBundle(it).fragmentName }
        }

        BYStatisticsActivity.openStatistics(
            requireActivity(),
            subjectId,
            lessonId,
            name
        )
    }

    /**
     * Opening the sliding pane fires onPanelOpened, which hides this fragment's options menu while
     * the detail is shown.
     */
    override fun onClickFilecard(filecard: BYFilecardDataModel, position: Int) {
        searchView?.onActionViewCollapsed()
        activity?.dismissKeyboard()
        setSelectedPos(position)
        (requireActivity() as BYCatalogActivity).binding.slidingPaneLayout.open()
    }

    /**
     * Turns an adapter position into a filecard index. postValue delivers it later on the main
     * thread, and the selectedPos observer adds the sublesson count back. Example: adapter
     * position 5 with 3 sublessons posts (2, false).
     */
    private fun setSelectedPos(pos: Int) {
        val subLessonCount = shareViewModel.sublessons.value?.size ?: 0
        shareViewModel.selectedPos.postValue(Pair(pos - subLessonCount, false))
    }

    private fun goToSubLessonsFilecards(
        id: Long,
        title: String,
        lessonCount: Int,
        fileCardCount: Int,
        isChanged: Boolean,
        cloudId: Long
    ) {
        // Navigates to another instance of this fragment for the clicked sublesson, passing on
        // this level's behaveLikeACategory flag, category id and exam and commercial flags.
        arguments?.let {
            val isExam = SubLessonFilecardFragmentArgs.fromBundle(it).isExam
            val isCommercial = SubLessonFilecardFragmentArgs.fromBundle(it).isCommercial
            val categoryId = SubLessonFilecardFragmentArgs.fromBundle(it).fkCategoryId
            findNavController().safeNavigate(
                SubLessonFilecardFragmentDirections.actionSublessonFilecardFragmentSelf(
                    SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeACategory,
                    id,
                    title,
                    lessonCount,
                    fileCardCount,
                    isChanged,
                    cloudId,
                    categoryId,
                    isExam,
                    isCommercial
                )
            )
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The checked state works as a select-all toggle. It is first brought in line with the
            // real selection: everything selected gives checked, nothing selected gives unchecked.
            // A checked item then clears all marks and unchecks; an unchecked item marks
            // everything and checks.
            R.id.menu_catalog_select_all_action_mode -> {
                if (dataAdapter.data.size == dataAdapter.selectedItems.size && !item.isChecked) {
                    item.isChecked = true
                } else if (dataAdapter.selectedItems.size == 0 && item.isChecked) {
                    item.isChecked = false
                }
                when {
                    item.isChecked -> {
                        dataAdapter.data.forEach {

                            when (it) {
                                is BYFilecardDataModel -> {
                                    it.isOnActionModeSelected = false
                                }
                                is BYLessonDataModel -> {
                                    it.isOnActionModeSelected = false
                                }
                            }
                        }
                        dataAdapter.selectedItems.clear()
                        actionModeSelectedSize(dataAdapter.selectedItems.size)
                        dataAdapter.notifyDataSetChanged()
                        item.isChecked = false
                    }

                    !item.isChecked -> {
                        dataAdapter.data.forEach {
                            when (it) {
                                is BYFilecardDataModel -> {
                                    it.isOnActionModeSelected = true
                                }
                                is BYLessonDataModel -> {
                                    it.isOnActionModeSelected = true
                                }
                            }
                        }
                        dataAdapter.selectedItems.clear()

                        // With the own-content feature, only filecards that are not shared go into
                        // the selection used for deletion; otherwise every lesson and filecard
                        // does.
                        if (!hasOwnContentInCommercialFeature) {
                            dataAdapter.selectedItems.addAll(dataAdapter.data.filterIsInstance<BYLessonDataModel>())
                            dataAdapter.selectedItems.addAll(dataAdapter.data.filterIsInstance<BYFilecardDataModel>())
                        } else {
                            dataAdapter.selectedItems.addAll(dataAdapter.data.filterIsInstance<BYFilecardDataModel>().filter { fileCard -> !fileCard.isShared })
                        }
                        actionModeSelectedSize(dataAdapter.selectedItems.size)
                        dataAdapter.notifyDataSetChanged()
                        item.isChecked = true
                    }
                }
            }

            // Delete with nothing selected just closes the mode; otherwise the user must confirm
            // first.
            R.id.menu_catalog_delete_action_mode -> {
                if (dataAdapter.selectedItems.isEmpty()) {
                    mode?.finish()
                    return true
                }
                showDialogForConfirmDelete(mode)
            }
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.menu_catalog_delete, menu)
        // Redrawing lets the rows show their selection controls. The global flag tells the adapter
        // that taps now select rather than open.
        dataAdapter.notifyDataSetChanged()
        dataAdapter.selectedItems.clear()
        Flags.isMultiSelectionEnabled = true
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Keeps delete visible in the action bar instead of the overflow.
        menu?.findItem(R.id.menu_catalog_delete_action_mode)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        mode?.title = resources.getString(R.string.delete)
        return true
    }

    /**
     * Runs on every exit from the mode, whether by back, after a confirmed delete, or after delete
     * with nothing selected. It clears all marks, the subtitle and the global flag, and drops the
     * mode reference.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        dataAdapter.data.forEach {
            when (it) {
                is BYLessonDataModel -> {
                    it.isOnActionModeSelected = false
                }
                is BYFilecardDataModel -> {
                    it.isOnActionModeSelected = false
                }
            }
        }

        dataAdapter.notifyDataSetChanged()
        actionMode?.subtitle = null
        Flags.isMultiSelectionEnabled = false
        actionMode = null
    }

    override fun onClickActionMode(position: Int) {
       dataAdapter.onClickActionMode(position)
    }

    override fun onClickMultimediaLesson(lesson: BYLessonDataModel) {
        // Opens the lesson's media by type. A missing media object or an unknown type falls
        // through to a note dialog.
        when (lesson.media?.type) {
            MultimediaType.EPUB.value -> {
                BYEpubActivity.startEpub(lesson.lessonId, requireContext())
            }
            MultimediaType.VIDEO.value -> {
                BYMediaPlayActivity.startMediaActivity(requireContext(), lesson.mediaName, lesson.media?.cloudId)
            }
            MultimediaType.ATTACHMENT.value -> {
                startAttachment(lesson.media)
            }
            MultimediaType.WEB_BASED_TRAINING.value -> {
                startWebBasedTraining(lesson.media.src, lesson.lessonId)
            }
            else -> {
                val dialog = BaseDialog(requireActivity())
                dialog.setTitle(resources.getString(R.string.note))
                dialog.setMessage(resources.getString(R.string.error_not_supporting_mediatype))
                dialog.setPositiveButton(R.string.okButton)
                baseDialog = dialog.create()
                baseDialog?.show()
            }
        }
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {

    }

    /**
     * While the detail pane is open this fragment contributes no menu items; they come back once
     * the pane closes.
     */
    override fun onPanelOpened(panel: View) {
        setHasOptionsMenu(false)
    }

    override fun onPanelClosed(panel: View) {
        setHasOptionsMenu(true)
    }

    /**
     * The menu shows when both panes fit side by side or the detail pane is closed. Example:
     * slideable and open hides it; not slideable shows it even when open.
     */
    override fun onOrientationChanged(isOpen: Boolean, isSlideable: Boolean) {
        setHasOptionsMenu(!isSlideable || !isOpen)
    }

    /**
     * Set before the delayed start, so later loading-finished events do not start the tour a
     * second time for this fragment instance.
     */
    private var tourGuideStarted = false
    private fun startTourGuideWithDelay() {
        if (shouldShowTourGuide()) {
            tourGuideStarted = true
            // A delay on the lifecycle scope is cancelled if the fragment is destroyed before the
            // second passes.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1000L)
                startTourGuide()
            }
        }
    }

    private fun shouldShowTourGuide(): Boolean {
        // The preference defaults to true, so when it has never been written the tour counts as
        // running.
        val tourRunning = MeltaVex2.applicationContext.getSharedPreferences(
            MeltaVex2.packageName,
            Context.MODE_PRIVATE
        ).getBoolean("introTourRunning", true)

        return BuildConfig.SHOW_INTRO_TOUR && tourRunning && !tourGuideStarted
    }

    /**
     * Chooses the tour for the level shown: category, root lesson, or filecard list. Without
     * arguments the tour is ended.
     */
    private fun startTourGuide() {
        arguments?.let {
            val behaveLikeACategory = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeACategory
            val behaveLikeARootLesson = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeARootLesson

            when {
                behaveLikeACategory -> {
                    BYTourGuide.getInstance().startCategoryListTour(this)
                }
                behaveLikeARootLesson -> {
                    BYTourGuide.getInstance().startLessonListTour(this)
                }
                else -> {
                    BYTourGuide.getInstance().startFilecardListTour(this)
                }
            }
        } ?: run {
            BYTourGuide.getInstance().finishTour(requireActivity())
        }
    }

    /**
     * Returning false when the list is empty tells the tour this step cannot continue here.
     * Otherwise it clicks into the first sublesson, or, at filecard level, opens the first
     * filecard half a second later, falling back to a sublesson when no card exists.
     */
    override fun onFinishTourGuideStep(): Boolean {
        if (dataAdapter.data.isEmpty()) {
            return false
        } else {
            arguments?.let {
                val behaveLikeACategory = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeACategory
                val behaveLikeARootLesson = SubLessonFilecardFragmentArgs.fromBundle(it).behaveLikeARootLesson

                when {
                    behaveLikeACategory || behaveLikeARootLesson -> {
                        stepIntoSubLesson()
                    }
                    else -> {
                        val positionForFilecard = dataAdapter.data.indexOfFirst {
                            // Equivalent to an is check, so subclasses such as cloze cards count
                            // as filecards.
                            BYFilecardDataModel::class.java.isAssignableFrom(it.javaClass)
                        }
                        if (positionForFilecard == -1) {
                            stepIntoSubLesson()
                        } else {
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(500L)
                                continueTourGuideWithFilecard(positionForFilecard)
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Only row 0 is tried, and only if it is laid out and is a lesson row; otherwise the tour
     * ends.
     */
    private fun stepIntoSubLesson() {
        val viewHolderAtIndex = binding.dataListView.findViewHolderForAdapterPosition(0)
        if (viewHolderAtIndex != null && viewHolderAtIndex.itemViewType == Flags.TYPE_LESSON) {
            viewHolderAtIndex.itemView.performClick()
        } else {
            BYTourGuide.getInstance().finishTour(requireActivity())
        }
    }

    /**
     * In landscape both panes are shown, so the tour is only signalled to continue. In portrait
     * the card row is clicked to open its detail; a row not laid out yet ends the tour.
     */
    private fun continueTourGuideWithFilecard(indexOfFirstCard: Int) {
        if (BYViewUtil.isLandscape(activity)) {
            shareViewModel.showTourGuide.postConsumedValue(true)
        } else {
            binding.dataListView.findViewHolderForAdapterPosition(indexOfFirstCard)?.let {
                it.itemView.performClick()
                shareViewModel.showTourGuide.postConsumedValue(true)
            } ?: run {
                BYTourGuide.getInstance().finishTour(requireActivity())
            }
        }
    }

}
