package com.meltavex.meltavex2.logical.learnmethod;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.model.BYLearnSession;
import com.meltavex.meltavex2.model.BYLongTermMemory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the learning session of the learning screen and keeps its statistic for upload.
 */
public class BYLearnController {

    /** The learn methods (by_learn_method). */
    public static final int RANDOM_MODE = 0;
    /**
     * These values are stored as learn_method and decide which variant preference a vote reads.
     */
    public static final int LONG_TERM_MEMORY_MODE = 1;
    public static final int EXAM_MODE = 2;

    /**
     * Created on first use; getInstance is synchronized so only one is ever made.
     */
    private static BYLearnController instance;
    /**
     * Null when no session is running. Then both mode checks are false and a vote is dropped.
     */
    private BYLearnSession learnSession;

    public static synchronized BYLearnController getInstance() {
        if (instance == null) {
            instance = new BYLearnController();
        }
        return instance;
    }

    /** Starts a session of the learn method on the cards in the six boxes, learning currentBox (1 to 6). */
    public BYLearnSession startLearning(int learnMethod, int currentBox, int[] numberOfFilecardsInBoxes) {
        // This replaces any running session, and that session's statistic is not stored.
        learnSession = new BYLearnSession(learnMethod, currentBox, numberOfFilecardsInBoxes);
        return learnSession;
    }

    public boolean isLongTermMemoryMode() {
        return learnSession != null && learnSession.getLearnMethod() == LONG_TERM_MEMORY_MODE;
    }

    public boolean isExamMode() {
        return learnSession != null && learnSession.getLearnMethod() == EXAM_MODE;
    }

    /**
     * Keeps the session's statistic with the user's rating (1 very bad to 5 very positive) in
     * by_learn_session_statistic, from where the next synchronisation uploads it. Once learning
     * has ended (the statistics dialog stays open after a vote) a further vote is not taken.
     */
    public void votingLearnSessionStatistic(int voting) {
        if (learnSession == null) {
            return;
        }
        // This has to run before the duration is read below, or the stored duration is not
        // updated.
        learnSession.calculateNewStatisticDuration();
        SharedPreferences preferences = MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE);
        int learnMethod = learnSession.getLearnMethod();
        // LinkedHashMap keeps the columns in the order they are put.
        Map<String, Object> statistic = new LinkedHashMap<>();
        statistic.put("learn_session_id", learnSession.getLearnSessionId());
        statistic.put("start_time", learnSession.getStartTime());
        statistic.put("duration", learnSession.getStatisticDuration());
        statistic.put("start_target", learnSession.getStartTarget());
        statistic.put("end_target", learnSession.getTarget());
        statistic.put("learn_method", learnMethod);
        // The random and long-term modes each read their own variant preference, 0 if it was never
        // set; the exam mode and any other mode store 0.
        statistic.put("variant", learnMethod == RANDOM_MODE ? preferences.getInt(BYLearnMethodPrediction.PREF_RANDOM_VARIANT, 0)
                : learnMethod == LONG_TERM_MEMORY_MODE ? preferences.getInt(BYLongTermMemory.PREF_LONG_TERM_VARIANT, 0) : 0);
        statistic.put("rating", voting);
        // learn_session_id is passed as the key column of the stored row.
        MeltaVex2.dataManager().getSyncTableDAO().storeRows("by_learn_session_statistic", Collections.singletonList(statistic), "learn_session_id");
    }

    public void endLearning() {
        // Afterwards further votes are dropped, and the mode checks return false.
        learnSession = null;
    }
}
