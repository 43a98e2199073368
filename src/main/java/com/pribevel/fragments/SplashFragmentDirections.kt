/*
 * Holds one navigation action, R.id.action_splashFragment_to_mainFragment, with no arguments; the
 * private constructor leaves the companion as the only way to reach it.
 */
package com.pribevel.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_mainFragment)
    }
}
