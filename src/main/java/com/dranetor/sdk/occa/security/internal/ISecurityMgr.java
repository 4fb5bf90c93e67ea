/*
 * Three ways to get a session: by password, by token or by an existing session ID; SecurityMgr
 * answers each with a new SecuritySession.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityMgr {
   ISecuritySession userLogon(String userName, String password, String apsName, String socksURI, String clusterName, String authType) throws SDKException;

   ISecuritySession logonWithToken(String token, String socksURI) throws SDKException;

   /**
    * The session whose ID (ISecuritySession.getSessionID) is given.
    */
   ISecuritySession getSession(String serialized) throws SDKException;
}
