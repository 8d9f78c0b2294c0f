/*
 * Listener whose successful result arrives as a String.
 */
package com.renrafen.lib.net;

public interface IHttpStrListener extends IHttpListener<String> {
}
