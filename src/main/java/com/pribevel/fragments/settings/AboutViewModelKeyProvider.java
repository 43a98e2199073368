/*
 * Returns AboutViewModel's qualified class name; checkNotNullFromProvides throws on null, which a
 * string literal never is.
 */
package com.pribevel.fragments.settings;

public final class AboutViewModelKeyProvider {
    public static String provideKey() {
        String key = AboutViewModelKey.getViewModelName();
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
