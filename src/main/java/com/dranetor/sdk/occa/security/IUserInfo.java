/*
 * The user of a session, fixed by SecuritySession at logon.
 */
package com.dranetor.sdk.occa.security;

public interface IUserInfo {
   String getUserName();
}
