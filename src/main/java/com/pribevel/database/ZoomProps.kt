package com.pribevel.database

import io.realm.RealmObject

/**
 * A point of a question kept by the older, Realm-based versions of the game: a
 * find-the-difference spot (with whether it was found) or a tap.
 */
open class ZoomProps : RealmObject() {
    var x: Float = 0F
    var y: Float = 0F
    var imageSize: Float = 0F
    var isFound: Boolean = false
}
