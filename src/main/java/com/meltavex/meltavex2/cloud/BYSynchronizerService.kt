/*
 * Runs a foreground Android service that logs a user in or synchronizes local data with a REST
 * server. It reports progress through a notification, shared preferences and local broadcasts.
 * Callers go through sendCommand, which starts the service with a command code; onStartCommand
 * posts the notification and hands the intent to handleSyncIntent on an IO coroutine. A sync
 * checks server availability, builds ordered lists of synchronizers and uploaders, optionally
 * registers a bundle app, logs in and verifies purchases, then runs every download, a self-repair
 * and every upload. Failures are mapped to message codes, and background syncs hit by connection
 * or maintenance errors are rescheduled with growing delays.
 */
package com.meltavex.meltavex2.cloud

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager

import com.android.billingclient.api.Purchase
import com.meltavex.meltavex2.BYApplication
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.BuildConfig
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.authorization.BYAuthorityManager
import com.meltavex.meltavex2.authorization.PreCallServiceCheck
import com.meltavex.meltavex2.billing.BYBillingRepository
import com.meltavex.meltavex2.cloud.sync.BYAbstractSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYAbstractUploader
import com.meltavex.meltavex2.cloud.sync.BYAnswerStatisticsDetailsUploader
import com.meltavex.meltavex2.cloud.sync.BYAnswerStatisticsUploader
import com.meltavex.meltavex2.cloud.sync.BYCategoriesUploader
import com.meltavex.meltavex2.cloud.sync.BYCategorySynchronizer
import com.meltavex.meltavex2.cloud.sync.BYDeleteUploader
import com.meltavex.meltavex2.cloud.sync.BYFilecardLearnMethodSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYFilecardLearnMethodUploader
import com.meltavex.meltavex2.cloud.sync.BYFilecardStatisticsSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYFilecardStatisticsUploader
import com.meltavex.meltavex2.cloud.sync.BYFilecardSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYFilecardUserDataSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYFilecardUserDataUploader
import com.meltavex.meltavex2.cloud.sync.BYFilecardsUploader
import com.meltavex.meltavex2.cloud.sync.BYFirebaseTokenUploader
import com.meltavex.meltavex2.cloud.sync.BYGlossarySynchronizer
import com.meltavex.meltavex2.cloud.sync.BYLearnGroupExamSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYLearnHistorySynchronizer
import com.meltavex.meltavex2.cloud.sync.BYLearnHistoryUploader
import com.meltavex.meltavex2.cloud.sync.BYLearnSelectionSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYLearnSelectionUploader
import com.meltavex.meltavex2.cloud.sync.BYLearnSessionStatisticUploader
import com.meltavex.meltavex2.cloud.sync.BYLessonSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYLessonsUploader
import com.meltavex.meltavex2.cloud.sync.BYLoadWebUrlSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYMediaSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYMediaUploader
import com.meltavex.meltavex2.cloud.sync.BYPredictionFeatureSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYPredictionLessonSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYPredictionNormalizeSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYPredictionOffsetSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYPredictionWeightSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYSettingSynchronizer
import com.meltavex.meltavex2.cloud.sync.BYSettingUploader
import com.meltavex.meltavex2.cloud.sync.BYUserSynchronizer
import com.meltavex.meltavex2.crypto.BYRegIdManager
import com.meltavex.meltavex2.exceptions.BYAccessDeniedException
import com.meltavex.meltavex2.exceptions.BYAccountNotActivatedException
import com.meltavex.meltavex2.exceptions.BYAgbNotAcceptedException
import com.meltavex.meltavex2.exceptions.BYAuthorNeedsSafeSyncException
import com.meltavex.meltavex2.exceptions.BYDbVersionIncompatibleException
import com.meltavex.meltavex2.exceptions.BYDefaultMaskedException
import com.meltavex.meltavex2.exceptions.BYFilescardExceededException
import com.meltavex.meltavex2.exceptions.BYGoneException
import com.meltavex.meltavex2.exceptions.BYMaintenanceModeException
import com.meltavex.meltavex2.exceptions.BYMaxDevicesCountReachedException
import com.meltavex.meltavex2.exceptions.BYUnauthorizedException
import com.meltavex.meltavex2.exceptions.ByQuotaExceededException
import com.meltavex.meltavex2.firebase.BYFirebaseMessagingService
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import com.meltavex.meltavex2.model.BYFeatureType
import com.meltavex.meltavex2.persistence.SharedPreferencesUtil
import com.meltavex.meltavex2.ui.preferences.BYFirebasePreferences
import com.meltavex.meltavex2.ui.preferences.BYSharedPreferences

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.mail.MessagingException

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Started only, never bound. The login and sync paths end in stopSelf, directly on success and
 * through handleException on failure.
 */
