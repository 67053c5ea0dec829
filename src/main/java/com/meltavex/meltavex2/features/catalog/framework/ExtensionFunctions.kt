/*
 * Top-level extension helpers for the catalog screens: hiding the keyboard, launching the web
 * training screen or an attachment viewer by intent, adjusting the host activity's action bar, and
 * running work on the IO dispatcher with results handed back on the main thread. The sort choice
 * is shared state, kept as a string under "sort_Value" in a private preferences file named after
 * the package. setSortViews writes that key and then fills the visible label and arrow, while
 * getSortValue reads it back. setSortMenuVisibilityAndImage marks the active row in the sort
 * bottom sheet. Helpers that call requireContext or requireActivity need the fragment to be
 * attached, or they throw IllegalStateException.
 */
package com.meltavex.meltavex2.features.catalog.framework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.meltavex.meltavex2.BYApplication
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.BottomSheetCatalogSortMenuBinding
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.data.sort.getSortTypeWithState
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO
import com.meltavex.meltavex2.ui.BYWBTWebViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Does nothing while no input method is accepting text. When nothing has focus, currentFocus is
 * null and a null window token is passed to the hide call.
 */
fun Activity.dismissKeyboard() {
    val inputMethodService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (inputMethodService.isAcceptingText) {
        inputMethodService.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}

/**
 * Opens the web view screen only when the online check passes; otherwise it shows an OK-only
 * dialog and starts nothing. The extras are keyed by the plain strings "url" and "lessonID", so
 * anything reading them must use the same spelling.
 */
fun Fragment.startWebBasedTraining(url: String, id: Long) {
    if (BYApplication.isOnline(context)) {
        val startWebViewActivity = Intent(context, BYWBTWebViewActivity::class.java)
        startWebViewActivity.putExtra("url", url)
        startWebViewActivity.putExtra("lessonID", id)
        requireContext().startActivity(startWebViewActivity)
    } else {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_no_internet)
            .setMessage(R.string.connect_to_internet_msg)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}




/**
 * A null media does nothing. Otherwise the file is resolved by its stored filename directly under
 * the app file directory, wrapped in a FileProvider content URI and handed to any app that can
 * view it.
 */
fun Fragment.startAttachment(media: BYMediaDataModel?){
    if (media != null) {
        val extension = BYMediaDAO.getExtensionFromMedia(media.filename, media.originalName)

        // The stored filename, not the original name, locates the file on disk; the original name
        // only helps derive the extension.
        val mediaFilePath: String = MeltaVex2.fileSystemDirectory.toString() + "/" + media.filename
        val targetFile = File(mediaFilePath)

        val target = Intent()
        target.action = Intent.ACTION_VIEW
        // MimeTypeMap expects an extension without its dot, so an extension of ".pdf" is looked up
        // as "pdf". An unknown extension yields a null type.
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.removePrefix("."))

            // The authority must match a provider declared in the manifest whose paths cover the
            // file, or getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(
                requireContext().applicationContext,
                "de.dihk.ihk.aevo.provider", targetFile
            )
            target.setDataAndType(contentUri, mimeType)
            // Read permission lets the receiving app open the content URI. NO_HISTORY keeps the
            // viewer out of the back stack once the user leaves it.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // When no installed app can handle the intent, a dialog naming the extension is shown
            // instead of starting the activity, which would otherwise throw
            // ActivityNotFoundException.
            if (target.resolveActivity(requireContext().packageManager) != null) {
                requireContext().startActivity(target)
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.problem_opening_attachment)
                    .setMessage(
                        String.format(
                            requireContext().getString(R.string.problem_opening_attachment_hint),
                            extension
                        )
                    )
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            }
    }
}

