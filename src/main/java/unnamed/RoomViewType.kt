/*
 * Ordinals follow declaration order: 0 for TYPE_HEAD and 1 for TYPE_CONTENT.
 */
package unnamed

/**
 * Row kinds of HousingRoomAdapter: the totals header, then the rooms.
 */
enum class RoomViewType {
    TYPE_HEAD,
    TYPE_CONTENT
}
