/*
 * Reads and writes files inside one cache folder under the external storage root. The constructor
 * resolves and creates the folder, and every per-file operation maps a name to a File in it
 * through ReadAsFile. Byte-array writes wrap the data in a stream and reuse the stream-copying
 * write, which recreates the folder first in case it was deleted.
 */
package util.share;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import util.misc.utils;

/**
 * 存放数据
 */
public class InstanceFileUtil implements IFileUtil {
    /**
     * Set once in the constructor. DeleteAllFile may remove the folder itself, and later writes
     * recreate it.
     */
    private File rootDir;
    /**
     * 创建目录  如达目录存在就直接忽略
     *
     * @param dir 文件对象
     */
    private static final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    InstanceFileUtil(String parentFolderName, String folderName) {
        File baseFolder = new File(Environment.getExternalStorageDirectory(), parentFolderName);
        File folder = new File(baseFolder, folderName);
        ensureDirectory(folder);
        rootDir = folder;
    }
    /**
     * 删除所有文件
     */
    public void DeleteAllFile() {
        // Only direct entries are deleted, then the folder itself; the results of delete() are
        // ignored.
        String files[] = rootDir.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                new File(rootDir, files[i]).delete();
            }
        }
        rootDir.delete();
    }

    /**
     * 根据地址删除文件
     *
     * @param filename 删除文件名
     */
    public void DeleteFile(String filename) {
        File file = ReadAsFile(filename);
        file.delete();
    }

    /**
     * 检查文件是否存在
     *
     * @param fileName 文件名
     */
    public boolean IsExist(String fileName) {
        File file = ReadAsFile(fileName);
        return file.exists();
    }

    public File ReadAsFile(String fileName) {
        // Builds the path by joining the folder and the name with the platform separator; the file
        // need not exist.
        return new File(rootDir.toString() + File.separator + fileName);
    }


    /**
     * 读取文件为输入流
     *
     * @param fileName 文件名
     * @return 输入流
     * @throws FileNotFoundException
     */
    public InputStream ReadAsInputStream(String fileName) throws FileNotFoundException {
        return new FileInputStream(ReadAsFile(fileName));
    }

    /**
     * 写到文件
     *
     * @param fileName    文件名
     * @param inputStream 数据读取
     */
    public void WriteToFile(String fileName, InputStream inputStream) {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        BufferedOutputStream bos = null;
        try {
            // Recreating the folder here lets writes succeed after DeleteAllFile has removed it.
            ensureDirectory(rootDir);
            bos = new BufferedOutputStream(new FileOutputStream(ReadAsFile(fileName)));
            byte todisk[] = new byte[2048];
            int lent = 0;
            // Copies in 2048-byte chunks until read returns -1. Any exception is swallowed, so a
            // failed write can leave a partial file and the caller is not told.
            while ((lent = bis.read(todisk)) != -1) {
                bos.write(todisk, 0, lent);
                bos.flush();
            }
            bos.flush();
        } catch (Exception e) {
        } finally {
            utils.SafeClose(bos);
            utils.SafeClose(bis);
        }
    }

    /**
     * 写到文件
     *
     * @param fileName     文件名
     * @param dataToWrite 写入的数据
     */
    public void WriteToFile(String fileName, byte[] dataToWrite) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(dataToWrite);
        try {
            WriteToFile(fileName, inputStream);
        } finally {
            utils.SafeClose(inputStream);
        }
    }
}
