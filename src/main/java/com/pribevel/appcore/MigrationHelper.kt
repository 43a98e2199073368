package com.pribevel.appcore

import com.pribevel.db.models.QuestionModel
import com.pribevel.images.AppPreferences
import com.pribevel.utils.AppConstants
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Tracks whether data still has to be migrated out of Realm.
 */
class MigrationHelper(
    private val preferencesManager: AppPreferences
) {

    private var pendingQuestions: ArrayList<QuestionModel>? = null

    /**
     * Check if Realm is empty
     */
    private fun isRealmEmpty(config: RealmConfiguration): Boolean  {
        // Each check opens and closes its own Realm instance.
        val realm = Realm.getInstance(config)
        val empty = realm.isEmpty
        realm.close()
        return empty
    }


    fun getPendingQuestions(): ArrayList<QuestionModel>? = pendingQuestions

    /**
     * Analizza lo stato dei database e decide se la migrazione è necessaria.
     */
    fun isMigrationNeeded(): Boolean {
        // If Realm is no longer intended to be used, then return immediately, no need to migrate.
        if (!preferencesManager.shouldUseRealm) {
            // Once shouldUseRealm is false, no Realm is opened again.
            return false
        }

        var isMigrationNeeded = false

        val localRealmConfig = AppUtils.realmConfigForDbTypeCode(preferencesManager.currentDbTypeCode).build()
        val localRealmEmpty = isRealmEmpty(localRealmConfig)

        val generalRealmConfig = AppUtils.generalRealmConfig().build()
        val generalRealmEmpty = isRealmEmpty(generalRealmConfig)

        // Migration is needed if either the current db type's Realm or the general Realm holds
        // data.
        if (localRealmEmpty && generalRealmEmpty) {
            CrashLogger.logMessage("MigrationHelper-> ====================NO NEED FOR MIGRATION====================")
            // Both Realms are empty here. This re-checks every supported type and may clear
            // shouldUseRealm, which makes later calls return false at once.
            updateMigrationFlag()
        } else {
            CrashLogger.logMessage("MigrationHelper-> ====================MIGRATION NEEDED====================")
            isMigrationNeeded = true
        }

        return isMigrationNeeded
    }

    /**
     * While shouldUseRealm is still true, keeps it true only if the Realm of
     * any supported db type still holds data.
     */
    fun updateMigrationFlag() {
        if (preferencesManager.shouldUseRealm) {
            var hasRealmData = false
            // There is no early break, so every supported type's Realm is opened. The general
            // Realm is not part of this check.
            for (dbType in AppConstants.supportedDbTypes) {
                val config = AppUtils.realmConfigForDbTypeCode(dbType.code).build()
                if (!isRealmEmpty(config)) {
                    hasRealmData = true
                }
            }

            // Writing false is permanent, because the guard above then skips this whole block.
            preferencesManager.shouldUseRealm = hasRealmData
        }
    }

    fun savePendingQuestions(questionsModelList: ArrayList<QuestionModel>) {
        // Only keep the questions list while a migration is needed.
        if (isMigrationNeeded()) {
            CrashLogger.logMessage("MigrationHelper-> saveQuestionsModelList-> Migration Needed, save the questions list")
            // The list is kept by reference until clearPendingQuestions.
            pendingQuestions = questionsModelList
        } else {
            CrashLogger.logMessage("MigrationHelper-> saveQuestionsModelList-> no need to store questions list")
        }
    }

    fun clearPendingQuestions() {
        pendingQuestions = null
    }

}
