package unnamed

/**
 * A failed cloud request as the coroutine models throw it: the reply's error code and message.
 */
class BusinessException(val errorCode: String, val errorMsg: String) : Exception(errorMsg)
