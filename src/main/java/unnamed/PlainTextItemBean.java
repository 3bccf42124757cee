package unnamed;

/** A text row with nothing but its title. */
public class PlainTextItemBean extends TextItemBean {
}
