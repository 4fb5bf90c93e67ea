/*
 * Holds the identity of a user on a CMS: id, user name and CMS name are set at construction, and a
 * security session is attached later through the package-private setter. Equality and hashing use
 * only the name and CMS name, ignoring case, so the id and the session never affect them.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public class EnterprisePrincipal implements IEnterprisePrincipal {
   private String id;
   private String name;
   private String cmsName;
   private ISecuritySession securitySession;

   EnterprisePrincipal(String id, String name, String cmsName) {
      this.id = id;
      this.name = name;
      this.cmsName = cmsName;
   }

   String getId() {
      return this.id;
   }

   ISecuritySession getSecuritySession() {
      return this.securitySession;
   }

   void setSecuritySession(ISecuritySession securitySession) {
      this.securitySession = securitySession;
   }

   public String getName() {
      return this.name;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof EnterprisePrincipal) {
         EnterprisePrincipal principal = (EnterprisePrincipal)other;
         // A null name or cmsName throws NullPointerException here and in hashCode.
         return this.name.equalsIgnoreCase(principal.name) && this.cmsName.equalsIgnoreCase(principal.cmsName);
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Upper-casing both parts keeps the hash consistent with the case-insensitive equals.
      return this.name.toUpperCase().hashCode() + this.cmsName.toUpperCase().hashCode();
   }

   public String toString() {
      // Example: name "user" with cmsName "@grp" gives "user@grp", and with cmsName "host" gives
      // "user@host".
      return this.cmsName.startsWith("@") ? this.name + this.cmsName : this.name + "@" + this.cmsName;
   }
}
