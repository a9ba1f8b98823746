/*
 * Moves results from worker threads to the Handler's thread. Each post wraps the request, its
 * Response and an optional follow-up Runnable in a ResponseDeliveryRunnable, which calls the
 * success or error callback when it runs.
 */
package cn.melvono.volley;

import android.os.Handler;

/** 把结果和错误交到 Handler 所在的线程(通常是主线程)上, 再调请求的回调。 */
public class ExecutorDelivery {

    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    /** runnable 在回调之后执行(缓存的中间结果交付后再发网络请求) */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // Marked on the worker thread before posting, so NetworkDispatcher sees it even if the
        // callback has not run yet.
        request.markDelivered();
        mHandler.post(new ResponseDeliveryRunnable(request, response, runnable));
    }

    public void postError(Request<?> request, VolleyError error) {
        // Errors do not mark the request as delivered.
        Response<?> response = Response.error(error);
        mHandler.post(new ResponseDeliveryRunnable(request, response, null));
    }

    private static class ResponseDeliveryRunnable implements Runnable {
        private final Request mRequest;
        private final Response mResponse;
        private final Runnable mRunnable;

        ResponseDeliveryRunnable(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // 已取消的请求不再回调
            if (mRequest.isCanceled()) {
                return;
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            // Skipped along with the callback when the request is cancelled, so a cancelled
            // request's refresh is never queued.
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
