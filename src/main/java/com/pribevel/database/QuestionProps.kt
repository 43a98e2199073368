package com.pribevel.database

import io.realm.RealmList
import io.realm.RealmObject

/**
 * A question's progress as the older, Realm-based versions of the game kept it.
 */
open class QuestionProps : RealmObject() {
    var questionId: Int = 0
    var topicId: Int = 0
    var status: Int = 0
    var solvingTime: Long = 0L
    var ftdPoints: RealmList<ZoomProps> = RealmList()
    var tapPoints: RealmList<ZoomProps> = RealmList()
}
