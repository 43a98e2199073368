/* Written by the build (app/pom.xml) from its properties, as the Android Gradle plugin writes it. */
package com.pribevel.emojiquiz2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("${android.debug}");
  public static final String APPLICATION_ID = "${android.package}";
  public static final String BUILD_TYPE = "${android.buildType}";
  public static final int VERSION_CODE = ${android.versionCode};
  public static final String VERSION_NAME = "${android.versionName}";
}
