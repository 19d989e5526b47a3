package app.core

/** A program guide filter: the title the picker lists and the value the guide is filtered by. */
class FilterItem(val title: String, val filterValue: String?)
