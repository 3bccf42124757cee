package unnamed

/* 订单来源 */
enum class OrderSource {
    /* 未知 */
    NONE,

    /* APP端 */
    APP,

    /* PMS端 */
    PMS,

    /* APP端和PMS端 */
    PMS_APP
}
