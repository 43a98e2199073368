/*
 * Returns TopicsViewModel's qualified class name; checkNotNullFromProvides throws on null, which a
 * string literal never is.
 */
package com.pribevel.fragments.topics;

public final class TopicsViewModelKeyProvider {
    public static String provideKey() {
        String key = TopicsViewModelKey.getViewModelName();
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
