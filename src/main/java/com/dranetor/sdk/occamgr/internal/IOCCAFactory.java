/*
 * Builds a service object for a server name and a session; the caller casts the untyped result.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes a service for a session; OCCAMgr.getOCCAFactory finds one by service name.
 */
public interface IOCCAFactory {
   Object makeOCCA(String serverName, ISecuritySession session) throws SDKException;
}
