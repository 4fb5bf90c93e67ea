/*
 * Property ID constants, each string equal to its own name.
 */
package com.dranetor.sdk.properties.internal;

public interface PropertyIDs {
   String SI_NAME = "SI_NAME";
   String SI_SYSTEM_INFO = "SI_SYSTEM_INFO";
}
