package unnamed;

/**
 * What a BLE link event carries.
 */
public class BleLinkParam {
}
