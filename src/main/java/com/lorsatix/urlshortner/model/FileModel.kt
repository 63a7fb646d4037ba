/*
 * Holds four read-only text values (name, date, path, size), compared by value as a data class.
 */
package com.lorsatix.urlshortner.model

data class FileModel(
    val name: String,
    val date: String,
    val path: String,
    val size: String
)
