package com.renrafen.lib.net.params;

import java.util.Map;

/**
 * A request's own parameters; HttpManager adds the public ones to this map before sending.
 */
public interface IHttpRequestParams {
    Map<String, String> getStrParams();
}
