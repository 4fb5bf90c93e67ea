/*
 * Properties looked up by an ID, such as a PropertyIDs string.
 */
package com.dranetor.sdk.properties;

public interface IProperties {
   /**
    * The property with the given ID, or null.
    */
   IProperty getProperty(Object id);
}
