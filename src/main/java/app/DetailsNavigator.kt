package app

/**
 * Marks the host that opens media details and the player (MainActivity).
 */
interface DetailsNavigator