class BYSynchronizerService : android.app.Service() {
    /**
     * Builder shared by the foreground notification and every later progress update; all of them
     * post under notification id 1, so each update replaces the same notification.
     */
    private val mNotification = NotificationCompat.Builder(this, CHANNEL_ID)
    /**
     * Total step count for the progress bar: synchronizers plus uploaders, plus one when a bundle
     * app is registered. It is assigned in initSynchronizerAndUploader, which must run before the
     * increment in synchronize or it would overwrite that increment.
     */
    private var numberOfSteps: Int = 0
    /**
     * Steps finished before the download loop; the bundle-app registration counts as one such
     * step.
     */
    private var stepsBeforeSync: Int = 0
    private var syncStartTimeStamp: Long = 0
    /**
     * Both start out empty so currentStep reads 0 until initSynchronizerAndUploader replaces them
     * with iterators over the real lists.
     */
    private var synchronizerIterator: ListIterator<BYAbstractSynchronizer<*>> =
        listOf<BYAbstractSynchronizer<*>>().listIterator()
    private var uploaderIterator: ListIterator<BYAbstractUploader<*>> =
        listOf<BYAbstractUploader<*>>().listIterator()
    /**
     * Derived from the iterators' positions instead of a separate counter. Example: with a bundle
     * app stepsBeforeSync is 1; after three synchronizers have run the synchronizer index is 3 and
     * the uploader index 0, so the current step is 4.
     */
    private val currentStep: Int
        get() = stepsBeforeSync + synchronizerIterator.nextIndex() +
                uploaderIterator.nextIndex()

    /**
     * Assigned in onStartCommand; the progress helpers must not run before that.
     */
    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * Created once per start command; it holds the sync info message, overall and detail progress
     * and the initial-sync flag written by the helpers and the timer.
     */
    lateinit var sharedPreferences: SharedPreferencesUtil

