/*
 * HiltMigrationDbServiceBase casts its generated component to this type and calls inject once,
 * from onCreate.
 */
package com.pribevel.service;

public interface MigrationDbServiceInjector {
  void inject(MigrationDbService service);
}
