/*
 * Backs a catalog screen that lists a lesson's sublessons and filecards and lets the user hide,
 * undo, delete, rename, favourite, sort and share them. Each action either launches a coroutine on
 * the IO dispatcher that calls a use case and posts the outcome to LiveData, or edits the current
 * list in place. Hidden items are kept in two snapshot lists so that later reloads filter them out
 * until they are deleted or restored. Observers read merged streams for content and loading state,
 * and one-shot events such as share text, errors and reload requests are wrapped in
 * ConsumableValue.
 */
package com.meltavex.meltavex2.features.catalog.framework

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.repository.featureRepository.BYFeatureRepository
import com.meltavex.meltavex2.features.catalog.core.repository.filecardRepository.BYFilecardRepository
import com.meltavex.meltavex2.features.catalog.core.repository.learnGroupRepository.BYLearnGroupExamRepository
import com.meltavex.meltavex2.features.catalog.core.repository.lessonRepository.BYLessonRepository
import com.meltavex.meltavex2.features.catalog.core.repository.userRepository.BYUserRepository
import com.meltavex.meltavex2.features.catalog.core.usecase.feature.GetAllFeatures
import com.meltavex.meltavex2.features.catalog.core.usecase.filecard.GetAllFilecardsForPreview
import com.meltavex.meltavex2.features.catalog.core.usecase.filecard.RemoveFilecard
import com.meltavex.meltavex2.features.catalog.core.usecase.filecard.RemoveLessonFilecardList
import com.meltavex.meltavex2.features.catalog.core.usecase.filecard.SetFavourite
import com.meltavex.meltavex2.features.catalog.core.usecase.filecard.SortFilecards
import com.meltavex.meltavex2.features.catalog.core.usecase.learnGroup.HasLearnGroupExam
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.AddLesson
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.GetAllLessons
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.GetFileCardCount
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.GetLessonCount
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.IsShareable
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.RemoveLesson
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.RenameLesson
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.ShareLesson
import com.meltavex.meltavex2.features.catalog.core.usecase.lessons.SortLessons
import com.meltavex.meltavex2.features.catalog.core.usecase.user.IsUserAnonymous
import com.meltavex.meltavex2.features.catalog.framework.db.LearnGroupExamDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.feature.FeatureDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.filecard.FileCardDbDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.LessonDbDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.user.UserDataSource
import com.meltavex.meltavex2.features.catalog.framework.rest.lesson.LessonRestDataSource
import com.meltavex.meltavex2.features.catalog.framework.rest.lesson.ShareLessonApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds all repositories and use cases itself from the Application context, so no dependencies
 * are injected and each instance owns its own data sources.
 */
class ShareViewModel(application: Application): AndroidViewModel(application) {

    // ----- Properties -----

    private val _coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Filecard use cases and the combined list removal use case share this one repository
     * instance.
     */
    private val _filecardSublessonRepository = BYFilecardRepository(FileCardDbDataSource(context = getApplication()))
    private val _featureRepository = BYFeatureRepository(FeatureDataSource(context = getApplication()))
    /**
     * Lesson reads and writes go through a local database source, and sharing goes through a REST
     * source.
     */
    private val _lessonRepository = BYLessonRepository(
        lessonDataSource = LessonDbDataSource(context = getApplication()),
        lessonRestDataSource = LessonRestDataSource(context = getApplication(), api = ShareLessonApi())
    )
    private val _userRepository = BYUserRepository(
        userDataSource = UserDataSource(context = getApplication())
    )
    private val _learnGroupRepository = BYLearnGroupExamRepository(LearnGroupExamDataSource(getApplication()))

    /**
     * Gathers every use case the screen needs in one holder, and each public method calls through
     * this object.
     */
    private val _useCases = SublessonFilecardUseCases(
        getAllFilecards = GetAllFilecardsForPreview(_filecardSublessonRepository),
        removeFilecard = RemoveFilecard(_filecardSublessonRepository),
        setFavourite = SetFavourite(_filecardSublessonRepository),
        sortFilecards = SortFilecards(),
        getAllFeatures = GetAllFeatures(_featureRepository),
        getAllSubLessons = GetAllLessons(_lessonRepository),
        addSubLesson = AddLesson(_lessonRepository),
        getFileCardCount = GetFileCardCount(_lessonRepository),
        getLessonCount = GetLessonCount(_lessonRepository),
        removeLesson = RemoveLesson(_lessonRepository),
        renameLesson = RenameLesson(_lessonRepository),
        removeLessonFilecardList = RemoveLessonFilecardList(_filecardSublessonRepository),
        isShareable = IsShareable(_lessonRepository),
        shareLesson = ShareLesson(_lessonRepository),
        sortLessons = SortLessons(),
        userAnonymous = IsUserAnonymous(_userRepository),
        hasLearnGroupExam = HasLearnGroupExam(_learnGroupRepository)
    )

