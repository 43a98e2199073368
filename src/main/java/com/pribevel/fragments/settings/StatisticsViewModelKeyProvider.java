/*
 * Returns StatisticsViewModel's qualified class name; checkNotNullFromProvides throws on null,
 * which a string literal never is.
 */
package com.pribevel.fragments.settings;

public final class StatisticsViewModelKeyProvider {
    public static String provideKey() {
        String key = StatisticsViewModelKey.getViewModelName();
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
