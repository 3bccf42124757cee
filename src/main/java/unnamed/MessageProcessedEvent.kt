package unnamed

/**
 * Posted on the app's event bus when a message has been marked processed.
 */
class MessageProcessedEvent
