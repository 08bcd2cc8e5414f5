package com.zalnomex.itil.io;

import com.zalnomex.itil.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Most helpers report failure through a false or null return; only readFileBytes, writeFileBytes,
 * copyDirectory and copyFile let IOException escape.
 */
public class IOUtils {

    private static Logger log = Logger.getLogger("local");

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param fileObj
     *            将要删除的文件目录
     * @return boolean 如果所有文件都删除成功, 返回true；否则返回false
     */
    public static boolean deleteDirectory(File fileObj) {
        // A null, missing or non-directory argument returns false before anything is deleted.
        if (null == fileObj || !fileObj.exists() || !fileObj.isDirectory()) {
            log.error("file not exists or is not directory");
            return false; // 该文件或文件夹不存在或不是目录
        }
        File[] items = fileObj.listFiles();
        // Only non-directory entries are passed to delete(); subdirectories are walked but none is
        // removed. The first failure stops the walk, and files already deleted stay deleted.
        for (File item : items) {
            if (item.isDirectory()) { // 循环调用的方法当文件或文件夹返回值为false时退出
                if (!deleteDirectory(item)) {
                    return false;
                }
            } else {
                if (!item.delete()) {
                    log.error("delete directory error, path=[" + item.getPath()
                            + "]");
                    return false;
                } else {
                    if (log.isInfoEnabled()) {
                        log.info("delete directory ok, path=["
                                + item.getPath() + "]");
                    }
                }
            }
        }
        return true;
    }

    /**
     * delete directory
     *
     * @param filePath
     * @return
     */
    public static boolean deleteDirectory(String filePath) {
        return deleteDirectory(new File(filePath));
    }

    /**
     * 将record写入file指定的文件
     *
     * @param file
     * @param record
     * @return
     */
    public static boolean createFile(File file, String record) {
        try {
            // FileWriter truncates an existing file and encodes with the platform default charset.
            FileWriter fw = new FileWriter(file);
            try {
                fw.write(record);
            } finally {
                fw.close();
            }
            return true;
        } catch (IOException e) {
            log.error("write file error", e);
            return false;
        }
    }

