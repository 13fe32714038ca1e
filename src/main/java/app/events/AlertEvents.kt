package app.events

/**
 * Outcomes of the feature alert (AntivirusAlertDialog) that NativeAdManager.recordDismissal reports.
 */
enum class AlertEvents {
    DISMISS
}
