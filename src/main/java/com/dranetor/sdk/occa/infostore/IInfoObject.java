/*
 * A queried object whose data is read only through properties().
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

public interface IInfoObject {
   IProperties properties();
}
