package gsdk.impl.upgrade.DEFAULT

/** The button of the upgrade dialog that the player chose. */
enum class UpgradeDialogAction {
    CONFIRM,
    CANCEL
}