fun Fragment.deleteBackButtonToActionBar() {
    if (activity != null) {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity; an
        // action bar that is null is simply skipped.
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}

fun Fragment.makeToast(message:Any) {
    Toast.makeText(requireContext(), message.toString(), Toast.LENGTH_SHORT).show()
}

/**
 * Maps true to 1 and false to 0, the inverse of Int.setFlag below.
 */
fun Boolean.setFlag(): Int {
    return if (this) {
        1
    } else {
        0
    }
}

/**
 * Collapses the search view only while it is expanded, so calling it on an iconified view has no
 * effect.
 */
fun SearchView.close() {
    if (!isIconified) {
        onActionViewCollapsed()
    }
}

fun Fragment.setTitleToActionBar(title:String?){
    if (activity != null) {
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = title
    }
}

/**
 * Asks the activity to rebuild its options menu, then turns the up arrow back on with the
 * AppCompat back drawable. This undoes deleteBackButtonToActionBar.
 */
fun Fragment.invalidateOptionsMenu(){
    if (activity != null) {
        requireActivity().invalidateOptionsMenu()
        val rootActivity = activity as AppCompatActivity
        rootActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
        rootActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}

/**
 * Writes to the private preferences file named after the package. Passing a null value removes the
 * key. commit writes synchronously on the calling thread.
 */
fun Fragment.setSharedPreferencesString(key:String, value:String?){
     val sharedPreferences = MeltaVex2.applicationContext.getSharedPreferences(
         MeltaVex2.packageName, Context.MODE_PRIVATE
     )
     val editor = sharedPreferences?.edit()
     editor?.putString(key, value)
     editor?.commit()
}

/**
 * Reads from the same file as setSharedPreferencesString and returns null when the key has never
 * been set.
 */
fun Fragment.getSharedPreferencesString(key: String): String? {
    val sharedPreferences = MeltaVex2.applicationContext.getSharedPreferences(
        MeltaVex2.packageName, Context.MODE_PRIVATE
    )
    return sharedPreferences?.getString(key, null)
}

fun getSortValue(): SortType {
    val sharedPreferences = MeltaVex2.applicationContext.getSharedPreferences(
        MeltaVex2.packageName, Context.MODE_PRIVATE
    )
    // Falls back to the state string of ORDER_ID_ASC when no sort has been saved, so a first
    // launch sorts by order id ascending.
    val sharedPrefValue = sharedPreferences?.getString("sort_Value",SortType.ORDER_ID_ASC.state)
    return sharedPrefValue.getSortTypeWithState()
}

/**
 * Both directions of a sort type share one label; direction is shown only by the arrow. A null
 * sort gets the alphabetic label.
 */
fun Fragment.setSortTextView(sortValue: SortType?):String{
    when(sortValue) {
        null -> {
            return resources.getString(R.string.sort_alphabetic)
        }
        SortType.LAST_MODIFIED_ASC -> {
            return resources.getString(R.string.last_modified)
        }
        SortType.LAST_MODIFIED_DESC -> {
            return resources.getString(R.string.last_modified)
        }
        SortType.NAME_ASC -> {
            return resources.getString(R.string.sort_alphabetic)
        }
        SortType.NAME_DESC -> {
            return resources.getString(R.string.sort_alphabetic)
        }
        SortType.ORDER_ID_ASC -> {
            return resources.getString(R.string.sort_order_id)
        }
        SortType.ORDER_ID_DESC -> {
            return resources.getString(R.string.sort_order_id)
        }
    }
}

/**
 * Ascending types and null map to the upward arrow, descending types to the downward arrow.
 * NAME_DESC, for example, yields the downward drawable.
 */
fun Fragment.setSortImageViewForLayout(sortValue: SortType?):Drawable?{
    when(sortValue) {
        null -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_upward_black_20dp_catalog)
        }
        SortType.LAST_MODIFIED_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_upward_black_20dp_catalog)
        }
        SortType.LAST_MODIFIED_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_downward_black_20dp_catalog)
        }
        SortType.NAME_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_upward_black_20dp_catalog)
        }
        SortType.NAME_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_downward_black_20dp_catalog)
        }
        SortType.ORDER_ID_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_upward_black_20dp_catalog)
        }
        SortType.ORDER_ID_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_downward_black_20dp_catalog)
        }
    }
}

/**
 * Same ascending/descending split as setSortImageViewForLayout, but with the bottom sheet's own
 * arrow drawables.
 */
fun Fragment.setSortImageViewForBottomSheet(sortValue: SortType?):Drawable?{
    when(sortValue) {
        null -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_upward)
        }
        SortType.LAST_MODIFIED_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_upward)
        }
        SortType.LAST_MODIFIED_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_downward)
        }
        SortType.NAME_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_upward)
        }
        SortType.NAME_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_downward)
        }
        SortType.ORDER_ID_ASC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_upward)
        }
        SortType.ORDER_ID_DESC -> {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_bottom_sheet_arrow_downward)
        }
    }
}

