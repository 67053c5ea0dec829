/*
 * Backs a category list screen by loading categories from a database-backed repository and
 * publishing them through LiveData. A load adds lesson counts to each category, drops hidden ones,
 * optionally sorts, and applies a build-flag filter. Hiding and undoing only change in-memory
 * state: the hidden list keeps those categories out of later loads until remove or
 * removeAllHiddenCategories deletes them from storage. Writes run on a separate IO scope and post
 * to changed when they finish, while reads run on viewModelScope.
 */
package com.meltavex.meltavex2.features.catalog.framework

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.meltavex.meltavex2.BuildConfig
import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.repository.categoryRepository.BYCategoryRepository
import com.meltavex.meltavex2.features.catalog.core.repository.featureRepository.BYFeatureRepository
import com.meltavex.meltavex2.features.catalog.core.usecase.category.AddCategory
import com.meltavex.meltavex2.features.catalog.core.usecase.category.GetAllCategories
import com.meltavex.meltavex2.features.catalog.core.usecase.category.GetLessonCount
import com.meltavex.meltavex2.features.catalog.core.usecase.category.RemoveCategories
import com.meltavex.meltavex2.features.catalog.core.usecase.category.RemoveCategory
import com.meltavex.meltavex2.features.catalog.core.usecase.category.RenameCategory
import com.meltavex.meltavex2.features.catalog.core.usecase.category.SortCategories
import com.meltavex.meltavex2.features.catalog.core.usecase.feature.GetAllFeatures
import com.meltavex.meltavex2.features.catalog.framework.db.category.CategoryDbDataSource
import com.meltavex.meltavex2.features.catalog.framework.db.feature.FeatureDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class CategoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A plain scope is not cancelled when the ViewModel is cleared, so writes launched here keep
     * running after the screen goes away, unlike the loads on viewModelScope.
     */
    private val _coroutineScope = CoroutineScope(Dispatchers.IO)

    private val _categoryRepository = BYCategoryRepository(CategoryDbDataSource(application))
    private val _featureRepository = BYFeatureRepository(FeatureDataSource(application))



    /**
     * Every category use case shares the one repository instance; sorting takes no repository and
     * works only on the lists passed to it.
     */
    private val _useCases = CategoryUseCases(
        GetAllCategories(_categoryRepository),
        GetLessonCount(_categoryRepository),
        AddCategory(_categoryRepository),
        RemoveCategory(_categoryRepository),
        RenameCategory(_categoryRepository),
        RemoveCategories(_categoryRepository),
        SortCategories(),
        GetAllFeatures(_featureRepository)

    )

    /**
     * Written by loadCategories, hide, undoHideCategory and sort, so the latest call to finish
     * decides what the screen shows.
     */
    val categories = MutableLiveData<List<BYCategoryDataModel>>()
    // Changed on the main thread while the IO coroutines iterate it, so each iteration reads a
    // snapshot.
    private val _hiddenCategories = CopyOnWriteArrayList<BYCategoryDataModel>()

    /**
     * Starts as true so the first screen state is loading before any data arrives.
     */
    private val _dataIsLoading = MutableLiveData(true)
    val dataIsLoading: LiveData<Boolean> get() = _dataIsLoading

    val changed = MutableLiveData<ConsumableValue<Boolean>>()

    val features = MutableLiveData<ConsumableValue<List<String>>>()


    fun loadCategories(sortState: SortType?) {
        // Shows loading only when nothing has been loaded yet, so later reloads refresh quietly.
        // It uses setValue, so this must be called on the main thread.
        _dataIsLoading.value = categories.value == null
        viewModelScope.launch(Dispatchers.IO) {

            var allCategories =
                _useCases.getAllCategories.invoke()?.toMutableList()

            // map is used only for its side effect of mutating each model in place. A USER
            // category gets true for its lessonCount call and false for its totalLessonCount call,
            // and an EXAM category gets the reverse.
            allCategories?.map {
                it.lessonCount = _useCases.getLessonCount.invoke(it.categoryId, it.categoryType == CategoryType.USER)
                it.totalLessonCount = _useCases.getLessonCount.invoke(it.categoryId, it.categoryType == CategoryType.EXAM)
            }

            // remove the hidden categories out of allCategories list
            allCategories?.removeAll {
                // Matching is by categoryId rather than object identity, because each load returns
                // fresh instances that would never equal the hidden objects.
                _hiddenCategories.any { hiddenCategory ->
                    hiddenCategory.categoryId == it.categoryId
                }
            }

            // A null sortState keeps the order the repository returned.
            if (sortState != null) {
                allCategories = _useCases.sortCategories.invoke(allCategories?.toMutableList(), sortState)?.toMutableList()
            }

            // When ENABLE_JOIN_LEARN_GROUP is false, an EXAM category with lessonCount 0 is
            // dropped and one with 3 is kept. When the flag is true, nothing is dropped.
            val filteredByEnableLearningGroups = allCategories?.filterNot {
                (BuildConfig.ENABLE_JOIN_LEARN_GROUP.not() && it.categoryType == CategoryType.EXAM && it.lessonCount == 0)
            }?.toMutableList()

            // Posts null when the repository returned null.
            categories.postValue(filteredByEnableLearningGroups)
            _dataIsLoading.postValue(false)
        }
    }

    /**
     * The parameter shadows the categories LiveData field inside this method.
     */
    fun deleteCategories(categories: List<BYCategoryDataModel>) {
        _coroutineScope.launch {
            _useCases.removeCategories.invoke(categories)
            postConsumedValue(changed, true)
        }
    }

    fun save(categoryDataModel: BYCategoryDataModel){
        _coroutineScope.launch {
            _useCases.addCategory.invoke(categoryDataModel)
            postConsumedValue(changed, true)
        }
    }

    /**
     * Removal from the shown list uses equals, but later loads exclude the category by id through
     * _hiddenCategories.
     */
    fun hide(categoryDataModel: BYCategoryDataModel) {
        val currentCategories = categories.value?.toMutableList()
        currentCategories?.remove(categoryDataModel)
        _hiddenCategories.add(categoryDataModel)
        categories.postValue(currentCategories)
    }

    /**
     * position must be between 0 and the list size, or add throws. Re-sorting by sortValue
     * afterwards can move the item away from position.
     */
    fun undoHideCategory(categoryDataModel: BYCategoryDataModel, position: Int) {
        val currentCategories = categories.value?.toMutableList()
        currentCategories?.add(position, categoryDataModel)
        _hiddenCategories.remove(categoryDataModel)
        categories.postValue(_useCases.sortCategories.invoke(currentCategories, sortValue))
    }

    /**
     * Deletes from storage first, then stops hiding the category, so a reload triggered by changed
     * will not show it.
     */
    fun remove(categoryDataModel: BYCategoryDataModel) {
        _coroutineScope.launch {
            _useCases.removeCategory.invoke(categoryDataModel)
            _hiddenCategories.remove(categoryDataModel)
            postConsumedValue(changed, true)
        }
    }

    /**
     * Deletes each hidden category but leaves _hiddenCategories unchanged and posts nothing to
     * changed.
     */
    fun removeAllHiddenCategories() {
        _coroutineScope.launch {
            _hiddenCategories.forEach {
                _useCases.removeCategory.invoke(it)
            }
        }
    }

    fun rename(categoryDataModel: BYCategoryDataModel){
        _coroutineScope.launch {
            _useCases.renameCategory.invoke(categoryDataModel)
            postConsumedValue(changed, true)
        }
    }

    /**
     * The result replaces categories whatever list is passed, and hidden categories are not
     * filtered out here.
     */
    fun sort(categoriesToSort: List<BYCategoryDataModel>, sortState: SortType?) {
        viewModelScope.launch(Dispatchers.IO) {
            categories.postValue(_useCases.sortCategories.invoke(categoriesToSort, sortState))
        }
    }

    fun loadFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            postConsumedValue(features, _useCases.getAllFeatures.invoke())
        }
    }
}
