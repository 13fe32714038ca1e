package app.log

/** The app's logger under the name some callers import. */
typealias AppLogger = logging.AppLogger