fun Fragment.setSortViews(sortTextview: TextView?,sortImageview: ImageView?, sharedPreferencesValue:SortType){
    // The choice is persisted before the views change, so a later getSortValue returns the type
    // shown here.
    setSharedPreferencesString("sort_Value",sharedPreferencesValue.state)
    sortTextview?.text = setSortTextView(sharedPreferencesValue)
    // The new label can differ in width from the old one, so a new layout pass is requested.
    sortTextview?.requestLayout()
    sortImageview?.setImageDrawable(setSortImageViewForLayout(sharedPreferencesValue))
}

fun Fragment.setSortMenuVisibilityAndImage(binding: BottomSheetCatalogSortMenuBinding, sortValue: SortType?){
    // Exactly one of the three row indicators ends up visible, carrying the arrow for the current
    // direction. INVISIBLE rather than GONE keeps each row's space, so rows do not shift. A null
    // sort leaves all three views as they were.
    when(sortValue){
        null -> {}
        SortType.LAST_MODIFIED_ASC -> {
            binding.nameImageview.visibility = View.INVISIBLE
            binding.orderIdImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.VISIBLE
            binding.lastModifiedImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
        SortType.LAST_MODIFIED_DESC -> {
            binding.nameImageview.visibility = View.INVISIBLE
            binding.orderIdImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.VISIBLE
            binding.lastModifiedImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
        SortType.NAME_ASC -> {
            binding.nameImageview.visibility = View.VISIBLE
            binding.orderIdImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.INVISIBLE
            binding.nameImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
        SortType.NAME_DESC -> {
            binding.nameImageview.visibility = View.VISIBLE
            binding.orderIdImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.INVISIBLE
            binding.nameImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
        SortType.ORDER_ID_ASC -> {
            binding.orderIdImageview.visibility = View.VISIBLE
            binding.nameImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.INVISIBLE
            binding.orderIdImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
        SortType.ORDER_ID_DESC -> {
            binding.orderIdImageview.visibility = View.VISIBLE
            binding.nameImageview.visibility = View.INVISIBLE
            binding.lastModifiedImageview.visibility = View.INVISIBLE
            binding.orderIdImageview.setImageDrawable(setSortImageViewForBottomSheet(sortValue))
        }
    }
}

fun BottomSheetDialog.configureForCatalog(view:View){
    // The content view is set before the behavior is changed, so the settings apply to the sheet
    // that holds this view.
    setContentView(view)
    // The peek height is in pixels, and the sheet is forced open in its expanded state rather than
    // stopping at the peek height.
    behavior.peekHeight = 1000
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}

/**
 * onPreExecute and onPostExecute run on the receiver scope's dispatcher, while doInBackground runs
 * on IO. The returned Job allows cancellation; if the scope is cancelled during the background
 * step, withContext throws CancellationException and onPostExecute is skipped.
 */
fun <R> CoroutineScope.executeAsyncTask(
    onPreExecute: (() -> Unit)? = null,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job = launch {
    onPreExecute?.invoke()
    val result = withContext(Dispatchers.IO) {
        doInBackground()
    }
    onPostExecute(result)
}

/**
 * Each call builds a new Main scope that is neither kept nor returned, so the task is tied to no
 * screen lifecycle and cannot be cancelled by the caller.
 */
fun executeInBackground(backgroundTask: () -> Unit){
    CoroutineScope(Dispatchers.Main).launch {
        withContext(Dispatchers.IO) {
            backgroundTask()
        }
    }
}

/**
 * backgroundTask runs on IO, and its result is passed to onResult on the main thread, where it may
 * touch views. An exception in the task skips onResult.
 */
fun <T> executeInBackground(backgroundTask: () -> T, onResult: (T) -> Unit){
    CoroutineScope(Dispatchers.Main).launch {
        val result = withContext(Dispatchers.IO) {
            backgroundTask()
        }
        onResult(result)
    }
}

fun NavController.safeNavigate(direction: NavDirections) {
    // Navigates only when the current destination defines the action's id. Otherwise, including
    // when there is no current destination, the call does nothing instead of throwing, as would
    // happen after a quick second tap once the first has already moved away.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}

/**
 * Only 0 maps to false; any other value, including negatives, maps to true, so 5 becomes true and
 * then 1 through Boolean.setFlag.
 */
fun Int.setFlag(): Boolean {
    return when (this) {
        0 -> false
        else -> true
    }
}
