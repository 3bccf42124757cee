package unnamed;

/**
 * Posted on the SDK event bus by the personal module when the user's roles changed; the personal tab reloads the user.
 */
public class UserRoleChangeModel {
}
