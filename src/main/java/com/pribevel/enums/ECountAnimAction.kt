/*
 * Two constants, each carrying its one-character sign string as a constructor property.
 */
package com.pribevel.enums

/**
 * Direction of a coin count animation; sign prefixes the animated amount, e.g. "+10".
 */
enum class ECountAnimAction(val sign: String) {
    INCREASE("+"),
    DECREASE("-")
}
