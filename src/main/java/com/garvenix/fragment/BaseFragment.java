/*
 * Base class for the app's fragments. It inflates the subclass's layout, binds its views with
 * ButterKnife, and emits each lifecycle step as a LifeCycleEvent on a PublishSubject; subclasses
 * pass that subject, together with an event such as DESTROY, to their network helpers. It also
 * records page start and end for statistics and manages one loading dialog under a fixed tag.
 * Views are bound in onCreateView and unbound in onDestroyView, so bound fields are valid only
 * between those two calls.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvenix.JGApplication;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private static final String DIALOG_FRAGMENT = "dialog_fragment";
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the events emitted after it
     * subscribes. CREATE is sent from onActivityCreated, not from onCreate.
     */
    protected io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifeCycleSubject = io.reactivex.subjects.PublishSubject.create();
    protected JGApplication application;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host application is a JGApplication. The field is set in onCreate,
        // so it is null before that call.
        application = (JGApplication) getActivity().getApplication();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifeCycleSubject.onNext(LifeCycleEvent.CREATE);
    }

    protected void showDialog(CharSequence message) {
        showDialog(message, true);
    }

    protected void showDialog(CharSequence message, boolean isCancelable) {
        showDialog(message, 0, isCancelable);
    }

    /**
     * Removes any dialog already shown under DIALOG_FRAGMENT before showing the new one, so only
     * one loading dialog is tracked. commitAllowingStateLoss lets that removal go through even
     * after state has been saved. The shorter overloads pass cancelable true and dimAmount 0.
     */
    protected void showDialog(CharSequence message, float dimAmount, boolean isCancelable) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment oldFragment = getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT);
        if (oldFragment != null) {
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }
        loadingDialog = LoadingDialog.newInstance(message, dimAmount, isCancelable);
        loadingDialog.showDialog(getFragmentManager(), DIALOG_FRAGMENT);
    }

    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifeCycleSubject.onNext(LifeCycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the host activity's toString as the page name, so every fragment in one activity
        // reports under the same name.
        StatisticsHelper.recordPageStart(getActivity(), getActivity().toString());
        lifeCycleSubject.onNext(LifeCycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.recordPageEnd(getActivity(), getActivity().toString());
        lifeCycleSubject.onNext(LifeCycleEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifeCycleSubject.onNext(LifeCycleEvent.STOP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        lifeCycleSubject.onNext(LifeCycleEvent.DESTROY_VIEW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifeCycleSubject.onNext(LifeCycleEvent.DESTROY);
    }

    @LayoutRes
    protected abstract int getLayoutResId();
}
