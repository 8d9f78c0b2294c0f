/*
 * Listener whose successful result arrives as a byte array.
 */
package com.renrafen.lib.net;

public interface IHttpBytesListener extends IHttpListener<byte[]> {
}
