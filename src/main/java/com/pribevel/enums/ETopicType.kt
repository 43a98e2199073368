/*
 * Maps the stored integers 1 to 3 onto three topic kinds and back.
 */
package com.pribevel.enums

/**
 * Topic kinds; value is the int the game data stores (1 letters, 2 multiple choice, 3 find the
 * difference).
 */
enum class ETopicType(val value: Int) {
    TYPE_NORMAL(1),
    TYPE_MC(2),
    TYPE_FTD(3);

    /**
     * fromValue scans values() in declared order on each call, so fromValue(3) returns TYPE_FTD.
     */
    companion object {
        /**
         * An unknown value is handled as TYPE_NORMAL, as the data loader does with a missing type.
         */
        fun fromValue(value: Int): ETopicType = values().firstOrNull { it.value == value } ?: TYPE_NORMAL
    }
}
