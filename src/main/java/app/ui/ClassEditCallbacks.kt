package app.ui

/** Callbacks for the class editor. */
data class ClassEditCallbacks(

  /** Open the editor. */
  val onOpen: (String) -> Unit,

  /** Leave the editor. */
  val onClose: () -> Unit,

  /** Change the class name. */
  val onSetName: (String) -> Unit,

  /** Keep what was typed. */
  val onSave: () -> Unit,

  /** Ask to delete the class. */
  val onAskDelete: () -> Unit,

  /** Take back an unconfirmed delete. */
  val onCancelDelete: () -> Unit,

  /** Delete the class for good. */
  val onConfirmDelete: () -> Unit,
)
