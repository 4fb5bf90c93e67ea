/*
 * Checked SDK exceptions: the protected base constructor leaves the nested types as the way to
 * build one, and each composes a fixed message from its arguments, passing a cause only where
 * there is one. Serialization extends IOException instead, so a catch of SDKException does not
 * catch it.
 */
package com.dranetor.sdk.exception;

import java.io.IOException;

/**
 * The SDK's checked exception. Each nested type builds its message from its arguments.
 */
public class SDKException extends Exception {
   protected SDKException(String message, Throwable cause) {
      super(message, cause);
   }

   public static class InvalidCMSSyntax extends SDKException {
      public InvalidCMSSyntax(String cmsName) {
         super("The CMS name '" + cmsName + "' is not valid", null);
      }
   }

   public static class OutOfRange extends SDKException {
      public OutOfRange(int value, int min, int max) {
         super("The value " + value + " is out of range: it must be from " + min + " to " + max, null);
      }
   }

   public static class InvalidArg extends SDKException {
      public InvalidArg() {
         super("Invalid argument", null);
      }

      public InvalidArg(String name) {
         super("Invalid argument: " + name, null);
      }
   }

   public static class TrustedPrincipalConfigError extends SDKException {
      public TrustedPrincipalConfigError() {
         super("The trusted principal configuration holds no shared secret", null);
      }
   }

   public static class Unexpected extends SDKException {
      public Unexpected() {
         super("An unexpected error occurred", null);
      }
   }

   public static class ServiceFailure extends SDKException {
      public ServiceFailure(String service, String server, Throwable cause) {
         // Appends the cause's message, so a null cause throws NullPointerException here; for
         // example, service InfoStore, server host1 and cause message x give "Service failure
         // (InfoStore) on server 'host1': x".
         super("Service failure (" + service + ") on server '" + server + "': " + cause.getMessage(), cause);
      }
   }

   /**
    * An IOException, so that readExternal can throw it.
    */
   public static class Serialization extends IOException {
      public Serialization(Throwable cause) {
         super("The session could not be read back: " + cause.getMessage(), cause);
      }
   }
}
