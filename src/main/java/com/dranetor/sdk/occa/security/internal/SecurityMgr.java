/*
 * Each logon path asks ServiceMgrFactory's service manager for the session's facts and wraps them
 * in a new SecuritySession, so two lookups of one ID give two objects with separate logged-off
 * flags. A refused call becomes a ServiceFailure for the Security service.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;

/**
 * Logs on at the CMS that ServiceMgrFactory serves; a refusal becomes a ServiceFailure that says
 * why.
 */
class SecurityMgr implements ISecurityMgr {
   public ISecuritySession userLogon(String userName, String password, String apsName, String socksURI, String clusterName, String authType) throws SDKException {
      try {
         return new SecuritySession(ServiceMgrFactory.getServiceMgr().logon(userName, password, apsName, socksURI, authType));
      } catch (OCAFrameworkException ex) {
         // Names apsName exactly as the caller gave it, so the message reads, for example,
         // "Service failure (Security) on server 'cms1': " followed by the reason for the refusal.
         throw new SDKException.ServiceFailure("Security", apsName, ex);
      }
   }

   public ISecuritySession logonWithToken(String token, String socksURI) throws SDKException {
      try {
         return new SecuritySession(ServiceMgrFactory.getServiceMgr().logonWithToken(token, socksURI));
      } catch (OCAFrameworkException ex) {
         // No server is known for a token, so the message names an empty one: "on server ''".
         throw new SDKException.ServiceFailure("Security", "", ex);
      }
   }

   public ISecuritySession getSession(String serialized) throws SDKException {
      try {
         return new SecuritySession(ServiceMgrFactory.getServiceMgr().getSession(serialized));
      } catch (OCAFrameworkException ex) {
         throw new SDKException.ServiceFailure("Security", "", ex);
      }
   }
}
