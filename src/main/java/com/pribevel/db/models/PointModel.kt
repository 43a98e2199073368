/*
 * A position on a question image with a found flag, readable from stored comma-separated text.
 */
package com.pribevel.db.models

/**
 * A point on a question image: the zoom target of a question, a find-the-difference spot or a
 * tap. Stored as JSON inside the question row.
 */
data class PointModel(
    var x: Float = 0F,
    var y: Float = 0F,
    var imageSize: Float = 0F,
    var isFound: Boolean = false
) {

    /**
     * Reads the stored point text "x,y,imageSize"; a missing or unreadable part stays 0.
     */
    constructor(props: String) : this() {
        // For "12.5,abc", x is 12.5 and y and imageSize are 0; parts past the third are ignored.
        val values = props.split(",").map { it.trim().toFloatOrNull() ?: 0F }
        x = values.getOrElse(0) { 0F }
        y = values.getOrElse(1) { 0F }
        imageSize = values.getOrElse(2) { 0F }
    }
}
