/*
 * Each startRequest makes a new headless fragment, records its target (the host activity or a
 * given fragment) and request code, adds it to the activity, and queues the request on the shared
 * Volley queue. Both outcomes of the request come back through listeners set here, which call
 * deliver; deliver reads the target, detaches the fragment, and then calls the target's Listener
 * with the code, the result or error, and the state given at start. Destroying the fragment
 * cancels the request.
 */
package cn.ke51.manager.network;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.ke51.manager.component.retainedFragment.TargetedRetainedFragment;
import cn.melvono.volley.Request;
import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;

/**
 * Runs one of the app's requests for an activity or a fragment and hands the outcome, with the request code
 * and the state given, to that target's {@link Listener}. Kept across configuration changes, so a
 * reply arriving after a rotation reaches the new activity.
 */
public class RequestFragment<T, S> extends TargetedRetainedFragment {

    /**
     * Used by the overloads that take no code, so their listeners receive -1.
     */
    private static final int REQUEST_CODE_NONE = -1;

    private Request<T> mRequest;
    private S mState;

    public static <T, S> void startRequest(int requestCode, Request<T> request, S state, FragmentActivity activity) {
        RequestFragment<T, S> fragment = new RequestFragment<>();
        fragment.targetAtActivity(requestCode);
        fragment.start(request, state, activity);
    }

    public static <T, S> void startRequest(int requestCode, Request<T> request, S state, Fragment fragment) {
        RequestFragment<T, S> requestFragment = new RequestFragment<>();
        requestFragment.targetAtFragment(fragment, requestCode);
        requestFragment.start(request, state, fragment.getActivity());
    }

    public static <T, S> void startRequest(Request<T> request, S state, Fragment fragment) {
        startRequest(REQUEST_CODE_NONE, request, state, fragment);
    }

    public static <T, S> void startRequest(Request<T> request, S state, FragmentActivity activity) {
        startRequest(REQUEST_CODE_NONE, request, state, activity);
    }

    private void start(Request<T> request, S state, FragmentActivity activity) {
        mRequest = request;
        mState = state;
        // commitAllowingStateLoss lets a request start even after the activity has saved its
        // state; a fragment added then is not restored with that state.
        activity.getSupportFragmentManager().beginTransaction().add(this, null).commitAllowingStateLoss();
        // Every request passed in must be one of the app's own Request subclasses, since only they
        // have these setters; the listeners set here replace any set before.
        cn.ke51.manager.network.Request<T> apiRequest = (cn.ke51.manager.network.Request<T>) request;
        apiRequest.setListener(new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                deliver(true, response, null);
            }
        });
        apiRequest.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliver(false, null, error);
            }
        });
        Volley.getInstance(activity).addToRequestQueue(request);
    }

    @SuppressWarnings("unchecked")
    private void deliver(boolean successful, T response, VolleyError error) {
        // A target that does not implement Listener gets nothing, but the fragment still detaches.
        Object target = getTarget();
        detach();
        if (target instanceof Listener) {
            ((Listener<T, S>) target).onVolleyResponse(getRequestCode(), successful, response, error, mState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept across configuration changes, so this runs only when the fragment really goes.
        if (mRequest != null) {
            // A cancelled Volley request delivers neither its response nor its error, so no
            // callback reaches the old target.
            mRequest.cancel();
        }
    }

    public interface Listener<T, S> {
        /**
         * On success, response is set and error is null; on failure, error is set and response is
         * null. state is the object given to startRequest.
         */
        void onVolleyResponse(int requestCode, boolean successful, T response, VolleyError error, S state);
    }
}
