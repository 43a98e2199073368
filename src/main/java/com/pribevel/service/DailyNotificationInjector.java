/*
 * Cast-to type for the generated component. The Hilt base class calls inject once, in onCreate.
 */
package com.pribevel.service;

public interface DailyNotificationInjector {
  void inject(DailyNotificationService daily);
}
