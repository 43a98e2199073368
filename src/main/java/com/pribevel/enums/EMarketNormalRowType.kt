/*
 * Plain constants in declared order, where ordinal 0 is REWARDED_VIDEO and the four networks
 * follow it.
 */
package com.pribevel.enums

/**
 * The kinds of free-coins rows in the market: a rewarded video and the social network rewards.
 */
enum class EMarketNormalRowType {
    REWARDED_VIDEO,
    WHATSAPP,
    FACEBOOK,
    INSTAGRAM,
    TIKTOK
}
