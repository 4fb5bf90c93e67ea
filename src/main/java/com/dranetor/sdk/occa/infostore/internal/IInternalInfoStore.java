/*
 * Runs a query given as text; the result is a raw List, so callers cast each element.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public interface IInternalInfoStore {
   /**
    * The IInfoObjects that the query selects, in the CMS's order.
    */
   List query(String query) throws SDKException;
}