    val features = MutableLiveData<List<String>>()
    val filecards = MutableLiveData<List<BYFilecardDataModel>>(listOf())
    val selectedPos = MutableLiveData<Pair<Int, Boolean?>>()
    val reloadFilecards = MutableLiveData<ConsumableValue<Boolean>>()
    val showTourGuide = MutableLiveData<ConsumableValue<Boolean>>()
    val sublessons = MutableLiveData<List<BYLessonDataModel>>()

    // Sublessons first, followed by the filecards
    val sublessonsAndFilecards = MediatorLiveData<List<Any>>().apply {
        addSource(sublessons) { lessonList ->
            value = lessonList.orEmpty() + filecards.value.orEmpty()
        }
        addSource(filecards) { cardList ->
            value = sublessons.value.orEmpty() + cardList.orEmpty()
        }
    }

    private val _isLoadingFilecards = MutableLiveData(true)
    private val _isLoadingSublessons = MutableLiveData(true)

    /**
     * True while either list is still loading, with a missing value counted as not loading: cards
     * false and lessons true gives true.
     */
    val dataIsLoading = MediatorLiveData<Boolean>().apply {
        addSource(_isLoadingFilecards) { isLoadingCards ->
            val isLoadingSublessons = _isLoadingSublessons.value ?: false
            value = isLoadingCards || isLoadingSublessons
        }
        addSource(_isLoadingSublessons) { isLoadingLessons ->
            val isLoadingCards = _isLoadingFilecards.value ?: false
            value = isLoadingCards || isLoadingLessons
        }
    }

    /**
     * Carries the lesson together with the answer, so the observer knows which lesson the check
     * was for.
     */
    val isShareable = MutableLiveData<ConsumableValue<Pair<Boolean, BYLessonDataModel>>>()
    val shareLessonContent = MutableLiveData<ConsumableValue<String>>()
    val showErrorMessage = MutableLiveData<ConsumableValue<String>>()
    val isUserAnonymous = MutableLiveData<ConsumableValue<Boolean>>()
    val reloadSublessons = MutableLiveData<ConsumableValue<Boolean>>()

    // Changed on the main thread while the IO coroutines iterate them, so each iteration reads a
    // snapshot.
    private val _hiddenFilecards = CopyOnWriteArrayList<BYFilecardDataModel>()
    private val _hiddenSubLessons = CopyOnWriteArrayList<BYLessonDataModel>()

    /**
     * Starts at false and takes whatever hasLearnGroupExam returns, which may be null.
     */
    val hasExam = MutableLiveData<Boolean?>(false)

    // ----- Public Methods -----

    fun loadSublessons(categoryId: Long, lessonID: Long, sortState: SortType, isCommercial: Boolean, isExam: Boolean) {
        _isLoadingSublessons.value = sublessons.value.isNullOrEmpty()
        viewModelScope.launch(Dispatchers.IO) {
            val loadedSublessons = _useCases.getAllSubLessons(categoryId, lessonID, isCommercial, isExam)?.toMutableList()
            // Fills four counters on each loaded lesson by calling the count use cases with and
            // without the true flag, doing several repository calls per lesson.
            loadedSublessons?.map {
                it.lessonCount = _useCases.getLessonCount(it.lessonId)
                it.totalLessonCount = _useCases.getLessonCount(it.lessonId, true)
                it.cardCount = _useCases.getFileCardCount(it.lessonId)
                it.totalCardCount = _useCases.getFileCardCount(it.lessonId, true)
            }
            // Drops lessons that are equal to a hidden one, so an item hidden while a load is in
            // flight stays hidden once that load finishes.
            loadedSublessons?.removeAll { it in _hiddenSubLessons }
            sublessons.postValue(_useCases.sortLessons(loadedSublessons, sortState))
            _isLoadingSublessons.postValue(false)
        }
    }

