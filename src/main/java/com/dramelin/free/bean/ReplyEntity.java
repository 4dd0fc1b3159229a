/*
 * An empty class: it declares no fields or methods and holds nothing.
 */
package com.dramelin.free.bean;

public class ReplyEntity {
}
