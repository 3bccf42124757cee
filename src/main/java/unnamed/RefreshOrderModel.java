package unnamed;

/**
 * Posted on the SDK event bus when an order was made, changed or checked out; screens showing that order reload.
 */
public class RefreshOrderModel {
}
