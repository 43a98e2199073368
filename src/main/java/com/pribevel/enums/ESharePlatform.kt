/*
 * Each constant's string is its own name in lowercase, so LINE carries "line".
 */
package com.pribevel.enums

/**
 * Where a question is shared; eventParamValue names the platform in the analytics event.
 */
enum class ESharePlatform(val eventParamValue: String) {
    WHATSAPP("whatsapp"),
    INSTAGRAM("instagram"),
    LINE("line")
}
