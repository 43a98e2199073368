package com.pribevel.customViews

/** What the main button of SolvedBtnsLayout does. */
enum class ButtonType {
    NEXT,
    BACK,
    VIDEO
}
