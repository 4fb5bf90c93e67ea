package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A principal that holds a logon token, as returned by ISessionMgr.authenticate.
 */
public interface IEnterprisePrincipal extends Principal {
}
