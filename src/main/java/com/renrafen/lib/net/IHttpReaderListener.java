/*
 * Listener whose successful result arrives as a Reader.
 */
package com.renrafen.lib.net;

import java.io.Reader;

public interface IHttpReaderListener extends IHttpListener<Reader> {
}
