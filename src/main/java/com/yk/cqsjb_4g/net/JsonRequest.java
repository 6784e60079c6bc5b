/*
 * Groups callback interfaces; both success variants extend IRequestError, so every listener must
 * also handle an exception with a response code and a State-tagged failure message.
 */
package com.yk.cqsjb_4g.net;

import java.util.List;

public class JsonRequest {
    public interface IRequestError {
        void onError(Exception ex, int responseCode);
        void onFailure(State state, String error);
    }
    public interface OnJsonArrayRequestListener<T>
            extends
            JsonRequest.IRequestError {
        void onSuccess(List<T> list);
    }
    public interface OnJsonRequestListener<T>
            extends
            JsonRequest.IRequestError {
        void onSuccess(T data);
    }
}
