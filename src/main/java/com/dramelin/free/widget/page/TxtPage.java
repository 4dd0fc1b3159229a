/*
 * Holds one laid-out page as a list of text lines plus a count of its leading title lines.
 */
package com.dramelin.free.widget.page;

import java.util.List;

/**
 * 排好版的一页：前 titleLines 行是章节标题。
 */
public class TxtPage {
    int titleLines;
    List<String> lines;
}
