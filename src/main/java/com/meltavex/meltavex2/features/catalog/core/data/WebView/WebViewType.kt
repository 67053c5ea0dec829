package com.meltavex.meltavex2.features.catalog.core.data.WebView

/**
 * Which side of a card a learning web view shows.
 */
enum class WebViewType {
    QUESTION,
    ANSWER
}
