package com.meltavex.meltavex2.features.catalog.framework

import androidx.lifecycle.MutableLiveData

import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType

/**
 * A value that a LiveData hands to its observers once, e.g. an event that opens a dialog: after the first consume, a
 * screen that observes it again (after a rotation) gets nothing.
 */
class ConsumableValue<T>(private val value: T) {

    private var consumed = false

    /**
     * Synchronized, so two callers on different threads cannot both run the block.
     */
    @Synchronized
    fun consume(block: (T) -> Unit) {
        if (!consumed) {
            consumed = true
            block(value)
        }
    }
}

/**
 * postValue works from any thread; posts made before the main thread runs collapse to the last
 * one.
 */
fun <T> MutableLiveData<ConsumableValue<T>>.postConsumedValue(value: T) = postValue(ConsumableValue(value))

@JvmName("postConsumedValueTo")
fun <T> postConsumedValue(liveData: MutableLiveData<ConsumableValue<T>>, value: T) = liveData.postConsumedValue(value)

/** The sort order the user chose last, as the sort preference holds it. */
val sortValue: SortType get() = getSortValue()
