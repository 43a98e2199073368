package com.pribevel.database

import com.pribevel.utils.AppUtils
import io.realm.Realm

/**
 * The Realm store of the older versions of the game, kept only until its data has moved to Room.
 */
class RealmDatabase private constructor() {

    companion object {
        private val instance = RealmDatabase()

        @JvmStatic
        fun getInstance(): RealmDatabase = instance
    }

    /**
     * Makes the general Realm the default one; Realm.init must have run before.
     */
    fun initialize() {
        Realm.setDefaultConfiguration(AppUtils.generalRealmConfig().build())
    }
}
