/*
 * Security-level session: the facts given at logon, its ID, and a logged-off flag that both logoff
 * and expire set, with logoff also ending the session at the CMS.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

public interface ISecuritySession {
   String getAPSName();

   String getClusterName();

   int getAPSVersion();

   ILogonTokenMgr getLogonTokenMgr();

   IUserInfo getUserInfo() throws SDKException;

   String getUserURI();

   String getSessionID();

   /**
    * Ends the session at the CMS.
    */
   void logoff();

   /**
    * Marks the session logged off on this side only; the CMS still knows it.
    */
   void expire();

   boolean isSessionLoggedOff();
}
