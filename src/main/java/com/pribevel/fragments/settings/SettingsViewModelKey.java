package com.pribevel.fragments.settings;

public final class SettingsViewModelKey {
    /**
     * Returns the key corresponding to the {@link SettingsViewModel} class.
     */
    public static String getViewModelName() {
        // Must equal SettingsViewModel's fully qualified name; moving or renaming that class needs
        // this updated.
        return "com.pribevel.fragments.settings.SettingsViewModel";
    }
}
