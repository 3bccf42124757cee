// Stand-in for the vendor's stencil base.fragment.BaseFragment: the app's base Fragment, with the
// page name and the toast helpers that its fragments override.
package com.tuyasmart.stencil.base.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private ProgressDialog loading;

    /** A plain progress dialog over the fragment's screen until hideLoading. */
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(requireContext());
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showToast3(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