    /**
     * 读取file指定文件的所有换行记录
     *
     * @param file
     * @return
     */
    public static String readAllRecord(File file) {
        StringBuffer sb = new StringBuffer();
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            try {
                String line = br.readLine();
                while (line != null) {
                    // Every line, including the last, gets "\n", so "a\r\nb" comes back as
                    // "a\nb\n". An empty file yields "", and an unopenable or unreadable one null.
                    sb.append(line).append("\n");
                    line = br.readLine();
                }
            } finally {
                br.close();
                fr.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * 指定file添加指定行的newLine的内容
     *
     * @param file
     * @param lineNumber
     * @param newLine
     * @return
     */
    public static boolean insertRecord(File file, int lineNumber,
            String newLine) {
        try {
            // Output goes to a temp file beside the original, on the same file system, that then
            // replaces it. lineNumber is 1-based, and newLine goes before that line: a,b,c with 2
            // gives a,newLine,b,c. Outside 1..line count, the text is rewritten without the insert.
            FileInputStream fis = new FileInputStream(file);
            try {
                File outFile = File.createTempFile("name", ".tmp", file.getAbsoluteFile().getParentFile());
                BufferedReader in = new BufferedReader(new InputStreamReader(fis));
                FileOutputStream fos = new FileOutputStream(outFile);
                PrintWriter out = new PrintWriter(fos);
                try {
                    String thisLine;
                    for (int j = 1; (thisLine = in.readLine()) != null; j++) {
                        if (j == lineNumber) {
                            out.println(newLine);
                        }
                        out.println(thisLine);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
                in.close();
                file.delete();
                return outFile.renameTo(file);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * 读取file指定的lineNumber行的内容
     *
     * @param file
     * @param lineNumber
     * @return
     */
    public static String readRecord(File file, int lineNumber) {
        String retLine = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            try {
                String thisLine;
                // The whole file is read even after a match. A lineNumber out of range, or any
                // error, returns null.
                for (int j = 1; (thisLine = in.readLine()) != null; j++) {
                    if (j == lineNumber) {
                        retLine = thisLine;
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            retLine = null;
        }
        return retLine;
    }

    /**
     * 读取file指定的从后边进行的指定的line行数
     *
     * @param file
     * @param line
     * @return
     */
    public static String readTail(File file, int line) {
        String ret = null;
        try {
            int count = 0;
            FileInputStream fis = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            try {
                // The first pass only counts lines; the file is reopened because the reader
                // cannot rewind.
                while (in.readLine() != null)
                    count++;
                // 重新打开文件从头读取
                in.close();
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String thisLine = null;
                if (count > line) {
                    // Lines after begLine are kept: count 10 and line 3 give begLine 7, so lines
                    // 8 to 10 are returned. Lines are joined with no separator, and an empty file
                    // returns null.
                    int begLine = count - line;

                    for (int index = 1; (thisLine = in.readLine()) != null; index++) {
                        if (index <= begLine) {
                            continue;
                        }
                        ret = (ret == null ? "" : ret) + thisLine;
                    }
                } else {
                    while ((thisLine = in.readLine()) != null) {
                        ret = (ret == null ? "" : ret) + thisLine;
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            ret = null;
        }
        return ret;
    }

    /**
     * 读取file指定的从前边进行指定的行的line
     *
     * @param file
     * @param line
     * @return
     */
    public static String readHead(File file, int line) {
        String ret = null;
        try {
            int count = 0;
            FileInputStream fis = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            try {
                String thisLine = null;
                int index = 1;
                // Only lines with index up to line are kept, so line 3 returns the first three
                // lines joined with no separator. line < 1 or an empty file returns null.
                while ((thisLine = in.readLine()) != null) {
                    if (index <= line) {
                        ret = (ret == null ? "" : ret) + thisLine;
                        index++;
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            ret = null;
        }
        return ret;
    }

    /**
     * 获取路径中的文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Backslashes are normalised so Windows paths split too. split drops trailing empty
        // strings, so "a/b/" gives "b".
        filePath = filePath.replace("\\", "/");
        String[] ss = filePath.split("/");
        return ss[ss.length - 1];
    }

    /**
     * 获取文件后缀
     *
     * @param filePath
     * @return
     */
    public static String getPostFix(String filePath) {
        // Text after the last dot of the file name: "a.tar.gz" gives "gz", and a name with no dot,
        // as in "dir.v/file", is returned whole.
        String[] ss = getFileName(filePath).split("\\.");
        return ss[ss.length - 1];
    }

    /**
     * 获取文件所在目录路径
     *
     * @param filePath
     * @return
     */
    public static String getFilepath(String filePath) {
        String ret = null;
        filePath = filePath.replace("\\", "/");
        String[] ss = filePath.split("/");
        // "c:\\a\\b.txt" gives "c:/a/", always with forward slashes and a trailing slash. A path
        // with no separator returns null.
        for (int i = 0; i < ss.length - 1; i++) {
            ret = (ret == null ? "" : ret) + ss[i] + "/";
        }
        return ret;
    }

    /**
     * 读取文件全部字节
     *
     * @param filePath
     * @return
     * @throws IOException
     */
    public static byte[] readFileBytes(String filePath) throws IOException {
        FileInputStream fileIs = new FileInputStream(filePath);
        ByteArrayOutputStream baOs = new ByteArrayOutputStream(1000);
        byte[] buff = new byte[1000];
        int readLen;
        try {
            while ((readLen = fileIs.read(buff)) != -1) {
                baOs.write(buff, 0, readLen);
            }
        } finally {
            baOs.close();
            fileIs.close();
        }
        return baOs.toByteArray();
    }

    /**
     * 将字节写入文件
     *
     * @param bytes
     * @param filePath
     * @return
     * @throws IOException
     */
    public static File writeFileBytes(byte[] bytes, String filePath)
            throws IOException {
        File file = new File(filePath);
        FileOutputStream fileOs = new FileOutputStream(file);
        try {
            fileOs.write(bytes);
            fileOs.flush();
        } finally {
            fileOs.close();
        }
        return file;
    }

    /**
     * 复制整个文件夹内容
     *
     * @param srcDirPath
     *            准备复制的文件夹
     * @param destDirPath
     *            拷贝到的目标文件夹
     * @return
     * @throws IOException
     */
    public static boolean copyDirectory(String srcDirPath, String destDirPath)
            throws IOException {
        boolean isOk = true;
        File srcDir = new File(srcDirPath);
        if (srcDir.exists() && srcDir.isDirectory()) {
            File[] files = srcDir.listFiles();
            // Entries are copied into destDirPath, which must already exist; subdirectories are
            // created there and copied the same way. A copy shorter than its source marks the
            // result false. A missing source directory returns true.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    new File(destDirPath, files[i].getName()).mkdir();
                    isOk = copyDirectory(files[i].getAbsolutePath(), destDirPath + "/" + files[i].getName()) && isOk;
                    continue;
                }
                long length = copyFile(files[i].getAbsolutePath(), destDirPath
                        + "/" + files[i].getName());
                if (length < files[i].length()) {
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    /**
     * 复制单个文件
     *
     * @param srcPath
     *            准备复制的文件源
     * @param destPath
     *            拷贝到新绝对路径带文件名的
     * @return
     * @throws IOException
     */
    public static long copyFile(String srcPath, String destPath)
            throws IOException {
        long byteSum = 0;
        int byteread = 0;
        File srcFile = new File(srcPath);
        // A missing source returns 0 and creates no destination. An existing destination is
        // overwritten.
        if (srcFile.exists()) {
            InputStream inStream = new FileInputStream(srcPath); // 读入原文件
            try {
                FileOutputStream fs = new FileOutputStream(destPath);
                try {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        byteSum += byteread; // 字节数 文件大小
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    fs.close();
                }
            } finally {
                inStream.close();
            }
        }
        return byteSum;
    }

}
