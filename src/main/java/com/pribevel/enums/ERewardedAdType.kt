/*
 * The kinds of rewarded ad: extra coins, bonus, five double-ups and skipping MC level time.
 */
package com.pribevel.enums

enum class ERewardedAdType {
    EXTRA_COINS,
    BONUS,
    LEVEL_UNLOCKED_DOUBLE_UP,
    LEVEL_FINISHED_DOUBLE_UP,
    LEVEL_MC_FINISHED_DOUBLE_UP,
    TOPIC_UNLOCKED_DOUBLE_UP,
    TOPIC_FINISHED_DOUBLE_UP,
    SKIP_MC_LEVEL_TIME
}
