/*
 * Lets a screen receive either a BaseResponse or a plain message to show.
 */
package au.com.synotix.ui;

import au.com.synotix.data.remote.model.BaseResponse;

public interface ResponseView {
    void showResponse(BaseResponse response);

    void showMessage(String message);
}
