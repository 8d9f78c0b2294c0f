/*
 * Receives a permission request's outcome: the granted list, the denied list, then onCompleted.
 */
package mobi.rennovik.ezweather.widget.common.permission.callback;

import java.util.List;

public interface IPermissionCallBack {

    void onGrantResult(List<String> permissions);

    void onDeniedResult(List<String> permissions);

    /**
     * Called after either result.
     */
    void onCompleted();
}
