package app

/**
 * Marks the host that is told about connection losses (MainActivity.onConnectionChanged).
 */
interface NetworkStateListener
