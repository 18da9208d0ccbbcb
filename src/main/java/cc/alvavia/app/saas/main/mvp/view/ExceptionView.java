/*
 * Declares the callbacks ExceptionActivity implements: a page of records, an error text, the
 * rejected count and today's status counts.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;

public interface ExceptionView {
    /**
     * The whole response is passed, so the caller reads both the page's rows and the total.
     */
    void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> response);

    void onError(String message);

    void onLoadRejectCount(BaseResponseEntity<ExceptionRejectCount> response);

    /**
     * info is null when the counts could not be loaded.
     */
    void onLoadFilterInfoResponse(ExceptionFilterInfoResponse info);
}
