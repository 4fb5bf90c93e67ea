/*
 * Hands out one lazily created factory that builds a new EnterpriseSession around a given security
 * session, or a new SessionMgr, on each call.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public class CEFactory {
   private static CEFactory instance;

   /**
    * Synchronized so that concurrent first calls create only one instance.
    */
   public static synchronized CEFactory getFactory() {
      if (instance == null) {
         instance = new CEFactory();
      }

      return instance;
   }

   public IEnterpriseSession makeSession(ISecuritySession session) throws SDKException {
      return new EnterpriseSession(session);
   }

   public ISessionMgr makeSessionMgr() throws SDKException {
      return new SessionMgr();
   }
}
