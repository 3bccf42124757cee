/*
 * Shows a keep-alive checklist driven by KeepAliveViewModel. onCreateView inflates the data-bound
 * layout, connects a RecyclerView adapter to the view model and subscribes to four view-model
 * streams. Check items feed the adapter, loading shows or hides the loading state, the guide URL
 * shows or hides the tutorial link, and failures are logged, with two failure types also opening a
 * settings screen. An OK activity result with request code 1000 reruns the status check.
 */
package com.tuya.smart.push.keeplive

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.push.keeplive.adapters.KeepAliveCheckItemAdapter
import com.tuyasmart.stencil.base.fragment.BaseFragment
import unnamed.BatteryOptimizeNotSupportFailure
import unnamed.BgRunningNotSupportFailure
import unnamed.ExceptionFailure
import unnamed.KeepAliveFragmentCheckItemBinding
import unnamed.KeepAliveItemDecoration
import unnamed.KeepAliveServiceProvider
import unnamed.KeepAliveViewModel
import unnamed.NotImplFailure
import unnamed.SettingsNavigator
import unnamed.SysUnSupportFailure
import unnamed.UseCaseCancelledFailure
import unnamed.observe
import unnamed.observeFailure

class KeepAliveFragment : BaseFragment() {

    /**
     * Created lazily on first read, through a factory that KeepAliveServiceProvider gives for the
     * host activity, so that first read must happen while the fragment is attached, as it does in
     * onCreateView.
     */
    private val viewModel: KeepAliveViewModel by viewModels { KeepAliveServiceProvider.getService(requireActivity()) }

    private lateinit var binding: KeepAliveFragmentCheckItemBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The also block runs before the assignment to binding completes, so inside it only `it`
        // can be used, which is why the binding is passed to bindObservers explicitly.
        binding = KeepAliveFragmentCheckItemBinding.inflate(inflater, container, false).also {
            val adapter = KeepAliveCheckItemAdapter(viewModel)
            // Using the view lifecycle rather than the fragment's stops layout LiveData updates
            // once the view is destroyed, even while the fragment itself still lives.
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel

            it.keepAliveCheckList.adapter = adapter
            it.keepAliveCheckList.layoutManager = LinearLayoutManager(requireContext())
            it.keepAliveCheckList.addItemDecoration(
                KeepAliveItemDecoration(
                    requireContext()
                )
            )
            // Assigning flags replaces every paint flag, so anti-aliasing is set again on the next
            // line; swapping the two lines would leave the underlined text without anti-aliasing.
            it.keepAliveViewTutorial.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            it.keepAliveViewTutorial.paint.isAntiAlias = true
            bindObservers(adapter, it)
        }

        return binding.root
    }

    private fun bindObservers(
        adapter: KeepAliveCheckItemAdapter,
        viewBinding: KeepAliveFragmentCheckItemBinding
    ) {
        // Each emitted list replaces the adapter's items through submitItems.
        viewLifecycleOwner.observe(viewModel.checkItems) { listOfCheckItems ->
            adapter.submitItems(listOfCheckItems)
        }

        // loading is three-valued: true shows loading, false hides it, and any other value
        // leaves the loading state unchanged.
        viewLifecycleOwner.observe(viewModel.loading) { loading ->
            when (loading) {
                true -> showLoading()
                false -> hideLoading()
                else -> {
                    // do nothing
                }
            }
        }

        // TextUtils.isEmpty is true for both null and "", so either value hides the tutorial link.
        viewLifecycleOwner.observe(viewModel.guideUrl) { url ->
            if (!TextUtils.isEmpty(url)) {
                viewBinding.keepAliveViewTutorial.visibility = View.VISIBLE
                L.d(TAG, "guideUrl taken.")
            } else {
                viewBinding.keepAliveViewTutorial.visibility = View.GONE
                L.e(TAG, "Remote return an empty guideUrl, pls check it!!!")
            }
        }

        // Only BgRunningNotSupportFailure and BatteryOptimizeNotSupportFailure do more than log,
        // opening the settings intent the failure carries; every other failure type, known or not,
        // is only logged as an error.
        viewLifecycleOwner.observeFailure(viewModel.failure) { failure ->
            when (failure) {
                is NotImplFailure -> {
                    L.e(TAG, "NotImplFailure: $failure")
                }
                is BgRunningNotSupportFailure -> {
                    L.e(TAG, "BgRunningNotSupportFailure: $failure")
                    SettingsNavigator.open(requireContext(), failure.intent)
                }
                is BatteryOptimizeNotSupportFailure -> {
                    L.e(TAG, "BatteryOptimizeNotSupportFailure: $failure")
                    SettingsNavigator.open(requireContext(), failure.intent)
                }
                is SysUnSupportFailure -> {
                    L.e(TAG, "SysUnSupportFailure: $failure")
                }
                is UseCaseCancelledFailure -> {
                    L.e(TAG, "UseCaseCancelledFailure: $failure")
                }
                is ExceptionFailure -> {
                    L.e(TAG, "ExceptionFailure: $failure")
                }
                else -> {
                    L.e(TAG, "unknown Failure: $failure")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.e(TAG, "onActivityResult, reqCode: $requestCode, resultCode: $resultCode")
        // Any other request code, or a cancelled or failed result, is ignored; only this pair
        // reruns checkStatus with the fragment's context.
        if (Activity.RESULT_OK == resultCode && 1000 == requestCode) {
            viewModel.checkStatus(requireContext())
        }
    }

    /**
     * Reports the class's simple name as the page name.
     */
    override fun getPageName(): String {
        return KeepAliveFragment.TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = KeepAliveFragment::class.java.simpleName
    }
}
