package com.meltavex.meltavex2.features.catalog.core.data.sort

/**
 * The orders the catalog lists can be sorted in. The state is what the sort preference stores.
 */
enum class SortType(val state: String) {
    /**
     * The states are stored; renaming one makes an older preference fall back to ORDER_ID_ASC.
     */
    LAST_MODIFIED_ASC("last_modified_asc"),
    LAST_MODIFIED_DESC("last_modified_desc"),
    NAME_ASC("name_asc"),
    NAME_DESC("name_desc"),
    ORDER_ID_ASC("order_id_asc"),
    ORDER_ID_DESC("order_id_desc")
}

/** The sort type stored under this state; an unknown or missing state gives ORDER_ID_ASC. */
fun String?.getSortTypeWithState(): SortType = SortType.values().firstOrNull { it.state == this } ?: SortType.ORDER_ID_ASC

/** The list in the order of the sort type, by the given keys; names compare without case. A null sort type keeps the order. */
fun <T> List<T>.sortByType(sortType: SortType?, lastModified: (T) -> Long, name: (T) -> String, orderId: (T) -> Long): List<T> =
    when (sortType) {
        // Null returns this very list, while every sort returns a new one.
        null -> this
        SortType.LAST_MODIFIED_ASC -> sortedBy(lastModified)
        SortType.LAST_MODIFIED_DESC -> sortedByDescending(lastModified)
        // Lowercasing makes the order ignore case, e.g. apple before Banana.
        SortType.NAME_ASC -> sortedBy { name(it).lowercase() }
        SortType.NAME_DESC -> sortedByDescending { name(it).lowercase() }
        SortType.ORDER_ID_ASC -> sortedBy(orderId)
        SortType.ORDER_ID_DESC -> sortedByDescending(orderId)
    }
