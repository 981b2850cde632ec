/*
 * Reads a whole file into memory, either as text decoded into a String or as raw bytes. Both
 * methods throw FileNotFoundException for a path that does not exist and close their stream in a
 * finally block.
 */
package com.galdania.superapp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtil {

    public static String readFileAsString(String filePath)
            throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // The limit is 1024³ = 1,073,741,824 bytes; a file within it also has its byte length used
        // as the builder's starting capacity in chars.
        if (file.length() > 1024 * 1024 * 1024) {
            throw new IOException("File is too large");
        }
        StringBuilder sb = new StringBuilder((int) file.length());
        // 创建字节输入流
        FileInputStream fis = new FileInputStream(filePath);
        // The text is decoded as one stream with the platform default charset.
        java.io.InputStreamReader reader = new java.io.InputStreamReader(fis);
        // 创建一个长度为10240的Buffer
        char[] bbuf = new char[10240];
        // 用于保存实际读取的字符数
        int hasRead = 0;
        try {
            // With a non-empty buffer, read returns -1 at end of stream and never 0, so the loop
            // ends only at end of input or on an exception.
            while ((hasRead = reader.read(bbuf)) > 0) {
                sb.append(bbuf, 0, hasRead);
            }
        } finally {
            // Closing the reader also closes the FileInputStream it wraps.
            reader.close();
        }
        return sb.toString();
    }

    public static byte[] readFileByBytes(String fileName)
            throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }
        // This method has no size cap; the length only sets the starting capacity, and the cast
        // assumes it fits in an int.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                (int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            short bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len;
            while (-1 != (len = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len);
            }
            // The returned array is built before the finally block closes the stream.
            return bos.toByteArray();
        } finally {
            // A failure to close is printed and ignored, so it does not replace the result or an
            // earlier exception.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing a ByteArrayOutputStream has no effect; its bytes were already copied out.
            bos.close();
        }
    }

}