    /**
     * Removes the lesson from the visible list only and remembers it as hidden, and nothing is
     * deleted until removeLesson or removeAllHiddenLessons runs.
     */
    fun hideLesson(lessonDataModel: BYLessonDataModel) {
        val sublessonsList = sublessons.value?.toMutableList()
        sublessonsList?.remove(lessonDataModel)
        _hiddenSubLessons.add(lessonDataModel)
        sublessons.postValue(sublessonsList)
    }
    fun hideLessonList(lessonList: List<BYLessonDataModel>) {
        val sublessonsList = sublessons.value?.toMutableList()
        sublessonsList?.removeAll(lessonList)
        _hiddenSubLessons.addAll(lessonList)
        sublessons.postValue(sublessonsList)
    }
    /**
     * Inserts at the given position and then re-sorts, so the final place follows the sort order;
     * the position must lie in 0..size of the current list or add throws.
     */
    fun undoHideLesson(lessonDataModel: BYLessonDataModel, position: Int) {
        val sublessonsList = sublessons.value?.toMutableList()
        sublessonsList?.add(position, lessonDataModel)
        _hiddenSubLessons.remove(lessonDataModel)
        sublessons.postValue(_useCases.sortLessons(sublessonsList, sortValue))
    }

    /**
     * Uses the class-level IO scope, which this class never cancels, so the write and the reload
     * event still complete after the view model is cleared.
     */
    fun saveLesson(lessonDataModel: BYLessonDataModel) {
        _coroutineScope.launch {
            _useCases.addSubLesson(lessonDataModel)
            reloadSublessons.postConsumedValue(true)
        }
    }

    /**
     * Deletes the lesson for good and then stops treating it as hidden.
     */
    fun removeLesson(removedLesson: BYLessonDataModel) {
        _coroutineScope.launch {
            _useCases.removeLesson(removedLesson)
            _hiddenSubLessons.remove(removedLesson)
        }
    }
    /**
     * Deletes each lesson in a snapshot of the hidden list, so entries added during the loop are
     * not seen by it.
     */
    fun removeAllHiddenLessons() {
        _coroutineScope.launch {
            _hiddenSubLessons.forEach {
                _useCases.removeLesson(it)
            }
        }
    }

    /**
     * After the rename a reload event is posted so the screen fetches fresh data instead of
     * patching the list.
     */
    fun rename(lessonDataModel: BYLessonDataModel) {
        _coroutineScope.launch {
            _useCases.renameLesson(lessonDataModel)
            reloadSublessons.postConsumedValue(true)
        }
    }

    /**
     * Renames a copy, leaving the passed model unchanged, so lists that compare by equality still
     * match the old object.
     */
    fun renameLesson(lessonDataModel: BYLessonDataModel, name: String) = rename(lessonDataModel.copy(name = name))

    /**
     * Builds a new lesson model from the given name, category id and parent lesson id, with fixed
     * values in the other positional fields, and saves it.
     */
    fun createSublesson(name: String, categoryId: Long, parentLessonId: Long) = saveLesson(BYLessonDataModel(0, categoryId, name, 0, true, parentLessonId))

    /**
     * Accepts a mixed list of lessons and filecards, deletes them in one use case call, then
     * splits the list by type to clear each hidden list.
     */
    fun removeList(list: List<Any>) {
        _coroutineScope.launch {
            _useCases.removeLessonFilecardList(list)
            _hiddenSubLessons.removeAll(list.filterIsInstance<BYLessonDataModel>())
            _hiddenFilecards.removeAll(list.filterIsInstance<BYFilecardDataModel>())
            reloadSublessons.postConsumedValue(true)
        }
    }

