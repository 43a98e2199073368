package com.pribevel.fragments

enum class SplashExitCause(val cause: String) {
    NAVIGATE_OR_ERROR("navigateOrError"),
    APP_MUST_UPDATE("appMustUpdate"),
    VIEW_MODEL_CLEARED("viewModelCleared");

    companion object {
        /**
         * Compares against the cause strings, not enum names; null or unknown input returns false.
         */
        fun isValidCause(cause: String?): Boolean {
            cause?.let {
                for (e in SplashExitCause.values()) {
                    if (it == e.cause) return true
                }
            }
            return false
        }

        /**
         * True when a cancellation message is one of the splash's own exit causes.
         */
        fun isCancellationMessage(message: String?): Boolean = isValidCause(message)
    }
}
