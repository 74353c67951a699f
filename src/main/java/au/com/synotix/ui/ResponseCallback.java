/*
 * Reports a request's outcome: either the whole BaseResponse or an error message.
 */
package au.com.synotix.ui;

import au.com.synotix.data.remote.model.BaseResponse;

public interface ResponseCallback {

    void onSuccess(BaseResponse response);

    void onError(String message);
}
