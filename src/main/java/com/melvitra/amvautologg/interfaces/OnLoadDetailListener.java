package com.melvitra.amvautologg.interfaces;

/** Interface for networking interactions that load a single entity. */
public interface OnLoadDetailListener<T> {

    void onDetailLoaded(T data);

    /** If response is returned, ErrorCode and StatusCode will be valid.
     * A response is returned, if the server responded with an error. In other cases, a throwable is returned. */
    void onDetailDataLoadError(int errorCode, String message, int statusCode, Throwable throwable);
}
