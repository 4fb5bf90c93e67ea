/*
 * Unchecked SDK exceptions, built like SDKException: a protected base constructor and nested types
 * with fixed messages. Unexpected(cause) appends the cause's message, so it needs a non-null
 * cause.
 */
package com.dranetor.sdk.exception;

/**
 * The SDK's unchecked exception.
 */
public class SDKRuntimeException extends RuntimeException {
   protected SDKRuntimeException(String message, Throwable cause) {
      super(message, cause);
   }

   public static class Unexpected extends SDKRuntimeException {
      public Unexpected() {
         super("An unexpected error occurred", null);
      }

      public Unexpected(Throwable cause) {
         super("An unexpected error occurred: " + cause.getMessage(), cause);
      }
   }

   public static class PropertyNotFound extends SDKRuntimeException {
      public PropertyNotFound(String name) {
         super("The property " + name + " was not found", null);
      }
   }
}