    fun isShareable(lessonDataModel: BYLessonDataModel) {
        viewModelScope.launch(Dispatchers.IO) {
            isShareable.postConsumedValue(Pair(_useCases.isShareable(lessonDataModel), lessonDataModel))
        }
    }
    /**
     * Any exception thrown by the share call reaches the handler, which posts a localized error
     * naming the lesson instead of the share text.
     */
    fun shareLesson(lessonDataModel: BYLessonDataModel) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                showErrorMessage.postConsumedValue(getApplication<Application>().getString(R.string.generic_error_message, lessonDataModel.name))
            } + Dispatchers.IO) {
            val link = _useCases.shareLesson(lessonDataModel)
            // The link returned by the use case is put into the share message template.
            shareLessonContent.postConsumedValue(createShareMessage(lessonDataModel, link))
        }
    }
    fun isUserAnonymous() {
        viewModelScope.launch(Dispatchers.IO) {
            isUserAnonymous.postConsumedValue(_useCases.userAnonymous())
        }
    }

    /**
     * Works like loadSublessons: the spinner shows only when no cards are shown yet, and hidden
     * cards are filtered out before sorting.
     */
    fun loadFilecards(lessonID: Long, sortState: SortType, isCommercial: Boolean, isExam: Boolean) {
        _isLoadingFilecards.value = filecards.value.isNullOrEmpty()
        viewModelScope.launch(Dispatchers.IO) {
            val loadedFilecards = _useCases.getAllFilecards(lessonID, isCommercial, isExam)?.toMutableList()
            loadedFilecards?.removeAll { it in _hiddenFilecards }
            filecards.postValue(_useCases.sortFilecards(loadedFilecards, sortState))
            _isLoadingFilecards.postValue(false)
        }
    }

    /**
     * Posts a reload event after the favourite flag is written rather than updating the card in
     * place.
     */
    fun setFavourite(filecardDataModel: BYFilecardDataModel) {
        _coroutineScope.launch {
            _useCases.setFavourite(filecardDataModel)
            reloadFilecards.postConsumedValue(true)
        }
    }

    /**
     * Hides the card from view while it stays stored, so the delete can still be undone.
     */
    fun hideFilecard(filecardDataModel: BYFilecardDataModel) {
        val filecardList = filecards.value?.toMutableList()
        filecardList?.remove(filecardDataModel)
        _hiddenFilecards.add(filecardDataModel)
        filecards.postValue(filecardList)
    }
    fun hideFilecardList(filecardsToRemove: List<BYFilecardDataModel>) {
        val filecardList = filecards.value?.toMutableList()
        filecardList?.removeAll(filecardsToRemove)
        _hiddenFilecards.addAll(filecardsToRemove)
        filecards.postValue(filecardList)
    }
    /**
     * Same contract as undoHideLesson: the position must lie in 0..size, and the later sort
     * decides the final place.
     */
    fun undoHideFilecard(filecardDataModel: BYFilecardDataModel, position: Int){
        val filecardList = filecards.value?.toMutableList()
        filecardList?.add(position, filecardDataModel)
        _hiddenFilecards.remove(filecardDataModel)
        filecards.postValue(_useCases.sortFilecards(filecardList, sortValue))
    }

    fun removeFilecard(filecardDataModel: BYFilecardDataModel) {
        _coroutineScope.launch {
            _useCases.removeFilecard(filecardDataModel)
            _hiddenFilecards.remove(filecardDataModel)
        }
    }
    /**
     * Deletes each card in a snapshot of the hidden list.
     */
    fun removeAllHiddenFilecards() {
        _coroutineScope.launch {
            _hiddenFilecards.forEach {
                _useCases.removeFilecard(it)
            }
        }
    }

    fun loadFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            features.postValue(_useCases.getAllFeatures())
        }
    }

    /**
     * Starts two independent coroutines, so the lesson and card lists are re-sorted and posted in
     * no fixed order.
     */
    fun sort(sortState: SortType) {
        sortSublessons(sortState)
        sortFilecards(sortState)
    }

    /**
     * Both values are posted, so observers see the empty list and null selection only on a later
     * main thread pass.
     */
    fun reset() {
        filecards.postValue(emptyList())
        selectedPos.postValue(null)
    }

    fun hasLearnGroupExam(learnGroupRef: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            hasExam.postValue(_useCases.hasLearnGroupExam(learnGroupRef))
        }
    }

    // ----- Private Methods -----

    private fun sortSublessons(sortState: SortType) {
        // Sorts whatever list is current when the coroutine runs, and does nothing useful if no
        // sublessons are loaded yet.
        viewModelScope.launch(Dispatchers.IO) {
            sublessons.postValue(_useCases.sortLessons(sublessons.value?.toMutableList(), sortState))
        }
    }

    private fun sortFilecards(sortState: SortType) {
        viewModelScope.launch(Dispatchers.IO) {
            filecards.postValue(_useCases.sortFilecards(filecards.value?.toMutableList(), sortState))
        }
    }
    /**
     * Fills the share template with the lesson name first and the link second.
     */
    private fun createShareMessage(lessonDataModel: BYLessonDataModel, sharingLink: String): String {
        return getApplication<Application>().resources.getString(R.string.sync_share_lesson, lessonDataModel.name, sharingLink)
    }
}