    /**
     * Posts the foreground notification before any work starts, then moves the command onto an IO
     * coroutine so this method returns at once.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        sharedPreferences = SharedPreferencesUtil(applicationContext)

        // initialize notification
        notificationManager = NotificationManagerCompat.from(this)
        // create notification channel
        createNotificationChannel()
        // basic setup for notification
        mNotification
            .setContentTitle(getString(R.string.synchronize))
            .setSmallIcon(R.drawable.ic_action_sync_grey)
            .setShowWhen(false)
        // sending notification on foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on the data-sync service type is passed; older versions use the
            // two-argument call.
            startForeground(1, mNotification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(1, mNotification.build())
        }

        CoroutineScope(Dispatchers.IO).launch {
            handleSyncIntent(intent)
        }

        // If the process is killed, Android restarts the service and delivers the last intent
        // again, so the command runs anew.
        return android.app.Service.START_REDELIVER_INTENT
    }

    /**
     * Runs on an IO thread. Checks the optional user validation and the network first, then
     * dispatches on the command code stored under INTENT_CMD_KEY.
     */
    private fun handleSyncIntent(intent: Intent) {
        // The validation result arrives in its callback before validateUser returns. When it
        // reports failure the service is stopped and the command is not run.
        if (BuildConfig.ENABLE_USER_AND_COURSES_VALIDATION) {
            var isUserValid = true
            BYUserAndCoursesValidationService(applicationContext).validateUser {
                isUserValid = it
                if (!it) {
                    stopSelf()
                }
            }
            if (!isUserValid) return
        }
        // Offline case: a plain Exception has no mapping in getMessageForException and no cause,
        // so handleException keeps MSG_DEVICE_IS_OFFLINE. That is not a retry code, so it is
        // broadcast before the service stops.
        if (!BYApplication.isOnline(this)) {
            handleException(Exception(), MSG_DEVICE_IS_OFFLINE)
            return
        }

        // A missing extra yields -1, and like any other unlisted code it matches no branch.
        when (intent.getIntExtra(INTENT_CMD_KEY, -1)) {
            CMD_LOGIN -> {
                Log.d(TAG, "... CMD_LOGIN")
                // Either extra may be null; both values go straight to the login call.
                loginWithUsernameAndPassword(
                    intent.getStringExtra(
                        CMD_LOGIN_USERNAME_KEY
                    ), intent.getStringExtra(CMD_LOGIN_PASSWORD_KEY)
                )
            }

            CMD_START_SYNC -> {
                Log.d(TAG, "... CMD_START_SYNC")
                // Purchases are gathered only when in-app purchases are built in and the user
                // lacks the feature that waives them; otherwise the sync starts at once.
                if (BuildConfig.ENABLE_IN_APP_PURCHASE && !BYAuthorityManager.getInstance()
                        .hasUserRightOf(BYFeatureType.NO_IN_APP_PURCHASES)
                ) {
                    // Cleared before the query so purchases from an earlier run are not kept when
                    // this query finds none.
                    BYPurchaseVerificationHandler.getPurchasesToVerify().clear()
                    BYBillingRepository.Service.getInstance()
                        .instantiateAndConnectToPlayBillingService()
                    // Both callbacks close the billing connection and start synchronize on a fresh
                    // IO scope, so the sync runs whether or not purchases exist.
                    val getPurchaseInterface = object : BYBillingRepository.GetPurchasesInterface {
                        override fun noPurchasesFound() {
                            BYBillingRepository.Service.getInstance().endConnection()
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                synchronize()
                            }
                        }

                        override fun processPurchases(
                            inAppPurchases: HashSet<Purchase>,
                            subscriptionPurchases: HashSet<Purchase>
                        ) {
                            BYPurchaseVerificationHandler.setPurchasesToVerify(
                                mutableListOf<Purchase>().apply {
                                    // Adding the two sets yields their union, so a purchase
                                    // present in both appears only once.
                                    addAll(inAppPurchases + subscriptionPurchases)
                                }
                            )
                            BYBillingRepository.Service.getInstance().endConnection()
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                synchronize()
                            }
                        }
                    }
                    // handleSyncIntent returns right after this call; the sync starts only when
                    // one of the callbacks fires.
                    BYBillingRepository.Service.getInstance().queryPurchases(getPurchaseInterface)
                } else {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        synchronize()
                    }
                }
            }

            CMD_LOGIN_COOKIE -> {
                Log.d(TAG, "... CMD_LOGIN_COOKIE")
                loginWithCookie()
            }
        }
    }

    /**
     * Logs in with a session cookie: the cookie serves as the password, and the user name is
     * fetched from the server after the cookie is set as credentials.
     */
    private fun loginWithCookie() {
        if (BuildConfig.ENABLE_SUBSERVER_SSO_LOGIN) {
            // set saved is sso login from subserver web login
            val prefs = MeltaVex2.applicationContext.getSharedPreferences(
                MeltaVex2.packageName,
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            // Marks the login as SSO in the app-wide preferences file named after the package.
            editor.putBoolean("is_sso_login", true)
            editor.apply()
        }

        // get cookie from web login and set it as credentials
        val rc = BYRESTConnector.getInstance(this@BYSynchronizerService)
        val cookie = BYSharedPreferences(this@BYSynchronizerService).cookie
        // The user name is not known yet, so it is passed empty and the cookie fills the second
        // credential.
        rc.setCredentials("", cookie)

        var userName = ""
        try {
            // Any failure here, including a result that is not a String, is printed and leaves the
            // user name empty; the login below still runs with it.
            userName = rc.requestResource("/User/username", null, null, false) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loginWithUsernameAndPassword(
            userName,
            cookie
        )
    }

    /**
     * Sets isLoggingIn around the attempt and reports start, success or failure by broadcast. The
     * server check runs first, so maintenance surfaces as MSG_MAINTENANCE_MODE rather than as a
     * generic login failure.
     */
    private fun loginWithUsernameAndPassword(userName: String?, password: String?) {
        Log.d(TAG, "loginWithUsernameAndPassword $userName")
        isLoggingIn = true
        sendMessage(applicationContext, MSG_LOGIN_STARTED)

        try {
            checkIfServerIsAvailable()
            val rc = BYRESTConnector.getInstance(this@BYSynchronizerService)
            val ls = BYLoginService(rc, this@BYSynchronizerService)
            ls.login(userName, password, true)
            isLoggingIn = false
            sendMessage(applicationContext, MSG_LOGIN_SUCCEEDED)
            stopSelf()
        } catch (e: Exception) {
            isLoggingIn = false
            // MSG_LOGIN_FAILED is only the fallback; a mapped exception replaces it, and
            // handleException stops the service.
            handleException(e, MSG_LOGIN_FAILED)
        }
    }

    /**
     * A BYMaintenanceModeException is thrown, so callers map an unavailable server to
     * MSG_MAINTENANCE_MODE and background syncs get retried.
     */
    private fun checkIfServerIsAvailable() {
        val isAvailable = preCallServiceCheckSuccess()
        if (!isAvailable) {
            // Only foreground runs log this; the exception is thrown either way.
            if (!backgroundSync) {
                Log.d(TAG, "Server is in maintenance mode")
            }
            throw BYMaintenanceModeException("Server is in maintenance mode")
        }
    }

    /**
     * Runs one full sync. The duration log and stopSelf at the end run whether the try block
     * finished or failed.
     */
    private fun synchronize() {
        syncStartTimeStamp = System.currentTimeMillis()
        BYLogger.log(
            this@BYSynchronizerService::class.java.name,
            BYLogSettings.Module.CLOUD,
            BYLogSettings.Level.i,
            "Start sync",
        )
        sendMessage(applicationContext, MSG_SYNC_STARTED)
        try {
            // Checked first, so an unavailable server fails the run before registration, login or
            // any transfer.
            checkIfServerIsAvailable()
            val rc: BYRESTConnector = initRestConnector()
            // Must come before the numberOfSteps increment below, because it assigns numberOfSteps
            // from the list sizes.
            initSynchronizerAndUploader()
            val bundleAppHashCode =
                MeltaVex2.applicationContext.getString(R.string.bundleapp_static_hashcode)
            // Registration is an extra step only when the resource string is not blank.
            if (bundleAppHashCode.isNotBlank()) {
                numberOfSteps++
                stepsBeforeSync++
                if (!sharedPreferences.hasInitialSyncSucceeded()) {
                    sharedPreferences.setSyncInfoMessage(
                        applicationContext.getString(R.string.sync_register_bundle_app),
                    )
                    sendRegisterBundleAppNotification()
                } else {
                    sendOverallProgress(numberOfSteps, currentStep)
                }
                BYLogger.log(
                    TAG,
                    BYLogSettings.Module.CLOUD,
                    BYLogSettings.Level.i,
                    "Hashcode of bundle app is available. Continue with register bundle app.",
                )
                rc.registerBundleApp(bundleAppHashCode)
                if (!sharedPreferences.hasInitialSyncSucceeded()) {
                    sharedPreferences.setSyncInfoMessage(
                        applicationContext.getString(R.string.sync_running),
                    )
                }
                // Stopping the timer here keeps detail-progress ticks from arriving after
                // registration has returned. If registration throws, this line is skipped and
                // onDestroy stops the timer.
                registerBundleAppTimeoutTimer.cancel()
            }
            // Example: 14 synchronizers and 14 uploaders plus registration give 29 steps; after
            // registration currentStep is 1, so the bar stands at 1 of 29 before login.
            sendOverallProgress(numberOfSteps, currentStep)
            // Login happens after registration, and purchase verification and all transfers follow
            // it.
            loginAndStartSession(rc)

            BYLogger.log(
                TAG,
                BYLogSettings.Module.CLOUD,
                BYLogSettings.Level.i,
                "Verifying in-app purchases with the server",
            )
            BYPurchaseVerificationHandler().verify(rc, applicationContext)

            // download data
            while (synchronizerIterator.hasNext()) {
                val synchronizer = synchronizerIterator.next()
                BYLogger.log(
                    TAG, BYLogSettings.Module.CLOUD, BYLogSettings.Level.i,
                    "Begin download: " + synchronizer.javaClass.simpleName
                )
                synchronizer.beginDownload(rc)
                sendOverallProgress(numberOfSteps, currentStep)
            }
            BYLogger.log("MELTAVEX Self-Repair", BYLogSettings.Module.CLOUD, BYLogSettings.Level.i,
                "Self-Repair starting..."
            )
            // Runs once, after all downloads and before any upload.
            MeltaVex2.dataManager().selfRepairDAO.repair()
            BYLogger.log("MELTAVEX Self-Repair", BYLogSettings.Module.CLOUD, BYLogSettings.Level.i,
                "Self-Repair done"
            )

            // upload data
            while (uploaderIterator.hasNext()) {
                val uploader = uploaderIterator.next()
                BYLogger.log(
                    TAG, BYLogSettings.Module.CLOUD, BYLogSettings.Level.i,
                    "Begin upload: " + uploader.javaClass.name
                )
                uploader.beginUpload(rc)
                sendOverallProgress(numberOfSteps, currentStep)
            }
            MeltaVex2.dataManager().statisticsOverviewDAO.updateStatisticsOverviewTable()
            // Reached only when no step threw; from then on later registrations skip the info
            // message and the indeterminate bar.
            sharedPreferences.setInitialSyncSucceeded(true)
            isSyncing = false
            showSyncDialog = false
            sharedPreferences.setSyncInfoMessage("")
            if (backgroundSync) {
                sendMessage(applicationContext, MSG_SYNC_SUCCEEDED_QUIET)
            } else {
                sendMessage(applicationContext, MSG_SYNC_SUCCEEDED)
            }
            // A success resets the retry counter used by handleException.
            failedSyncCounter = 0

            // Clears the force-new-sync setting read by loginAndStartSession, so a stored 1
            // affects runs only until the next successful sync.
            MeltaVex2.dataManager().settingsDAO.saveValue(
                0,
                "default_force_new_sync"
            )

        } catch (e: Exception) {
            // The info message is cleared on failure too, before the error is mapped.
            sharedPreferences.setSyncInfoMessage("")
            handleException(e, MSG_SYNC_FAILED)
        }
        val syncDurationInSeconds =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - syncStartTimeStamp)
        BYLogger.log(
            this@BYSynchronizerService::class.java.name,
            BYLogSettings.Module.CLOUD,
            BYLogSettings.Level.i,
            ("End sync in ${syncDurationInSeconds} seconds"),
        )
        // On failure handleException has already called stopSelf; this call follows on both paths.
        stopSelf()
    }

    /**
     * Logs in with the stored default user. The setting default_force_new_sync selects the third
     * login argument: a stored 1 passes false, while null or any other value passes true.
     */
    private fun loginAndStartSession(restClient: BYRESTConnector) {
        val service = BYLoginService(restClient, this)
        Log.d(this@BYSynchronizerService::class.java.simpleName, "Loggin in...")

        val forceNewSync = MeltaVex2.dataManager().settingsDAO.loadIntegerValue(
            "default_force_new_sync"
        )
        var skipStart = false

        if (forceNewSync != null) {
            if (forceNewSync == 1) {
                skipStart = true
            }
        }
        // getDefaultUser reads the user that initRestConnector loaded, so that call must come
        // first in synchronize.
        service.login(
            restClient.getDefaultUser().username,
            restClient.getDefaultUser().password,
            !skipStart
        )
        BYRegIdManager.getInstance().regId
    }

    /**
     * Registration timeout in milliseconds, 120 000; it is also the maximum of the detail
     * progress.
     */
    private val registerBundleAppTimeout = 120 * 1000
    /**
     * Counts down in one-second ticks while the bundle app registers. It only fills the detail
     * progress; onFinish does nothing, so reaching zero does not end the registration.
     */
    private val registerBundleAppTimeoutTimer: CountDownTimer =
        object : CountDownTimer(registerBundleAppTimeout.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed milliseconds: with 90 000 ms left, 120 000 − 90 000 = 30 000, a quarter
                // of the detail maximum.
                val progress = (registerBundleAppTimeout - millisUntilFinished).toInt()
                sharedPreferences.setDetailProgress(progress)
                sendMessage(applicationContext, MSG_SYNC_STEP)
            }

            override fun onFinish() {}
        }

    /**
     * Asks the pre-call check whether the server grants requests; checkIfServerIsAvailable turns
     * false into a maintenance error.
     */
    private fun preCallServiceCheckSuccess(): Boolean {
        val rc = BYRESTConnector.getInstance(applicationContext)

        return PreCallServiceCheck.getInstance(rc).serverRequestGranted(applicationContext)
    }

    private fun initRestConnector(): BYRESTConnector {
        Log.d(TAG, "initRestConnector")

        val rc = BYRESTConnector.getInstance(this@BYSynchronizerService)
        // Sets the user that loginAndStartSession later reads through getDefaultUser.
        rc.defaultUser = MeltaVex2.dataManager().userDAO.loadUser()

        return rc
    }

    private fun initSynchronizerAndUploader() {
        val syncList: MutableList<BYAbstractSynchronizer<*>> = mutableListOf()
        val uploadList: MutableList<BYAbstractUploader<*>> = mutableListOf()
        // Measured before any download, so the filecard and media synchronizers learn whether
        // their local tables were empty at the start of this run.
        val firstSync = MeltaVex2.dataManager().filecardDAO.isTableEmpty()
        val firstMediaSync = MeltaVex2.dataManager().mediaDAO.isTableEmpty()

        // add all synchronizer here
        syncList.add(BYLoadWebUrlSynchronizer())
        syncList.add(BYUserSynchronizer())
        syncList.add(BYCategorySynchronizer())
        syncList.add(BYLessonSynchronizer())
        syncList.add(BYFilecardSynchronizer(firstSync))
        syncList.add(BYMediaSynchronizer(firstMediaSync))
        syncList.add(BYLearnGroupExamSynchronizer())
        syncList.add(BYLearnSelectionSynchronizer())
        syncList.add(BYFilecardLearnMethodSynchronizer())
        syncList.add(BYLearnHistorySynchronizer())
        syncList.add(BYFilecardStatisticsSynchronizer())
        syncList.add(BYFilecardUserDataSynchronizer())
        syncList.add(BYSettingSynchronizer())
        syncList.add(BYGlossarySynchronizer())

        // The token uploader is added only with Firebase enabled, Play services available and the
        // privacy settings already shown; it then runs before all other uploaders.
        if (BuildConfig.ENABLE_FIREBASE &&
            BYFirebaseMessagingService.Service.isGooglePlayServicesAvailable() &&
            BYFirebasePreferences.getInstance(this).isPrivacySettingsAlreadyShown
        ) {
            uploadList.add(BYFirebaseTokenUploader())
        }

        // add all uploader in correct order
        uploadList.add(BYDeleteUploader())
        uploadList.add(BYCategoriesUploader())
        uploadList.add(BYLessonsUploader())
        uploadList.add(BYFilecardsUploader())
        uploadList.add(BYMediaUploader())
        uploadList.add(BYLearnSelectionUploader())
        uploadList.add(BYFilecardLearnMethodUploader())
        uploadList.add(BYLearnHistoryUploader())
        uploadList.add(BYFilecardStatisticsUploader())
        uploadList.add(BYFilecardUserDataUploader())
        uploadList.add(BYSettingUploader())
        uploadList.add(BYAnswerStatisticsUploader())
        uploadList.add(BYLearnSessionStatisticUploader())
        uploadList.add(BYAnswerStatisticsDetailsUploader())

        // The prediction synchronizers go after the glossary, at the end of the download list.
        if (
            BuildConfig.ENABLE_POWER_PREDICTION ||
            BuildConfig.ENABLE_LONG_TERM_PREDICTION
        ) {
            syncList.add(BYPredictionFeatureSynchronizer())
            syncList.add(BYPredictionLessonSynchronizer())
            syncList.add(BYPredictionNormalizeSynchronizer())
            syncList.add(BYPredictionOffsetSynchronizer())
            syncList.add(BYPredictionWeightSynchronizer())
        }
        // Fresh iterators reset both indices to 0, so currentStep restarts at stepsBeforeSync.
        synchronizerIterator = syncList.listIterator()
        uploaderIterator = uploadList.listIterator()
        // Example: 14 synchronizers and 14 uploaders give 28; the Firebase uploader adds 1 and the
        // prediction synchronizers 5, so the count ranges from 28 to 34 before any registration
        // step.
        numberOfSteps = syncList.size + uploadList.size
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel takes the app's label as its visible name; low importance posts it
            // without sound.
            val applicationName = applicationInfo.loadLabel(packageManager).toString()
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(CHANNEL_ID, applicationName, importance)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Started-only service, so binding returns no interface.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Clears the shared flags however the run ended and stops the timer in case registration threw
     * while it was running; the MSG_SYNC_STEP broadcast makes listeners re-read the state.
     */
    override fun onDestroy() {
        super.onDestroy()
        registerBundleAppTimeoutTimer.cancel()
        isSyncing = false
        isLoggingIn = false
        showSyncDialog = false
        sendMessage(applicationContext, MSG_SYNC_STEP)
    }

    /**
     * Same flag reset and broadcast as onDestroy when the app's task is removed, without stopping
     * the timer.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        isSyncing = false
        isLoggingIn = false
        showSyncDialog = false
        sendMessage(applicationContext, MSG_SYNC_STEP)
    }

    /**
     * Shows an indeterminate bar for the registration, stores the overall progress and sets the
     * detail maximum to the timeout before starting the timer whose ticks fill it.
     */
    private fun sendRegisterBundleAppNotification() {
        mNotification.setProgress(1, 0, true)
        mNotification.setContentText(getString(R.string.sync_register_bundle_app))
        sharedPreferences.setOverallProgressMax(numberOfSteps)
        sharedPreferences.setOverallProgress(currentStep)
        sharedPreferences.setDetailProgressMax(registerBundleAppTimeout)
        registerBundleAppTimeoutTimer.start()
        notificationManager.notify(1, mNotification.build())

        // necessary for instrumented tests
        waitForSetValueForSyncTesting()
    }

    /**
     * Every call zeroes the detail progress, which also clears the registration bar, then
     * broadcasts MSG_SYNC_STEP and updates the notification text with progress and maximum.
     */
    private fun sendOverallProgress(maxValue: Int, progress: Int) {
        mNotification.setProgress(maxValue, progress, false)
        mNotification.setContentText(
            getString(R.string.sync_step, progress, maxValue)
        )
        sharedPreferences.setOverallProgressMax(maxValue)
        sharedPreferences.setOverallProgress(progress)
        sharedPreferences.setDetailProgressMax(0)
        sharedPreferences.setDetailProgress(0)
        sendMessage(applicationContext, MSG_SYNC_STEP)
        notificationManager.notify(1, mNotification.build())

        // necessary for instrumented tests
        waitForSetValueForSyncTesting()
    }

    /**
     * Maps the error to a message code, falls back to the caller's code, then either schedules a
     * retry or broadcasts the result, and stops the service in both cases.
     */
    private fun handleException(error: Exception, message: Int) {
        BYLogger.log(
            this@BYSynchronizerService::class.java.name,
            BYLogSettings.Module.CLOUD,
            BYLogSettings.Level.e,
            "handleException: " + ExceptionUtils.getStackTrace(error)
        )
        var mutableMessage = message
        var serverMessage: String? = null
        // Only one level of cause is checked, and only when the outer exception has no mapping.
        var exceptionMessage = getMessageForException(error)
        if (exceptionMessage == null) {
            val cause = error.cause
            if (cause is Exception) {
                exceptionMessage = getMessageForException(cause)
            }
        }

        // The first value replaces the caller's code only when a mapping exists; the second
        // carries server text such as the licence value or an error reference.
        if (exceptionMessage?.first != null) {
            mutableMessage = exceptionMessage.first!!
        }
        if (exceptionMessage?.second != null) {
            serverMessage = exceptionMessage.second
        }

        // try to resync a few times after a connection or maintenance error
        if ((mutableMessage == MSG_SERVER_UNREACHABLE || mutableMessage == MSG_MAINTENANCE_MODE) &&
            failedSyncCounter < 3 && backgroundSync
        ) {
            // Only background runs are retried, at most three times in a row: once the counter is
            // 3, the next such failure goes to the else branch, resets it and is broadcast. No
            // broadcast is sent while a retry is scheduled.
            failedSyncCounter++
            val secondsUntilSyncRepeat =
                // for every failed sync increase the time between sync runs (2 min, 16 min, 54 min)
                failedSyncCounter.toFloat().pow(3) * 120
            BYSynchronizingWorker.Scheduler.enqueueDelayedOneTimeSyncRequest(
                applicationContext,
                secondsUntilSyncRepeat.toLong()
            )
        } else {
            // Foreground errors and all other codes reset the counter, so the next background
            // failure starts the backoff over.
            failedSyncCounter = 0
            sendMessage(applicationContext, mutableMessage, serverMessage)
        }
        stopSelf()
    }

    /**
     * Returns null for unmapped exceptions. Mapping unauthorized, access-denied and gone errors
     * also deletes the stored password as a side effect.
     */
    private fun getMessageForException(error: Exception): Pair<Int?,String?>? {
        return when (error) {
            is BYAgbNotAcceptedException -> {Pair(MSG_AGB_NOT_ACCEPTED, null)}
            is BYMaintenanceModeException -> {Pair(MSG_MAINTENANCE_MODE, null)}
            is IOException, is MessagingException, is UnknownHostException, is SocketTimeoutException ->
                            {Pair(MSG_SERVER_UNREACHABLE, null)}
            is BYDbVersionIncompatibleException -> {Pair(MSG_WRONG_DBVERSION, null)}
            is BYUnauthorizedException -> {
                MeltaVex2.dataManager().userDAO.deletePassword() //hier passwort byoo auf null
                Pair(MSG_UNAUTHORIZED, null)
            }
            is BYAccountNotActivatedException -> {Pair(MSG_ACCOUNT_NOT_ACTIVATED, null)}
            is BYAccessDeniedException -> {
                MeltaVex2.dataManager().userDAO.deletePassword()
                // Access denied passes the exception's serverLicenseExpired value on as the server
                // text.
                Pair(MSG_ACCESS_DENIED, error.serverLicenseExpired)
            }
            is BYGoneException -> {
                MeltaVex2.dataManager().userDAO.deletePassword()
                // Gone maps to the same code as access denied, but without server text.
                Pair(MSG_ACCESS_DENIED, null)
            }
            is BYAuthorNeedsSafeSyncException -> {Pair(MSG_AUTHOR_NEEDS_SAFE_SYNC, null)}
            is NullPointerException -> {Pair(MSG_LOGIN_FAILED, null)}
            is BYMaxDevicesCountReachedException -> {Pair(MSG_MAX_DEVICES_COUNT_REACHED, null)}
            is BYFilescardExceededException -> {Pair(MSG_FILECARDS_EXCEEDED, null)}
            is ByQuotaExceededException -> {Pair(MSG_QUOTA_EXCEEDED, null)}
            is BYDefaultMaskedException -> { Pair(MSG_DEFAULT_MASKED_ERROR_MESSAGE, error.reference) }
            else -> {
                // a wrong user is only recognizable by the server's message text
                when (error.message) {
                    "Wrong user" -> {
                        // Matches only this exact message text; anything else returns null, so the
                        // cause or the caller's code is used.
                        Pair(MSG_WRONG_USER, null)
                    }
                    else -> null
                }
            }
        }
    }

    /**
     * Shared state and entry points for callers; these values live for the whole process rather
     * than per service instance.
     */
    companion object Service {
        const val CHANNEL_ID = "MeltavexSync"
        const val INTENT_MSG_KEY = "INTENT_MSG_KEY"
        const val INTENT_ADDITIONAL_MSG_KEY = "INTENT_ADDITIONAL_MSG_KEY"
        /**
         * Message codes travel under INTENT_MSG_KEY in the local broadcast; any server text goes
         * under INTENT_ADDITIONAL_MSG_KEY.
         */
        const val MSG_SYNC_STARTED = 257

        const val INTENT_CMD_KEY = "INTENT_CMD_KEY"
        /**
         * Command codes read by handleSyncIntent from INTENT_CMD_KEY.
         */
        const val CMD_START_SYNC = 1
        const val MSG_SYNC_SUCCEEDED_QUIET = 153
        const val MSG_SYNC_SUCCEEDED = 256
        const val MSG_SYNC_STEP = 258
        const val MSG_SYNC_FAILED = 288
        const val MSG_WRONG_DBVERSION = 515
        const val MSG_LOGIN_STARTED = 409
        const val MSG_LOGIN_SUCCEEDED = 512
        const val MSG_LOGIN_FAILED = 513
        const val MSG_MAINTENANCE_MODE = 516
        const val MSG_NO_CONNECTION = 517
        const val MSG_UNAUTHORIZED = 536
        const val MSG_ACCOUNT_NOT_ACTIVATED = 519
        const val MSG_ACCESS_DENIED = 530
        const val MSG_WRONG_USER = 531
        const val MSG_AUTHOR_NEEDS_SAFE_SYNC = 528
        const val MSG_SYNC_ABORTED = 518
        const val MSG_MAX_DEVICES_COUNT_REACHED = 520
        const val MSG_AGB_NOT_ACCEPTED = 529
        const val MSG_SERVER_UNREACHABLE = 521
        const val MSG_FILECARDS_EXCEEDED = 532
        const val MSG_QUOTA_EXCEEDED = 533
        const val MSG_DEFAULT_MASKED_ERROR_MESSAGE = 534
        const val MSG_DEVICE_IS_OFFLINE = 535
        const val PREVIOUS_LOGIN_FAILED = "CMD_PREVIOUS_LOGIN_FAILED"
        const val CMD_LOGIN = 2

        const val CMD_LOGIN_COOKIE = 3

        const val CMD_LOGIN_USERNAME_KEY = "CMD_LOGIN_USERNAME_KEY"
        const val CMD_LOGIN_PASSWORD_KEY = "CMD_LOGIN_PASSWORD_KEY"
        const val CONNECT_EXCEPTION = "java.net.ConnectException"
        const val ILLEGAL_STATE_EXCEPTION = "java.lang.IllegalStateException"
        const val UNKNOWN_HOST_EXCEPTION = "Unable to resolve host"
        const val UNAUTHORIZED = "BYUnauthorizedException"
        const val ANONYMOUS_LOGIN = "anonymouse_login"
        const val ANONYMOUS_TO_REGULAR_REGISTRATION = "anonymous_to_regular_registration"
        const val ANONYMOUS_USER_MAIL_TEMPLATE = "%s@user.sync.example"
        const val ANONYMOUS_DEFAULT_CLOUD_ID = "default_cloud_id"
        const val SERVER_LICENSE_EXPIRED = "SERVER_LICENCE_EXPIRED"
        const val TAG = "BYSynchronizerService"

        /**
         * Set by sendCommand before the start and cleared on success, in onDestroy, in
         * onTaskRemoved and when the start throws; while true, sendCommand starts no second run.
         */
        var isSyncing = false
        var showSyncDialog = false
        var isLoggingIn = false
        const val UPDATE_BROADCAST_NAME = "updateBroadcast"

        /**
         * Consecutive background retry count, kept across service instances; reset by a success
         * and by any failure that is broadcast instead of retried.
         */
        private var failedSyncCounter = 0
        /**
         * Set by sendCommand and read by the service to choose the quiet success code, skip the
         * maintenance log and allow retries.
         */
        var backgroundSync = false

        @JvmOverloads
        fun sendCommand(ctx: Context, command: Int, backgroundSync: Boolean = false) {
            try {
                this.backgroundSync = backgroundSync
                // don't show progress dialog on auto sync
                showSyncDialog = !backgroundSync
                // Only a call made while no run is active cancels the AUTO_SYNC work and starts
                // the service.
                if (!isSyncing) {
                    isSyncing = true

                    WorkManager.getInstance(ctx).cancelAllWorkByTag(
                        "AUTO_SYNC"
                    )
                    val intent = Intent(ctx, BYSynchronizerService::class.java)
                    intent.putExtra(
                        INTENT_CMD_KEY,
                        command
                    )
                    ContextCompat.startForegroundService(ctx, intent)
                }
            } catch (e: IllegalStateException) {
                // The flag is reset so a later call can try to start the service again; the error
                // is logged, not rethrown.
                isSyncing = false
                BYLogger.crashlyticsLog(e)
            }
        }

        /**
         * Broadcasts only within the app through LocalBroadcastManager; the extra text may be
         * null.
         */
        fun sendMessage(ctx: Context, message: Int, additionalMessage: String? = null) {
            val intent = Intent(UPDATE_BROADCAST_NAME)
            intent.putExtra(INTENT_MSG_KEY, message)
            intent.putExtra(INTENT_ADDITIONAL_MSG_KEY, additionalMessage)
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        }

        /**
         * Returns false without a stored user and false for an anonymous user once an initial sync
         * has succeeded; every other case returns true.
         */
        fun isUserAllowedToSync(): Boolean {
            val packageName = MeltaVex2.applicationContext
            val isSyncRunning =
                SharedPreferencesUtil(packageName).hasInitialSyncSucceeded()
            val user = MeltaVex2.dataManager().userDAO.loadUser() ?: return false
            val isAnonymousUser = user.isAnonymous
            return if (isSyncRunning && isAnonymousUser) {
                // early sync will not proceed if anonymous user already exists
                false
            } else {
                // else sync will continue
                true
            }
        }

        fun waitForSetValueForSyncTesting() {
        }

    }
}
