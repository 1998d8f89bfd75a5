package com.brilario.clasmanage.bean;

/**
 * Response of ApiService.newsDetail (news CMS detail). No caller reads it, so it has no members.
 */
public class News {
}
