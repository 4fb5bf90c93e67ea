// Stand-in for the maker's common library (can't be had): a set of properties by ID.
package com.dranetor.celib.properties;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value that is itself a PropertyBag makes its property a container.
 */
public class PropertyBag implements IProperties {
   private final Map<Object, Object> values = new LinkedHashMap<>();

   public void setProperty(Object id, Object value) {
      this.values.put(id, value);
   }

   public IProperty getProperty(Object id) {
      if (!this.values.containsKey(id)) {
         return null;
      }

      Object value = this.values.get(id);
      return new IProperty() {
         public Object getValue() {
            return value;
         }

         public boolean isContainer() {
            return value instanceof PropertyBag;
         }
      };
   }

   /** A deep copy: nested bags are copied too. */
   public PropertyBag copy() {
      PropertyBag copy = new PropertyBag();
      this.values.forEach((id, value) -> copy.setProperty(id, value instanceof PropertyBag ? ((PropertyBag) value).copy() : value));
      return copy;
   }
}
