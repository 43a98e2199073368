package com.pribevel.app;

import com.pribevel.service.DailyNotificationInjector;
import com.pribevel.service.MigrationDbServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

/**
 * One per service: injects the services built on the Hilt service bases.
 */
public abstract class ServiceComponent implements GeneratedComponent,
    dagger.hilt.android.components.ServiceComponent,
    DailyNotificationInjector,
    MigrationDbServiceInjector {
}
