package com.brilario.clasmanage.entity;

/**
 * Response of ApiService.upload (/api/file/upload, multipart). No caller reads it, so it has no
 * members.
 */
public class PostFielBjwj {
}
