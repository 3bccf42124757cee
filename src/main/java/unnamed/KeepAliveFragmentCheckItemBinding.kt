package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the keep-alive screen (layout keep_alive_fragment_check_item), with the owner and
 * the view model that the screen binds to them.
 */
class KeepAliveFragmentCheckItemBinding private constructor(val root: View) {
    val keepAliveCheckList: RecyclerView = root.findViewById(R.id.keepAliveCheckList)
    val keepAliveViewTutorial: TextView = root.findViewById(R.id.keepAliveViewTutorial)
    var lifecycleOwner: LifecycleOwner? = null
    var viewModel: KeepAliveViewModel? = null

    companion object {
        /**
         * With attach true, LayoutInflater returns the container itself, so root is then the
         * container and the views are found inside it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            KeepAliveFragmentCheckItemBinding(inflater.inflate(R.layout.keep_alive_fragment_check_item, container, attach))
    }
}
