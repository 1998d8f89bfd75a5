package com.brilario.clasmanage.entity;

/**
 * Response of houzai/authuser/keepAliveLoginStatus. HttpLoggingInterceptor only looks at the HTTP
 * response, never at this body, so it has no members.
 */
public class keepAliveLoginStatus {
}
