package com.melvitra.amvautologg.interfaces;

import java.util.List;

public interface OnLoadListDataListener<T> {
    void onDataLoaded(List<T> items, boolean hasMorePages);

    /** If response is returned, ErrorCode and StatusCode will be valid.
     * A response is returned, if the server responded with an error. In other cases, a throwable is returned. */
    void onDataLoadError(int errorCode, String message, int statusCode, Throwable throwable);
}
