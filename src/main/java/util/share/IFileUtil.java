package util.share;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 缓存文件夹中文件的读写工具
 */
public interface IFileUtil {
    /**
     * Implementations either work on a folder on disk or do nothing, so callers must handle null
     * from ReadAsFile and FileNotFoundException from reads.
     */
    void DeleteAllFile();

    void DeleteFile(String filename);

    boolean IsExist(String filename);

    File ReadAsFile(String fileName);

    /**
     * 读取文件为输入流
     *
     * @param filename 文件名
     * @return 输入流
     * @throws FileNotFoundException
     */
    InputStream ReadAsInputStream(String filename) throws FileNotFoundException;

    /**
     * 写到文件
     *
     * @param fileName    文件名
     * @param inputStream 数据读取
     */
    void WriteToFile(String fileName, InputStream inputStream);

    /**
     * 写到文件
     *
     * @param fileName     文件名
     * @param dataToWrite 写入的数据
     */
    void WriteToFile(String fileName, byte[] dataToWrite);


}
