/*
 * Builds the list of help entries for a help screen and turns a tap or long press on an entry into
 * a one-shot Interaction, which the screen observes through selectedInteraction. The entries are
 * fixed at construction from build flags and string resources. A link entry appears only when its
 * resource string is non-empty. After acting on an Interaction or an upload status, the screen
 * calls handleInteractionCompleted or onHandleDatabaseUploadState. These reset the LiveData to
 * null so the same event is not replayed to a new observer.
 */
package com.meltavex.meltavex2.ui.help

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.BuildConfig
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.cloud.BYDatabaseBackupUploadService
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang3.exception.ExceptionUtils

class BYHelpViewModel(private val application: Application) : ViewModel() {
    enum class ItemId {
        DOCUMENTATION,
        FAQ,
        FORUM,
        SUPPORT,
        BUGREPORT,
        TUTORIAL
    }

    @Parcelize
    class Item(
        val title: String,
        val id: ItemId,
        val link: String?
    ) : Parcelable {
    }

    sealed class Interaction() {
        data class OpenLink(val link: String) : Interaction()
        object OpenLocalDocumentation : Interaction()
        data class SendBugReport(val userName: String?, val subject: String) : Interaction()
        object SendDatabase : Interaction()
        object StartTutorial : Interaction()
        object DoNothing : Interaction()
    }

    enum class DatabaseUploadStatus {
        RUNNING,
        SUCCESS,
        FAILURE
    }

    companion object {
        /**
         * Returns true when init would add at least one entry, by checking the same resources and
         * flags; keep it in step with init so a caller never shows an empty help screen or hides a
         * non-empty one.
         */
        fun hasContent(context: Context): Boolean =
            context.resources.getString(
                if (BuildConfig.SHOW_LOCAL_HELP_DOCUMENT) R.string.helpUrl else R.string.documentation_link
            ).isNotEmpty() ||
                    context.resources.getString(R.string.faq_link).isNotEmpty() ||
                    context.resources.getString(R.string.forum_link).isNotEmpty() ||
                    context.resources.getString(R.string.support_link).isNotEmpty() ||
                    BuildConfig.SHOW_SEND_BUGREPORT ||
                    BuildConfig.SHOW_INTRO_TOUR
    }

    val items: MutableList<Item> = mutableListOf()   // list of entries, that will be shown in Fragment

    /**
     * Entries are added in a fixed order: documentation, FAQ, forum, support, bug report,
     * tutorial. For example, if forum_link is empty and both flags are false, items holds
     * documentation, FAQ and support only.
     */
    init {
        if (BuildConfig.SHOW_LOCAL_HELP_DOCUMENT) {
            addLinkItem(ItemId.DOCUMENTATION, R.string.documentation, R.string.helpUrl)
        } else {
            addLinkItem(ItemId.DOCUMENTATION, R.string.documentation, R.string.documentation_link)
        }
        addLinkItem(ItemId.FAQ, R.string.FAQ, R.string.faq_link)
        addLinkItem(ItemId.FORUM, R.string.forum, R.string.forum_link)
        addLinkItem(ItemId.SUPPORT, R.string.support, R.string.support_link)
        if (BuildConfig.SHOW_SEND_BUGREPORT) {
            addBugReportItem()
        }
        if (BuildConfig.SHOW_INTRO_TOUR) {
            addTutorialItem()
        }
    }

    private val _interaction = MutableLiveData<Interaction?>()
    val selectedInteraction: LiveData<Interaction?>
        get() = _interaction

    private fun addLinkItem(id: ItemId, nameResource: Int, linkResource: Int) = with (application) {
        val link = resources.getString(linkResource)
        // Skips the entry when the link string is empty, so every link entry holds a non-empty
        // link.
        if (link.isNotEmpty()) {
            items.add(Item(resources.getString(nameResource), id, link))
        }
    }
    private fun addBugReportItem() = with (application) {
        items.add(Item(resources.getString(R.string.bugReport), ItemId.BUGREPORT, null))
    }

    private fun addTutorialItem() = with (application) {
        items.add(Item(application.resources.getString(R.string.start_Tutorial), ItemId.TUTORIAL, null))
    }

    /**
     * Returns null both when no user is stored and when loading fails; the failure is logged with
     * its stack trace so the bug report can still be sent without a name.
     */
    private fun getUsername(): String? =
        try {
            MeltaVex2.dataManager().userDAO.loadUser()?.username
        } catch (e: Exception) {
            BYLogger.log(this::class.java.getName(), BYLogSettings.Module.UI, BYLogSettings.Level.e,
                "Exception while loading User from DB: ${ExceptionUtils.getStackTrace(e)}")
            null
        }

    /**
     * Link entries get a non-empty link from addLinkItem; a null link falls back to DoNothing.
     */
    private fun createInteraction(link: String?): Interaction =
        if (link != null) Interaction.OpenLink(link) else Interaction.DoNothing

    private fun activateTutorial() =
        application.getSharedPreferences(MeltaVex2.packageName, Activity.MODE_PRIVATE).edit()
        .putBoolean("introTourRunning", true)
        .apply()

    fun onSelected(item: Item) {
        // Sets the value directly, so this must run on the main thread.
        _interaction.value = when (item.id) {
            ItemId.DOCUMENTATION -> if (BuildConfig.SHOW_LOCAL_HELP_DOCUMENT) {
                    Interaction.OpenLocalDocumentation
                } else {
                    createInteraction(item.link)
                }
            ItemId.FAQ -> createInteraction(item.link)
            ItemId.FORUM -> createInteraction(item.link)
            ItemId.SUPPORT -> createInteraction(item.link)
            ItemId.BUGREPORT -> Interaction.SendBugReport(getUsername(),
                application.resources.getString(R.string.subject_bug))
            // The preference is written before StartTutorial is emitted, so whatever reacts to the
            // interaction already reads introTourRunning as true; apply() updates the in-memory
            // preferences at once and writes to disk later.
            ItemId.TUTORIAL -> {
                activateTutorial()
                Interaction.StartTutorial
            }
        }
    }

    /**
     * Only the bug report entry reacts to a long press; long presses on other entries leave the
     * current interaction unchanged.
     */
    fun onLongPress(item: Item) {
        if (item.id == ItemId.BUGREPORT) {
            _interaction.value = Interaction.SendDatabase
        }
    }

    fun handleInteractionCompleted() {
        _interaction.value = null
    }

    private val _databaseUploadState = MutableLiveData<DatabaseUploadStatus?>(null)

    val databaseUploadState: LiveData<DatabaseUploadStatus?>
        get() = _databaseUploadState

    /**
     * Status goes RUNNING, then SUCCESS or FAILURE from the upload result; the coroutine runs in
     * viewModelScope, so it is cancelled if the ViewModel is cleared before the upload finishes.
     */
    fun handleDBUpload(context: Context) {
        _databaseUploadState.postValue(DatabaseUploadStatus.RUNNING)
        viewModelScope.launch {
            val dbUpload = BYDatabaseBackupUploadService(context)
            val success = dbUpload.uploadDatabase()
            _databaseUploadState.postValue(
                if (success) {
                    DatabaseUploadStatus.SUCCESS
                } else {
                    DatabaseUploadStatus.FAILURE
                })
        }
    }

    fun onHandleDatabaseUploadState() {
        _databaseUploadState.value = null
    }

}
