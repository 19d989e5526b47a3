package app.core

import com.melratec.ttv.MainActivity

/**
 * The main activity as the trailer player keeps it (return/splash references): the player hands it
 * back to MainActivity.resetTrailerViews and the splash end.
 */
class ActivityRef(@JvmField val activity: MainActivity)
