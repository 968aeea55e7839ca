package app.answer.ui

/** Posted to make the question pages rebind their rows. */
class RefreshEvent
