/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.dramelin.free.bean;

public class AliPayEntity {
}
