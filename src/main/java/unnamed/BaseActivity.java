package unnamed;

/**
 * The screens' common base under its short name.
 */
public abstract class BaseActivity extends BaseActivity2 {
}
