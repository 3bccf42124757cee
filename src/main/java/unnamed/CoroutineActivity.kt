package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutine提供工具Activity基类
 */
abstract class CoroutineActivity: BaseActivity(), CoroutineScope {

    /**
     * MainScope uses a SupervisorJob and the Main dispatcher, so launched coroutines run on the
     * main thread.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The layout's toolbar, with a back arrow; called by subclasses after setContentView.
     */
    protected open fun initView() {
        initToolbar()
        setBackNavigation()
    }

    /**
     * For subclasses that prepare data before their first request; nothing by default.
     */
    protected open fun initData() {
    }

    override fun showToast(msg: String) {
        ToastUtils.show(this, msg)
    }

    override fun showToast(resId: Int) {
        ToastUtils.show(this, resId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched from this activity when it is destroyed.
        cancel()
    }
}
