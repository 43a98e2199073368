/*
 * Special keyboard characters, each flagged as a word separator or not, with a lookup by
 * character.
 */
package com.pribevel.enums

enum class EKeyboardSpecialChar(val char: Char, val isWordsSeparator: Boolean) {
    SPACE(' ', true),
    AMPERSAND('&', true),
    HYPHEN_MINUS('-', true),
    COLON(':', true),
    DOT('.', true),
    APOSTROPHE('\'', true),
    GRAVE_ACCENT('`', false),
    QUESTION_MARK('?', true),
    QUESTION_MARK_ES('¿', true),
    JAPANESE_MIDDLE_POINT('・', true);

    companion object {
        /**
         * True for the nine flagged characters, such as '-' or '・'; false for '`' and for any
         * character not listed, such as a letter.
         */
        fun isCharWordsSeparator(char: Char): Boolean {
            for (ksc in EKeyboardSpecialChar.values()) {
                if (char == ksc.char && ksc.isWordsSeparator) {
                    return true
                }
            }
            return false
        }
    }
}
