package com.melvitra.amvautologg.interfaces;

/** Interface for networking interactions with the server that do not load an entity. */
public interface OnInteractListener {
    void onSuccess();

    /** If a response is returned, ErrorCode and StatusCode will be valid.
     * A response is returned, if the server responded with an error. In other cases, a Throwable is returned. */
    void onFailure(int errorCode, String message, int statusCode, Throwable throwable);
}
