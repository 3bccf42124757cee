package unnamed;

/**
 * Posted on the SDK event bus when room states may have changed (store switched, room added, order made or changed); screens showing rooms or orders reload.
 */
public class RefreshRoomStateModel {
}
