package com.brilario.clasmanage.entity;

/**
 * Response of ApiService.erweima (/api/index/scan). No caller reads it yet, so it has no members.
 */
public class ErweimaEntity {
}
