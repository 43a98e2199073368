/*
 * Supplies, through its companion, the one direction defined here: an argument-less
 * ActionOnlyNavDirections for the chooseDbTypeFragment-to-splashFragment action id.
 */
package com.pribevel.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class ChooseDbTypeFragmentDirections {
    companion object ChooseDbTypeDirectionsCompanion {
        fun toSplashFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_chooseDbTypeFragment_to_splashFragment)
        }
    }
}
