package com.brilario.clasmanage.entity;

/**
 * Response of ApiService.fndc (/api/leave/publishLeave). No caller reads it, so it has no members.
 */
public class FbdcEntity {
}
