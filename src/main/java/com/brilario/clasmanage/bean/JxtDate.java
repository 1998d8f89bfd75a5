/*
 * Empty class with no fields or methods; it only names a type.
 */
package com.brilario.clasmanage.bean;

public class JxtDate {
}
