/*
 * Shared frame of the diagnosis screens: onCreate sets the common layout, toolbar, back arrow and
 * title, and subclasses add their views to container.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup

/**
 * The network-diagnosis screens: a toolbar and the container that each screen fills. They open
 * before sign-in as well, so no session is required.
 */
abstract class BaseDiagnosisActivity : BaseActivity() {

    lateinit var container: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.net_diagnosis_activity_base)
        // Set only after setContentView, so subclasses may touch container only after
        // super.onCreate.
        container = findViewById(R.id.fl_diagnosis_container)
        initToolbar()
        setBackNavigation()
        setToolbarTitle(getString(R.string.net_diagnosis_title))
    }

    override fun requiresLogin(): Boolean = false
}
