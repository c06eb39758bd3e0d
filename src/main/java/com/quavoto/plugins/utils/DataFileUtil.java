/*
 * Stores string key-value pairs in a properties file named user_files, kept in two places: the
 * app's internal files directory and a tomato/<package> folder on external storage. Reads prefer
 * the internal copy. Helpers also read a whole file, an asset or a stream into a string or bytes.
 * Both storage locations depend on AppConfig.getContext(); without a context the directories are
 * null, and the operations end in their failure paths.
 */
package com.quavoto.plugins.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Properties;

public class DataFileUtil {
    /**
     * Sentinel meaning the key was absent; a stored value equal to it is treated as missing as
     * well.
     */
    private static final  String NOT_FOUND = "***#***";

    /**
     * Writes to external storage first, then internal. Each write catches its own failure, so one
     * location failing does not stop the other.
     */
    public static void saveToFile(String key,String val){
        saveToFile(getExternalDataDir(),key,val);
        saveToFile(getInternalDataDir(),key,val);
    }
    /**
     * Example: if internal storage was cleared but the external file still has the key, the
     * external value is returned.
     */
    public static String readFromFile(String key,String defaultVal){
        String idInInner = readFromFile(getInternalDataDir(),key,NOT_FOUND);
        if(NOT_FOUND.equals(idInInner)){
            //没存到内部缓存，读外部缓存
            idInInner = readFromFile(getExternalDataDir(),key,NOT_FOUND);
        }
        if(NOT_FOUND.equals(idInInner)){
            return defaultVal;
        }
        return idInInner;
    }
    /**
     * Any failure, including a missing file or directory, returns defaultVal.
     */
    private static String readFromFile(File file,String key,String defaultVal){
        try{
            Properties properties = new Properties();
            FileInputStream read = new FileInputStream(new File(file,getSaveFile()));
            properties.load(read);
            read.close();
            return properties.getProperty(key,defaultVal);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return defaultVal;

    }

    /**
     * Loads the existing file, changes one key and rewrites the whole file, so all other keys are
     * kept.
     */
    private static void saveToFile(File file,String key,String val){
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            File saveFile = new File(file,getSaveFile());
            // Creating an empty file first lets the load below succeed on the very first save.
            if(!saveFile.exists()){
                saveFile.createNewFile();
            }
            Properties properties = new Properties();
            FileInputStream read = new FileInputStream(saveFile);
            properties.load(read);
            read.close();
            properties.setProperty(key,val);
            FileOutputStream write = new FileOutputStream(saveFile);
            try {
                // Even with a null comment, Properties.store still writes its timestamp line.
                properties.store(write,null);
            } finally {
                write.close();
            }
        } catch (Exception ex) {
            LogHelper.printE("saveFile ex:"+ex.getMessage());
            ex.printStackTrace();
        }
    }

    private static File getInternalDataDir(){
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }
        return context.getFilesDir();
    }
    private static File getExternalDataDir(){
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }

        String dataPath = "/tomato/" +context.getPackageName();
        return new File(Environment.getExternalStorageDirectory(), dataPath);

    }
    /**
     * Joins lines with their terminators dropped, so "a\nb" comes back as "ab". The result is ""
     * if opening fails before anything is read.
     */
    public static String readFile(File file){
        FileReader fileRead = null;
        BufferedReader reader = null;
        String line;

        StringBuilder builder = null;
        String res = "";
        try {
            fileRead = new FileReader(file);
            reader = new BufferedReader(fileRead);

            builder = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            res = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileRead != null) fileRead.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Reads an asset fully and decodes it as UTF-8, returning null if the asset cannot be opened
     * or read.
     */
    public static String readToString(Context context, String fileName) {

        String encoding = "utf-8";

        byte[] buff = null;
        try {

            buff = read(context.getAssets().open(fileName));

            return new String(buff, encoding);

        } catch (Exception e) {

            return null;

        }

    }

    /**
     * Copies the stream in 1024-byte chunks and closes it on success. On failure the exception is
     * swallowed and null is returned.
     */
    public static byte[] read(InputStream inStream) {

        byte[] buffer = null;

        try {

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            byte[] tempBuff = new byte[1024];

            int len = -1;

            while ((len = inStream.read(tempBuff)) != -1) {

                outStream.write(tempBuff, 0, len);

            }

            buffer = outStream.toByteArray();

            outStream.flush();

            outStream.close();

            inStream.close();

        } catch (Exception e) {



        }

        return buffer;

    }
    /**
     * A single file name shared by both storage locations.
     */
    private static String getSaveFile()
    {
        return  "user_files";
    }
}
