/*
 * Keeps report files in one bughd folder under the app's private files directory: save writes a
 * named UTF-8 file, has tests whether a name exists, files lists the names that start with a
 * prefix, and read returns a file's text. Several kinds of file share this folder and are told
 * apart only by their name prefix, so each writer must use its own distinct prefix.
 */
package im.fir.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 磁盘上的报告缓存（files/bughd 目录），并提供崩溃回调
 */
final class CrashCache {

    final Context context;

    private final BugHDConfig config;

    private final File dir;

    CrashCache(Context context, BugHDConfig config) {
        this.context = context;
        this.config = config;
        this.dir = new File(context.getFilesDir(), "bughd");
    }

    CrashCallback getCallback() {
        return config.callback;
    }

    /**
     * 写入一个文件，失败只记日志
     */
    void save(String name, String text) {
        try {
            // mkdirs runs on every save so a deleted folder is recreated; its result is ignored
            // because it returns false when the folder already exists.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            ErrorLogger.log("Could not save " + name, e);
        }
    }

    boolean has(String name) {
        return new File(dir, name).exists();
    }

    /**
     * @return 以 prefix 开头的文件，按名字（即保存时间）排序
     */
    List<File> files(String prefix) {
        List<File> files = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.getName().startsWith(prefix)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    static String read(File file) throws IOException {
        return RequestTask.read(new FileInputStream(file));
    }
}
