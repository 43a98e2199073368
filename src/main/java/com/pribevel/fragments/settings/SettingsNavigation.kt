/*
 * Supplies the navigation directions for leaving the settings screen. Each one is an action-only
 * NavDirections wrapping a navigation action id, so the destination receives no arguments.
 */
package com.pribevel.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class SettingsNavigation {
    companion object {
        fun toAboutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutFragment)

        fun toChangeDbTypeDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_changeDbTypeDialogFragment)

        fun toStatisticsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_statisticsFragment)
    }
}
