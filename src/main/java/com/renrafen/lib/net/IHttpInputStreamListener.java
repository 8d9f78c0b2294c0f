/*
 * Listener whose successful result arrives as an InputStream.
 */
package com.renrafen.lib.net;

import java.io.InputStream;

public interface IHttpInputStreamListener extends IHttpListener<InputStream> {
}
