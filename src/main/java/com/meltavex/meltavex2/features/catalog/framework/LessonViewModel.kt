/*
 * Drives the lesson list of one category. It loads the top-level lessons with their sub-lesson and
 * filecard counts on an IO thread, sorts them and posts them to lessons, and it runs the create,
 * rename, delete, share and learn-group requests. Each database change posts a one-shot changed
 * event and then loads again, using the category and the commercial and exam flags kept from the
 * last load. Deleting from the list takes two steps: hide removes a lesson from the shown list and
 * records it in _hiddenLessons, and remove or removeAllHiddenLessons deletes it later. Server
 * requests go through serverCall, which shows a progress dialog and turns failures into one-shot
 * messages.
 */
package com.meltavex.meltavex2.features.catalog.framework

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.exceptions.BYAccessDeniedException
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.repository.featureRepository.BYFeatureRepository
import com.meltavex.meltavex2.features.catalog.core.repository.lessonRepository.BYLessonRepository
import com.meltavex.meltavex2.features.catalog.core.repository.userRepository.BYUserRepository
import com.meltavex.meltavex2.features.catalog.core.usecase.feature.GetAllFeatures
import com.meltavex.meltavex2.features.catalog.core.usecase.learnGroup.GetLearnGroupName
import com.meltavex.meltavex2.features.catalog.core.usecase.learnGroup.JoinLearnGroup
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
import com.meltavex.meltavex2.features.catalog.framework.db.feature.FeatureDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.LessonDbDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.user.UserDataSource
import com.meltavex.meltavex2.features.catalog.framework.rest.lesson.LessonRestDataSource
import com.meltavex.meltavex2.features.catalog.framework.rest.lesson.ShareLessonApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lessons of one category. The category comes with the screen's arguments (categoryId, isCommercial, isExam), and
 * its lessons load as the view model is made; loadLessons loads them again, e.g. after a sync.
 */
class LessonViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * Unlike viewModelScope, this scope is not cancelled when the view model is cleared, so
     * creates, renames and deletes started on it run to the end.
     */
    private val _coroutineScope = CoroutineScope(Dispatchers.IO)

    private val _lessonRepository = BYLessonRepository(
        lessonDataSource = LessonDbDataSource(application),
        lessonRestDataSource = LessonRestDataSource(application, ShareLessonApi())
    )
    private val _getAllLessons = GetAllLessons(_lessonRepository)
    private val _addLesson = AddLesson(_lessonRepository)
    private val _getLessonCount = GetLessonCount(_lessonRepository)
    private val _getFileCardCount = GetFileCardCount(_lessonRepository)
    private val _removeLesson = RemoveLesson(_lessonRepository)
    private val _renameLesson = RenameLesson(_lessonRepository)
    private val _isShareable = IsShareable(_lessonRepository)
    private val _shareLesson = ShareLesson(_lessonRepository)
    private val _getLearnGroupName = GetLearnGroupName(_lessonRepository)
    private val _joinLearnGroup = JoinLearnGroup(_lessonRepository)
    private val _sortLessons = SortLessons()
    private val _getAllFeatures = GetAllFeatures(BYFeatureRepository(FeatureDataSource(application)))
    private val _userAnonymous = IsUserAnonymous(BYUserRepository(UserDataSource(application)))

    /**
     * Every loadLessons call sets these three fields, and reload and createLesson reuse them; they
     * stay 0 and false if the arguments carry no categoryId.
     */
    private var _categoryId = 0L
    private var _isCommercial = false
    private var _isExam = false
    /**
     * Lessons that are hidden but not yet deleted. They are matched by data-class equality, so the
     * counts and the selection set on a lesson take no part in the match.
     */
    private val _hiddenLessons = mutableListOf<BYLessonDataModel>()

    val lessons = MutableLiveData<List<BYLessonDataModel>?>()
    /**
     * Starts as true so the screen shows loading until the first load posts false; later loads
     * never set it back to true.
     */
    private val _dataIsLoading = MutableLiveData(true)
    val dataIsLoading: LiveData<Boolean> get() = _dataIsLoading
    val showProgressDialog = MutableLiveData<Boolean>()
    /**
     * Each ConsumableValue is handed out once, so a screen that observes again after a rotation
     * does not repeat a dialog or a message.
     */
    val changed = MutableLiveData<ConsumableValue<Boolean>>()
    val isShareable = MutableLiveData<ConsumableValue<Pair<Boolean, BYLessonDataModel>>>()
    val shareLessonContent = MutableLiveData<ConsumableValue<String>>()
    val joinLearnGroupContent = MutableLiveData<ConsumableValue<Pair<String, String>>>()
    val joinedLearnGroupContent = MutableLiveData<ConsumableValue<Triple<String, String, Boolean>>>()
    val showErrorMessage = MutableLiveData<ConsumableValue<String>>()
    val showNoteMessage = MutableLiveData<ConsumableValue<Boolean>>()
    val features = MutableLiveData<ConsumableValue<List<String>>>()
    val isUserAnonymous = MutableLiveData<ConsumableValue<Boolean>>()

    init {
        // Without a categoryId nothing loads, and dataIsLoading stays true; a missing isCommercial
        // or isExam counts as false.
        savedStateHandle.get<Long>("categoryId")?.let {
            loadLessons(it, getSortValue(), savedStateHandle["isCommercial"] ?: false, savedStateHandle["isExam"] ?: false)
        }
    }

    /** The category's top-level lessons with their counts, less the hidden ones, in the sort order. */
    fun loadLessons(categoryId: Long, sortValue: SortType, isCommercial: Boolean, isExam: Boolean) {
        _categoryId = categoryId
        _isCommercial = isCommercial
        _isExam = isExam
        viewModelScope.launch(Dispatchers.IO) {
            // A lessonId of 0 selects the top-level lessons. If the result is null, it stays null
            // through the counts, the filter and the sort, and null is posted.
            val loaded = _getAllLessons(categoryId, 0, isCommercial, isExam)?.toMutableList()
            loaded?.forEach {
                // Four queries for each lesson: its direct sub-lessons, all its sub-lessons, its
                // own cards, and its cards together with those of its sub-lessons. The second
                // argument defaults to false.
                it.lessonCount = _getLessonCount(it.lessonId)
                it.totalLessonCount = _getLessonCount(it.lessonId, true)
                it.cardCount = _getFileCardCount(it.lessonId)
                it.totalCardCount = _getFileCardCount(it.lessonId, true)
            }
            // This filter runs on every load; without it, a reload caused by some other change
            // would bring back a lesson that is waiting to be deleted.
            loaded?.removeAll { it in _hiddenLessons }
            lessons.postValue(_sortLessons(loaded, sortValue))
            _dataIsLoading.postValue(false)
        }
    }

    /**
     * Reads the sort order from the preference again, not the order last passed to loadLessons or
     * sort.
     */
    private fun reload() = loadLessons(_categoryId, sortValue, _isCommercial, _isExam)

    /** Adds a lesson of that name to the category. */
    fun createLesson(name: String) {
        // Commercial wins when both flags are set. A category that is neither commercial nor exam
        // gets USER.
        val type = if (_isCommercial) CategoryType.COMMERCIAL else if (_isExam) CategoryType.EXAM else CategoryType.USER
        _coroutineScope.launch {
            // The new lesson has lessonId 0 and cloudId 0, is marked changed, and sits at the top
            // level because fkLessonId defaults to 0.
            _addLesson(BYLessonDataModel(0, _categoryId, name, 0, true, categoryType = type))
            // This runs after the insert in the same coroutine, so the reload sees the new lesson.
            changedAndReload()
        }
    }

    fun rename(lesson: BYLessonDataModel, name: String) {
        _coroutineScope.launch {
            // The copy carries the new name and the object in the list is left unchanged; the
            // reload then replaces the list.
            _renameLesson(lesson.copy(name = name))
            changedAndReload()
        }
    }

    /** Takes the lesson out of the list until it is removed or the hiding is undone; nothing is deleted yet. */
    fun hide(lesson: BYLessonDataModel) {
        // The hiding is kept only in memory, so the database keeps the lesson unless remove or
        // removeAllHiddenLessons runs.
        _hiddenLessons.add(lesson)
        // minus drops the first item equal to the lesson; if no list has been posted yet, null is
        // posted.
        lessons.postValue(lessons.value?.minus(lesson))
    }

    fun undoHide(lesson: BYLessonDataModel, position: Int) {
        _hiddenLessons.remove(lesson)
        // position must lie between 0 and the list's size, or add throws
        // IndexOutOfBoundsException. The list is sorted again afterwards, so position only decides
        // where the lesson goes among items with equal sort keys.
        val restored = lessons.value.orEmpty().toMutableList().apply { add(position, lesson) }
        lessons.postValue(_sortLessons(restored, sortValue))
    }

    fun remove(lesson: BYLessonDataModel) {
        _coroutineScope.launch {
            // After the delete, the lesson leaves the hidden list and changed is posted. No reload
            // follows, because the list has left the lesson out since hide.
            _removeLesson(lesson)
            _hiddenLessons.remove(lesson)
            postConsumedValue(changed, true)
        }
    }

    fun removeAllHiddenLessons() {
        // The coroutine works on a copy taken now. _hiddenLessons itself is not cleared, and no
        // changed event or reload follows.
        val hidden = _hiddenLessons.toList()
        _coroutineScope.launch {
            hidden.forEach { _removeLesson(it) }
        }
    }

    fun removeList(lessonsToRemove: List<BYLessonDataModel>) {
        // The copy keeps later changes to the caller's list from reaching the deletes.
        val removed = lessonsToRemove.toList()
        _coroutineScope.launch {
            removed.forEach { _removeLesson(it) }
            // One changed event and one reload follow once all the deletes are done, not one per
            // lesson.
            changedAndReload()
        }
    }

    /** Sorts the given lessons, e.g. those the list shows, and shows them in that order. */
    fun sort(lessonsToSort: List<Any>, sortType: SortType) {
        // Only BYLessonDataModel items are kept, and any other element is dropped. sortType is not
        // saved, so a later reload uses the preference.
        lessons.postValue(_sortLessons(lessonsToSort.filterIsInstance<BYLessonDataModel>(), sortType))
    }

    fun isShareable(lesson: BYLessonDataModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // The lesson is posted with the answer, so the observer can act on that lesson, for
            // example by passing it to prepareShare.
            isShareable.postConsumedValue(Pair(_isShareable(lesson), lesson))
        }
    }

    /** Asks the server for the lesson's sharing link and posts the message to share it with. */
    fun prepareShare(lesson: BYLessonDataModel) {
        // If the request fails, the lesson's name goes into the error message.
        serverCall(lesson.name) {
            val link = _shareLesson(lesson)
            shareLessonContent.postConsumedValue(getApplication<Application>().getString(R.string.sync_share_lesson, lesson.name, link))
        }
    }

    fun getLearnGroupName(joinCode: String) {
        // The join code is posted back with the group name so it can be passed on to
        // joinLearningGroup.
        serverCall(joinCode) { joinLearnGroupContent.postConsumedValue(Pair(_getLearnGroupName(joinCode), joinCode)) }
    }

    fun joinLearningGroup(joinCode: String) {
        serverCall(joinCode) { joinedLearnGroupContent.postConsumedValue(_joinLearnGroup(joinCode)) }
    }

    fun loadFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            // The feature codes are read only when the screen calls this, not when the view model
            // is created.
            postConsumedValue(features, _getAllFeatures())
        }
    }

    fun isUserAnonymous() {
        viewModelScope.launch(Dispatchers.IO) {
            isUserAnonymous.postConsumedValue(_userAnonymous())
        }
    }

    /**
     * The event is posted before the reload starts, so observers can receive it before the new
     * list arrives.
     */
    private fun changedAndReload() {
        postConsumedValue(changed, true)
        reload()
    }

    /**
     * Runs a request to the server behind the progress dialog. A refusal for lack of rights posts the note that rights
     * are managed in the web app; any other failure posts the error message about the subject.
     */
    private fun serverCall(subject: String, request: () -> Unit) {
        // The dialog is shown before the launch, and the finally block hides it whether the
        // request succeeds or fails.
        showProgressDialog.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                request()
            } catch (e: BYAccessDeniedException) {
                showNoteMessage.postConsumedValue(true)
            } catch (e: Exception) {
                // subject is the lesson name or the join code, placed into the generic error text;
                // the exception's own message is not shown.
                showErrorMessage.postConsumedValue(getApplication<Application>().getString(R.string.generic_error_message, subject))
            } finally {
                showProgressDialog.postValue(false)
            }
        }
    }
}
