/*
 * Six apps, each keyed by its package name; TikTok has two entries, TIKTOK and TIKTOK_LITE, whose
 * package names differ only by the trailing ".go".
 */
package com.pribevel.enums

/**
 * Social network apps the game opens or shares to, by their Android package name.
 */
enum class ESocialNetwork(val packageName: String) {
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android"),
    LINE("jp.naver.line.android"),
    TIKTOK("com.zhiliaoapp.musically"),
    TIKTOK_LITE("com.zhiliaoapp.musically.go"),
    WHATSAPP("com.whatsapp")
}
