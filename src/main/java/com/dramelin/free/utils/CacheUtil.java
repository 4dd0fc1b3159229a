/*
 * Deletes a file or a whole directory tree through a single shared instance; clearCache behaves
 * exactly like delete.
 */
package com.dramelin.free.utils;

import java.io.File;

/**
 * 删除缓存文件/目录。
 */
public class CacheUtil {

    private static final CacheUtil INSTANCE = new CacheUtil();

    private CacheUtil() {
    }

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 删除 path 指向的文件或目录下的全部内容；deleteSelf 为 true 时连目录本身一起删除。
     * 返回是否全部删掉。
     */
    public boolean delete(String path, boolean deleteSelf) {
        if (path == null || path.length() == 0) {
            // A null or empty path reports failure without touching anything.
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            // A path that does not exist counts as already deleted.
            return true;
        }
        return deleteFile(file, deleteSelf);
    }

    /**
     * 清空缓存目录，deleteSelf 同 delete。
     */
    public boolean clearCache(String path, boolean deleteSelf) {
        return delete(path, deleteSelf);
    }

    /**
     * Works depth first: children are always deleted along with their own entries, and this entry
     * is removed only when deleteSelf is set or it is a plain file. Once any deletion fails, ok
     * stays false, but the walk still continues over the remaining children.
     */
    private boolean deleteFile(File file, boolean deleteSelf) {
        boolean ok = true;
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and the directory's contents are then
            // skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteFile(child, true);
                }
            }
        }
        if (deleteSelf || file.isFile()) {
            ok &= file.delete();
        }
        return ok;
    }
}
