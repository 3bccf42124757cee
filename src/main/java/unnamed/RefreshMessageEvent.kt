package unnamed

/**
 * Posted on the app's event bus when a message list is pulled to refresh.
 */
class RefreshMessageEvent
