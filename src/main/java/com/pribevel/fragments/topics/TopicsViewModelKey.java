package com.pribevel.fragments.topics;

public final class TopicsViewModelKey {
    /**
     * Returns the key corresponding to the {@link TopicsViewModel} class.
     */
    public static String getViewModelName() {
        // Must equal TopicsViewModel's fully qualified name; moving or renaming that class needs
        // this updated.
        return "com.pribevel.fragments.topics.TopicsViewModel";
    }
}
