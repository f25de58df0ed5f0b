// Stand-in for the support library's Fragment under the minified names the app's fragments call.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        z();
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void z() {
    }

    public final FragmentActivity m() {
        return getActivity();
    }

    public final Context k() {
        return getContext();
    }

    public final FragmentManager p() {
        return getChildFragmentManager();
    }

    public final FragmentManager o() {
        return getFragmentManager();
    }

    public final View w() {
        return getView();
    }

    public final void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
