/*
 * Covers password logon and its refusals, logon-token principals, single-use tokens, trusted
 * principals, and bringing a session back by ID or by Java serialization. The expected values are
 * what the CMS answers rather than what was typed: "administrator" comes back as "Administrator"
 * and "CMS1" as "cms1".
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.CEFactory;
import com.dranetor.sdk.occamgr.internal.IDisposable;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Principal;

import static org.junit.jupiter.api.Assertions.*;

class LogonTest {
   private final ISessionMgr sessionMgr = CEFactory.getFactory().makeSessionMgr();

   /**
    * The empty constructor exists to declare SDKException, which makeSessionMgr in the field
    * initializer can throw.
    */
   LogonTest() throws SDKException {
   }

   @Test
   void passwordLogonGivesSessionFacts() throws Exception {
      // Set before logon, the SOCKS URI is carried into the session, and the session's toString
      // must show it.
      sessionMgr.setSOCKSURI("socks://proxy:1080");
      IEnterpriseSession session = sessionMgr.logon("administrator", "Password1", "CMS1", "secEnterprise");
      assertEquals("cms1", session.getCMSName());
      assertEquals("@cluster1", session.getClusterName());
      assertEquals(IEnterpriseSession.CeEnterpriseVersion.VERSION11_0, session.getEnterpriseVersion());
      assertEquals("Administrator", session.getUserInfo().getUserName());
      assertTrue(session.toString().contains("socks://proxy:1080"));
      // The cluster name "@cluster1" works in place of a CMS name, and Guest is accepted with an
      // empty password.
      assertEquals("Guest", sessionMgr.logon("Guest", "", "@cluster1", "secEnterprise").getUserInfo().getUserName());

      assertThrows(SDKException.InvalidCMSSyntax.class, () -> sessionMgr.logon("Administrator", "Password1", " ", "secEnterprise"));
      // Any SDKException subtype passes; the message holds the CMS's reason because ServiceFailure
      // appends the cause's message.
      SDKException refused = assertThrows(SDKException.class, () -> sessionMgr.logon("Administrator", "wrong", "cms1", "secEnterprise"));
      assertTrue(refused.getMessage().contains("wrong password"));
   }

   @Test
   void logonTokenPrincipalWorksUntilReleased() throws Exception {
      IEnterprisePrincipal principal = sessionMgr.authenticate("administrator", "Password1", "cms1", "secEnterprise", 10);
      assertEquals("Administrator@cluster1", principal.toString());
      assertEquals("Administrator", sessionMgr.logon(principal).getUserInfo().getUserName());
      sessionMgr.release(principal);
      // After release the token is gone, so the same principal can no longer log on.
      assertThrows(SDKException.class, () -> sessionMgr.logon(principal));

      // Lifetimes of 0 and 1441 minutes are rejected as OutOfRange, while the 10 minutes above
      // were accepted.
      assertThrows(SDKException.OutOfRange.class, () -> sessionMgr.authenticate("Administrator", "Password1", "cms1", "secEnterprise", 0));
      assertThrows(SDKException.OutOfRange.class, () -> sessionMgr.authenticate("Administrator", "Password1", "cms1", "secEnterprise", 1441));
   }

   @Test
   void logonWithTokenCountsLogons() throws Exception {
      IEnterpriseSession session = sessionMgr.logon("Administrator", "Password1", "cms1", "secEnterprise");
      String token = session.getLogonTokenMgr().createLogonToken("", 5, 1);
      assertEquals("Administrator", sessionMgr.logonWithToken(token).getUserInfo().getUserName());
      // The token was made for one logon, so a second use is refused.
      assertThrows(SDKException.class, () -> sessionMgr.logonWithToken(token));
   }

   @Test
   void trustedPrincipalLogsOnWithSharedSecret() throws Exception {
      ITrustedPrincipal principal = sessionMgr.createTrustedPrincipal("guest", "cms1");
      assertEquals("Guest", sessionMgr.logon(principal).getUserInfo().getUserName());
      Principal other = () -> "guest";
      // A bare Principal, not one made by createTrustedPrincipal, is refused as InvalidArg even
      // though its user name is valid.
      assertThrows(SDKException.InvalidArg.class, () -> sessionMgr.logon(other));
      // Password logon with this hand-written value is refused.
      assertThrows(SDKException.class, () -> sessionMgr.logon("Guest", "\tforged\t0123456789\t1", "cms1", "secEnterprise"));
   }

   @Test
   void restoresSessionFromIdAndJavaSerialization() throws Exception {
      IEnterpriseSession session = sessionMgr.logon("Administrator", "Password1", "cms1", "secEnterprise");
      // getSession rebuilds a session from the text that getSerializedSession gives.
      IEnterpriseSession restored = sessionMgr.getSession(session.getSerializedSession());
      assertEquals("Administrator", restored.getUserInfo().getUserName());

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
         output.writeObject(session);
      }

      IEnterpriseSession read = (IEnterpriseSession) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals("Administrator", read.getUserInfo().getUserName());
      // The session read back still answers getServerNames, with three names.
      assertEquals(3, read.getServerNames().length);
   }

   @Test
   void disposeLogsOffOrOnlyExpires() throws Exception {
      IEnterpriseSession loggedOff = sessionMgr.logon("Administrator", "Password1", "cms1", "secEnterprise");
      ((IDisposable) loggedOff).dispose(false);
      assertTrue(((IDisposable) loggedOff).isDisposed());
      // dispose(false) ended the session at the CMS, so it can no longer be looked up from its
      // serialized form.
      assertThrows(SDKException.class, () -> sessionMgr.getSession(loggedOff.getSerializedSession()));

      IEnterpriseSession expired = sessionMgr.logon("Administrator", "Password1", "cms1", "secEnterprise");
      ((IDisposable) expired).dispose(true);
      assertTrue(((IDisposable) expired).isDisposed());
      // dispose(true) expired only this side; the CMS still knows the session, and a fresh lookup
      // gives one that is not disposed.
      assertFalse(((IDisposable) sessionMgr.getSession(expired.getSerializedSession())).isDisposed());
   }
}
