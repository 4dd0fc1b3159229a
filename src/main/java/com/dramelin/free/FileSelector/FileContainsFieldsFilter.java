/*
 * Filters file-picker listings: every directory passes, and a file passes when its name,
 * lower-cased with Locale.ROOT, contains any stored field. The constructor lower-cases the fields
 * once and drops null and empty entries, so a null or all-empty list leaves no fields and every
 * file passes.
 */
package com.dramelin.free.FileSelector;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 目录一律通过；文件名（不分大小写）包含任一字段时通过，例如字段 ".txt"。
 * 没有字段时不限制文件。
 */
public class FileContainsFieldsFilter implements FileFilter {

    private final List<String> fields = new ArrayList<>();

    public FileContainsFieldsFilter(List<String> fields) {
        if (fields != null) {
            for (String field : fields) {
                if (field != null && field.length() > 0) {
                    this.fields.add(field.toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        if (fields.isEmpty()) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String field : fields) {
            // This is a substring match, not a suffix match, so "a.txt.bak" also matches ".txt".
            if (name.contains(field)) {
                return true;
            }
        }
        return false;
    }
}
