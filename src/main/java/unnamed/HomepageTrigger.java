package unnamed;

/**
 * One trigger handed to the homepage trigger service.
 */
public class HomepageTrigger {
}
