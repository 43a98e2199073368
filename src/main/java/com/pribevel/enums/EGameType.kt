/*
 * Game types, each with the lowercase id string it is known by; DIFFERENCES_QUIZ and LOGO_QUIZ_MC
 * each have a second entry.
 */
package com.pribevel.enums

enum class EGameType(val id: String) {
    ZOOM_QUIZ("zoomquiz"),
    CELEB_QUIZ("celebquiz"),
    LOGO_QUIZ_MC("logoquizmc"),
    EMOJI_QUIZ("emojiquiz"),
    FOUR_PICS_QUIZ("fourpicturesquiz"),
    LOGO_QUIZ("logoquiz"),
    SUPER_QUIZ("superquiz"),
    DIFFERENCES_QUIZ("differencequiz"),
    DIFFERENCES_QUIZ2("differencequiz2"),
    CELEB_QUIZ_MC("celebquizmc"),
    PICS_QUIZ("picsquiz"),
    LOGO_QUIZ_TAP_MC("logoquiztapmc"),
    LOGO_QUIZ_MC_2("logoquizmc2")

}
