/*
 * Lets its holder hand out the ISecuritySession it is built on.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IEnterpriseSessionSecurity {
   ISecuritySession getSecuritySession();
}
