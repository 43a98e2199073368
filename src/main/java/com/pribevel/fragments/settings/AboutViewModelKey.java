package com.pribevel.fragments.settings;

public final class AboutViewModelKey {
    /**
     * Returns the key corresponding to the {@link AboutViewModel} class.
     */
    public static String getViewModelName() {
        // Must equal AboutViewModel's fully qualified name; moving or renaming that class needs
        // this updated.
        return "com.pribevel.fragments.settings.AboutViewModel";
    }
}
