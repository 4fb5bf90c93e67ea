/*
 * Shared factory; each makeSecurityMgr call returns a new, stateless SecurityMgr.
 */
package com.dranetor.sdk.occa.security.internal;

public class SecurityFactory {
   private static final SecurityFactory instance = new SecurityFactory();

   public static SecurityFactory getFactory() {
      return instance;
   }

   public ISecurityMgr makeSecurityMgr() {
      return new SecurityMgr();
   }
}
