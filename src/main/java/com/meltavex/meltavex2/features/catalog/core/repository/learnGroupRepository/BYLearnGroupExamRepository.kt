/*
 * Asks the LearnGroupExamDataSource whether a learn group has an exam; HasLearnGroupExam passes
 * the answer on as a nullable Boolean.
 */
package com.meltavex.meltavex2.features.catalog.core.repository.learnGroupRepository

import com.meltavex.meltavex2.features.catalog.framework.db.LearnGroupExamDataSource

/**
 * The exams of the user's learn groups.
 */
class BYLearnGroupExamRepository(private val learnGroupExamDataSource: LearnGroupExamDataSource) {

    fun hasLearnGroupExam(learnGroupRef: Long) = learnGroupExamDataSource.hasLearnGroupExam(learnGroupRef)
}
