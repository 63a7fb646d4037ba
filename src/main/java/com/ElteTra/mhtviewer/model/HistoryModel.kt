/*
 * Holds one history row, with its id, title, link and date all as strings.
 */
package com.ElteTra.mhtviewer.model

class HistoryModel(var id: String, var title: String, var link: String, var date: String) {
}
