/*
 * Provides a shared do-nothing IFileUtil that is used when file caching is off. Writes and deletes
 * are ignored, IsExist reports false, ReadAsFile returns null, and ReadAsInputStream always throws
 * FileNotFoundException, so callers see every file as absent.
 */
package util.share;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class NullFileUtil implements IFileUtil {
    /**
     * The single instance is created eagerly; the private constructor prevents others.
     */
    private static NullFileUtil instance = new NullFileUtil();

    private NullFileUtil() {

    }

    public static NullFileUtil instance() {
        return instance;
    }

    @Override
    public void DeleteAllFile() {

    }

    @Override
    public void DeleteFile(String filename) {

    }

    @Override
    public boolean IsExist(String filename) {
        return false;
    }

    @Override
    public File ReadAsFile(String fileName) {
        return null;
    }

    @Override
    public InputStream ReadAsInputStream(String filename) throws FileNotFoundException {
        throw new FileNotFoundException();
    }

    @Override
    public void WriteToFile(String fileName, InputStream inputStream) {

    }

    @Override
    public void WriteToFile(String fileName, byte[] dataToWrite) {

    }
}
