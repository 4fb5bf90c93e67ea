/*
 * Session built from the string map that the service manager answers at logon, holding only
 * strings, an int and a flag, all of them serializable. Token operations and logoff go back
 * through ServiceMgrFactory with the session ID, and the token manager and user info are made anew
 * on each call from the kept fields. The logged-off flag is the only mutable state, and it is
 * serialized with the rest.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * A logged-on session: the facts the CMS answered at logon, kept so that the session can be
 * serialized and still name its CMS, cluster and user after logoff.
 */
class SecuritySession implements ISecuritySession, Serializable {
   private final String sessionID;
   private final String userName;
   private final String userURI;
   private final String apsName;
   private final String clusterName;
   private final int apsVersion;
   private final String socksURI;
   private boolean loggedOff;

   SecuritySession(Map<String, String> facts) {
      this.sessionID = facts.get("id");
      this.userName = facts.get("user");
      this.userURI = facts.get("userURI");
      this.apsName = facts.get("aps");
      this.clusterName = facts.get("cluster");
      // Integer.parseInt makes a missing or non-numeric "version" fail the constructor with
      // NumberFormatException; the other keys may be absent, and their fields then stay null.
      this.apsVersion = Integer.parseInt(facts.get("version"));
      this.socksURI = facts.get("socksURI");
   }

   public String getAPSName() {
      return this.apsName;
   }

   public String getClusterName() {
      return this.clusterName;
   }

   public int getAPSVersion() {
      return this.apsVersion;
   }

   public ILogonTokenMgr getLogonTokenMgr() {
      return new ILogonTokenMgr() {
         public String createLogonToken(String clientName, int minutes, int logons) throws SDKException {
            try {
               return ServiceMgrFactory.getServiceMgr().createLogonToken(sessionID, clientName, minutes, logons);
            } catch (OCAFrameworkException ex) {
               throw new SDKException.ServiceFailure("Security", apsName, ex);
            }
         }

         public void releaseToken(String token) throws SDKException {
            try {
               ServiceMgrFactory.getServiceMgr().releaseToken(sessionID, token);
            } catch (OCAFrameworkException ex) {
               throw new SDKException.ServiceFailure("Security", apsName, ex);
            }
         }
      };
   }

   public IUserInfo getUserInfo() {
      return new IUserInfo() {
         public String getUserName() {
            return userName;
         }

         public String toString() {
            return "(UserInfo:name=" + userName + ")";
         }
      };
   }

   public String getUserURI() {
      return this.userURI;
   }

   public String getSessionID() {
      return this.sessionID;
   }

   public void logoff() {
      // The flag is set only after the service manager returns, so if that call throws, the
      // session still reports itself logged on.
      ServiceMgrFactory.getServiceMgr().logoff(this.sessionID);
      this.loggedOff = true;
   }

   public void expire() {
      // Only the local flag changes; the ID stays known at the CMS, so ISecurityMgr.getSession can
      // still build a live session from it.
      this.loggedOff = true;
   }

   public boolean isSessionLoggedOff() {
      return this.loggedOff;
   }

   public String toString() {
      return "(SecuritySession:cms=" + this.apsName + ",user=" + this.userName + ",socks=" + this.socksURI + ")";
   }
}
