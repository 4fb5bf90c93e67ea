/*
 * Declares the ways a client obtains an enterprise session: by user name, password, CMS name and
 * authentication type, by a logon token, by a serialized session string, or by a
 * java.security.Principal. authenticate and createTrustedPrincipal return principal objects, and
 * release takes a Principal.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

import java.security.Principal;

public interface ISessionMgr {
   String[] getInstalledAuthIDs();

   IEnterpriseSession logon(String userName, String password, String cmsName, String authType) throws SDKException;

   IEnterpriseSession logonWithToken(String token) throws SDKException;

   String nameFromProgID(String progID);

   void setSOCKSURI(String socksURI);

   IEnterpriseSession getSession(String serializedSession) throws SDKException;

   IEnterprisePrincipal authenticate(String userName, String password, String cmsName, String authType, int numMinutes) throws SDKException;

   ITrustedPrincipal createTrustedPrincipal(String userName, String cmsName) throws SDKException;

   void release(Principal principal) throws SDKException;

   IEnterpriseSession logon(Principal principal) throws SDKException;
}
