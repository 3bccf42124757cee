/*
 * Three check-in page modes; the presenter starts its state at NONE.
 */
package unnamed

enum class CheckInPageState {
    NONE,
    HOTEL_LIST,
    HOTEL_CURRENT
}
