package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A principal that logs on through the shared secret, as returned by
 * ISessionMgr.createTrustedPrincipal.
 */
public interface ITrustedPrincipal extends Principal {
}
