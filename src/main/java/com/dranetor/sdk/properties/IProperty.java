/*
 * One property's value, which may be a nested property set.
 */
package com.dranetor.sdk.properties;

public interface IProperty {
   Object getValue();

   /**
    * True when the value is itself a set of properties.
    */
   boolean isContainer();
}
