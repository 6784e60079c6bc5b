package com.yk.cqsjb_4g.net;

import java.util.List;

/**
 * Callback contracts for JSON requests: one error interface shared by single-object and list
 * listeners.
 */
public class JsonRequest {
    public interface IRequestError {
        void onError(Exception ex, int arg1);
        void onFailure(State arg1, String arg2);
    }
    public interface OnJsonArrayRequestListener<T>
            extends
            JsonRequest.IRequestError {
        void onSuccess(List<T> arg1);
    }
    public interface OnJsonRequestListener<T>
            extends
            JsonRequest.IRequestError {
        void onSuccess(T arg1);
    }
}
