package app.core

/** The guide's content is shown (EpgFragment.setState, after a load with channels and programmes). */
object LoadedState

/** A message shown in place of the guide's content (EpgFragment.setState). */
class MessageState(val message: String)
