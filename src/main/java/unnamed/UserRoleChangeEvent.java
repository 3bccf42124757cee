package unnamed;

/**
 * Posted on the SDK event bus by the room-state module when the user's roles changed; the room-state tab reloads its store.
 */
public class UserRoleChangeEvent {
}
