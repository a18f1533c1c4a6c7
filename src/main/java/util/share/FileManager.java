/*
 * Manages the app's cache folders on external storage and offers static helpers for folder
 * creation, recursive deletion and JPEG saving. setSDCard() fills a map from the two cache folder
 * keys to IFileUtil instances: folder-backed ones when external storage is used, otherwise a
 * shared no-op implementation. The data read, write, exist and delete methods all go through the
 * data-folder entry. ReadStringFormFile and WriteStringToFile add UTF-8 conversion on top of them.
 */
package util.share;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import util.misc.utils;

/**
 * 图片保存  文件夹创建  文件删除  缓存文件读写
 */
public class FileManager {
    /**
     * This map is replaced as a whole by setSDCard and never changed in place. It holds only the
     * two cache folder keys, so any other key returns null from GetFileUtilForFolder.
     */
    private HashMap<String, IFileUtil> folderFileUtils;

    /**
     *
     * @param useExternalStorage 是否使用 sd 卡  如果使用sd卡则使用外部存储  否则不缓存文件
     */
    public FileManager(boolean useExternalStorage) {
        setSDCard(useExternalStorage);
    }

    /**
     * 在制定的文件夹目录下创建对应文件夹
     */
    public static boolean createDerectory(String Directory) {
        // The path is built under the app folder at the external storage root, the same base that
        // getFullPath uses.
        File destDir = new File(Environment.getExternalStorageDirectory().toString() + "/example.app/"
                + Directory);
        if (destDir.exists()) {
            return true;
        }
        return destDir.mkdirs();
    }

    /**
     * 删除文件或者文件夹
     * @param file 需要删除的文件或者文件夹
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(File file) {
        boolean success = false;
        if (file!=null){
            if (file.isFile()) {
                success = file.delete();
            } else {
                // listFiles returns null for a missing path or an I/O error; the loop is then
                // skipped and only the final delete is tried.
                File[] files = file.listFiles();
                if (files!=null){
                    for (int i = 0; i < files.length; i++) {
                        deleteDirectory(files[i]);
                    }
                }
                // Children are removed first because deleting a directory fails while it still has
                // entries. Only this top-level result is returned, and child failures are ignored.
                success = file.delete();
            }
        }
        return success;
    }


    /**
     * 删除文件  不关心删除成功与否
     */
    public static void deleteFileWithoutCheckReturnValue(File file){
        deleteDirectory(file);
    }

    public static String getFullPath(String RelativePath) {
        return Environment.getExternalStorageDirectory().toString() + "/example.app/" + RelativePath;

    }

    public static String savePicture(File file, Bitmap photoBitmap) {
        String path = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            fos = new FileOutputStream(file);

            bos = new BufferedOutputStream(fos);
            // Quality 100 is the maximum JPEG quality. path stays null unless compress reports
            // success, so a null return signals any failure.
            boolean isCompressfinished = photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    bos);
            bos.flush();
            if (isCompressfinished) {
                path = file.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (bos != null)
                    bos.close();
            } catch (Exception ex) {
            }
        }

        return path;
    }

    public IFileUtil GetDataFileUtil() {
        return GetFileUtilForFolder(".cache_data");
    }

    public IFileUtil GetFileUtilForFolder(String folderType) {
        return folderFileUtils.get(folderType);
    }

    public IFileUtil GetImageFileUtil() {
        return GetFileUtilForFolder(".cache_image");
    }

    public boolean IsDataFileExist(String fileName) {
        return folderFileUtils.get(".cache_data").IsExist(fileName);
    }

    public byte[] ReadDataFromFile(String fileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            // With no external storage this is the no-op util, whose ReadAsInputStream throws
            // FileNotFoundException; that exception is caught below and the method returns null.
            inputStream = folderFileUtils.get(".cache_data").ReadAsInputStream(fileName);
            byte buffer[] = new byte[1024];
            int z = 0;
            while ((z = inputStream.read(buffer)) > 0) {
                bout.write(buffer, 0, z);
            }
            return bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            utils.SafeClose(inputStream);
            utils.SafeClose(bout);
        }
        return null;
    }

    /**
     * 从data中读取字符串
     *
     * @param fileName data文件
     * @return 字符串
     */
    public String ReadStringFormFile(String fileName) {
        // A null read result, such as for a missing file, yields null instead of an empty string.
        byte[] fileContent = ReadDataFromFile(fileName);
        if (fileContent != null) {
            try {
                return new String(fileContent, "UTF-8");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void WriteDataToFile(String filename, byte[] dataToWrite) {
        folderFileUtils.get(".cache_data").WriteToFile(filename, dataToWrite);
    }

    /**
     * 写入filestring到filename文件
     *
     * @param filename   写入文件名
     * @param fileString 写入的字符
     */
    public void WriteStringToFile(String filename, String fileString) {
        try {
            // Encoding and write errors are swallowed, so the caller gets no sign of a failed
            // write.
            folderFileUtils.get(".cache_data").WriteToFile(filename, fileString.getBytes("UTF8"));
        } catch (Exception e) {
        }
    }

    public void deleteDataToFile(String fileName) {
        folderFileUtils.get(".cache_data").DeleteFile(fileName);
    }

    /**
     * 设置是否使用sd卡，如果使用sd卡则用 Environment.getExternalStorageDirectory();否则不缓存文件
     *
     * @param useExternalStorage 是否使用外部存储
     */
    public void setSDCard(boolean useExternalStorage) {
        // Capacity 3 leaves room for the two entries below. Both branches put the same two keys
        // with non-null values, so lookups by those keys never return null.
        HashMap<String, IFileUtil> utils = new HashMap<>(3);
        if (useExternalStorage) {
            utils.put(".cache_image", new InstanceFileUtil("example.app", ".cache_image"));
            utils.put(".cache_data", new InstanceFileUtil("example.app", ".cache_data"));
        } else {
            utils.put(".cache_image", NullFileUtil.instance());
            utils.put(".cache_data", NullFileUtil.instance());
        }
        folderFileUtils = utils;
    }

}
