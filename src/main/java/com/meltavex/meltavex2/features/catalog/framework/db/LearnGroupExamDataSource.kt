package com.meltavex.meltavex2.features.catalog.framework.db

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2

/**
 * The exams of the user's learn groups, as the last sync stored them.
 */
class LearnGroupExamDataSource(context: Context) {

    /**
     * True once by_learn_group_exam holds at least one row for the group.
     */
    fun hasLearnGroupExam(learnGroupRef: Long): Boolean = MeltaVex2.dataManager().categoryDAOKt.getLearnGroupExamCount(learnGroupRef) > 0
}
