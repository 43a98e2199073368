package com.pribevel.fragments.settings;

public final class StatisticsViewModelKey {
    /**
     * Returns the key corresponding to the {@link StatisticsViewModel} class.
     */
    public static String getViewModelName() {
        // Must equal StatisticsViewModel's fully qualified name; moving or renaming that class
        // needs this updated.
        return "com.pribevel.fragments.settings.StatisticsViewModel";
    }
}
