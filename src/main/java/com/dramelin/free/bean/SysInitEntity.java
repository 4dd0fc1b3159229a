/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.dramelin.free.bean;

public class SysInitEntity {
}
