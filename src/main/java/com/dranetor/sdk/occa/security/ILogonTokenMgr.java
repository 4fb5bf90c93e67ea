/*
 * Token operations of one session; SecuritySession's implementation sends its own session ID with
 * each call to the service manager.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

public interface ILogonTokenMgr {
   /**
    * A token that logs on for the given minutes, at most the given number of times (-1: no limit).
    */
   String createLogonToken(String clientName, int minutes, int logons) throws SDKException;

   void releaseToken(String token) throws SDKException;
}
