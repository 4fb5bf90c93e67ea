/*
 * Disposal by logoff, or by local expiry when expireOnly is true.
 */
package com.dranetor.sdk.occamgr.internal;

public interface IDisposable {
   void dispose(boolean expireOnly);

   int getOrder();

   boolean isDisposed();
}
