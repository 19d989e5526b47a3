package app.core

/**
 * The host that opens media details and the player (MainActivity): the media screens cast their
 * activity to it (FragmentHost in the rows, MainFunctions in the details panels) before calling it.
 */
interface FragmentHost

/** The same host as the details panels name it. */
typealias MainFunctions = FragmentHost
