package com.meltavex.meltavex2.features.catalog.core.usecase.learnGroup

import com.meltavex.meltavex2.features.catalog.core.repository.learnGroupRepository.BYLearnGroupExamRepository
import com.meltavex.meltavex2.features.catalog.core.repository.lessonRepository.BYLessonRepository

/** Whether the learn group has an exam. */
class HasLearnGroupExam(private val repository: BYLearnGroupExamRepository) {
    /**
     * Nullable, so callers must handle null apart from false.
     */
    operator fun invoke(learnGroupRef: Long): Boolean? = repository.hasLearnGroupExam(learnGroupRef)
}

/** The name of the learn group that the join code belongs to, from the server. */
class GetLearnGroupName(private val repository: BYLessonRepository) {
    operator fun invoke(joinCode: String): String = repository.getLearnGroupName(joinCode)
}

/** Asks the server to join the learn group: the content's name and kind, and whether to hint at studying it. */
class JoinLearnGroup(private val repository: BYLessonRepository) {
    /**
     * Goes to the server; LessonViewModel calls it inside serverCall, which catches its failures.
     */
    operator fun invoke(joinCode: String): Triple<String, String, Boolean> = repository.joinLearnGroup(joinCode)
}
