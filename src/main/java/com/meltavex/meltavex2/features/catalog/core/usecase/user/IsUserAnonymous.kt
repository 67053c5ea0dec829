package com.meltavex.meltavex2.features.catalog.core.usecase.user

import com.meltavex.meltavex2.features.catalog.core.repository.userRepository.BYUserRepository

/** Whether the user uses the app without an account. */
class IsUserAnonymous(private val repository: BYUserRepository) {
    /**
     * Read from the local user source; no server call is made.
     */
    operator fun invoke(): Boolean = repository.isUserAnonymous()
}
