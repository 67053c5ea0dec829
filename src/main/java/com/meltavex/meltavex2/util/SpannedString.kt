/*
 * Extension functions on Resources, Context, Activity and Fragment resolve a string or plural
 * resource, optionally formatted, and parse the result as HTML into a Spanned. Every overload
 * funnels into String.toHtmlSpan, which picks the parsing call by the running API level.
 */
package com.meltavex.meltavex2.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Resources.getHtmlSpannedString(@StringRes id: Int) = getString(id).toHtmlSpan()

/**
 * Arguments are substituted before HTML parsing, so any markup inside an argument is parsed too.
 */
fun Resources.getHtmlSpannedString(@StringRes id: Int, vararg formatArgs: Any) = getString(id, *formatArgs).toHtmlSpan()

/**
 * The quantity only selects the plural form; with no format arguments, placeholders in the chosen
 * text stay as written.
 */
fun Resources.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int) = getQuantityString(id, quantity).toHtmlSpan()

fun Resources.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any) =
	getQuantityString(id, quantity, *formatArgs).toHtmlSpan()

/**
 * On API 24 and above, FROM_HTML_MODE_LEGACY keeps the block-element line breaks of the older
 * single-argument call.
 */
fun String.toHtmlSpan(): Spanned {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
	} else {
		@Suppress("DEPRECATION") // replacement only defined at Android API 24
		Html.fromHtml(this)
	}
}

fun Context.getHtmlSpannedString(@StringRes id: Int) = getString(id).toHtmlSpan()

fun Context.getHtmlSpannedString(@StringRes id: Int, vararg formatArgs: Any) = getString(id, *formatArgs).toHtmlSpan()

/**
 * Goes through resources because Context has no getQuantityString of its own.
 */
fun Context.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int) =
	resources.getQuantityString(id, quantity).toHtmlSpan()

fun Context.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any) =
	resources.getQuantityString(id, quantity, *formatArgs).toHtmlSpan()

fun Activity.getHtmlSpannedString(@StringRes id: Int) = getString(id).toHtmlSpan()

fun Activity.getHtmlSpannedString(@StringRes id: Int, vararg formatArgs: Any) = getString(id, *formatArgs).toHtmlSpan()

fun Activity.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int) =
	resources.getQuantityString(id, quantity).toHtmlSpan()

fun Activity.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any) =
	resources.getQuantityString(id, quantity, *formatArgs).toHtmlSpan()

/**
 * Both getString and resources need the fragment to be attached to a context, otherwise they
 * throw.
 */
fun Fragment.getHtmlSpannedString(@StringRes id: Int) = getString(id).toHtmlSpan()

fun Fragment.getHtmlSpannedString(@StringRes id: Int, vararg formatArgs: Any) = getString(id, *formatArgs).toHtmlSpan()

fun Fragment.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int) =
	resources.getQuantityString(id, quantity).toHtmlSpan()

fun Fragment.getQuantityHtmlSpannedString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any) =
	resources.getQuantityString(id, quantity, *formatArgs).toHtmlSpan()
