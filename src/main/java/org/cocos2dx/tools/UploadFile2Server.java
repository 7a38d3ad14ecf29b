/*
 * Sends files and text fields to a URL as a hand-built multipart/form-data POST over
 * HttpURLConnection. The core fileupload writes every file part, then every text part, then the
 * closing boundary, and runs a callback only when the server answers 200. Its boolean overload
 * turns that callback into deleting the sent files. The upload helpers wrap it and print any
 * exception instead of throwing it. fileupload1 is a separate single-file path with its own
 * boundary and a fixed field name; it reads the reply body and can delete the file afterwards.
 */
package org.cocos2dx.tools;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UploadFile2Server
{
    private static String newName = "htys.mp3";


    /**
     * Performs blocking network I/O, so on Android it must run off the main thread. IOExceptions,
     * including a missing file, propagate to the caller.
     */
    public static void fileupload(String Urls,Map<String, String> params, final Map<String, File> files,final Runnable doFinish) throws IOException {
        //url地址
        URL url = new URL(Urls);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        Log.d("UploadFile2Server","fileupload1");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("user-agent", "Android WYJ");
        connection.setRequestProperty("Charsert", "UTF-8");

        final String BOUNDARY = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW"; //边界
        Log.d("UploadFile2Server","fileupload2");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);// 文件类型
        Log.d("UploadFile2Server","fileupload3");
        // getOutputStream connects, so every request property must already be set; setting one
        // afterwards throws IllegalStateException.
        OutputStream out = new DataOutputStream(connection.getOutputStream());
        // The closing delimiter is the boundary with a trailing "--". It is written once, after
        // all parts.
        byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();// 定义最后数据分隔线
        Log.d("UploadFile2Server","fileupload4");


        // With null or empty maps the body can hold only text parts, or nothing but the closing
        // delimiter.
        if (files != null && !files.isEmpty()) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                Log.d("UploadFile2Server","fileupload4 "+entry.getKey());
                StringBuilder sb = new StringBuilder();
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");// 定义数据分隔线,分割线+回车
                sb.append("Content-Disposition: form-data;");

                // The map key becomes the form field name and File.getName the filename. For
                // example, key "avatar" with /sdcard/a.png gives name="avatar";filename="a.png".
                // Every file part is labelled image/jpg, whatever the file holds.
                sb.append("name=\"" + entry.getKey() + "\";");
                sb.append("filename=\"" + file.getName() + "\"\r\n");//文件名字
                sb.append("Content-Type: image/jpg\r\n\r\n");

                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] data = sb.toString().getBytes();

                out.write(data);

                DataInputStream in = new DataInputStream(new FileInputStream(file));

                int bytes = 0;
                byte[] bufferOut = new byte[1024];
                // The file is copied in 1024-byte chunks, and finally closes the input even if a
                // write fails.
                try {
                    while ((bytes = in.read(bufferOut)) != -1) {
                        out.write(bufferOut, 0, bytes);
                    }
                } finally {
                    in.close();
                }

                // This CRLF ends the file content so the next "--" boundary starts on its own
                // line.
                byte[] multipart_form_data = "\r\n".getBytes();

                out.write(multipart_form_data);
            }
        }
        Log.d("UploadFile2Server","fileupload5");
        //发送参数部分
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Log.d("UploadFile2Server","fileupload5 "+entry.getKey());
                Log.d("UploadFile2Server","fileupload5 v "+entry.getValue());
                StringBuilder sb = new StringBuilder();
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry
                        .getKey() + "\"");
                // A blank line separates the part header from the raw value.
                sb.append("\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");

                byte[] data = sb.toString().getBytes();
                out.write(data);
            }
        }

        out.write(end_data);
        out.flush();
        out.close();
        Log.d("UploadFile2Server","fileupload6 "+connection.getResponseCode());

        // getResponseCode sends the request and waits for the status. Any code other than 200
        // returns without running doFinish.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && doFinish!=null) {
            doFinish.run();
        }

        Log.d("UploadFile2Server","fileupload7 ");
    }


    /**
     * Files are deleted only after a 200 reply and only when Isdel is true. The map is then
     * cleared, which empties the caller's own map object.
     */
    public static void fileupload(String Urls,Map<String, String> params, final Map<String, File> files,final boolean Isdel) throws IOException {
        fileupload(Urls, params, files, new Runnable() {
            @Override
            public void run() {
                if(!Isdel || files==null || files.isEmpty())
                    return;

                for (Map.Entry<String, File> file:files.entrySet()) {
                    file.getValue().delete();
                }

                files.clear();

            }
        });
    }



    /**
     * Strips the directory with both separators, so "/sdcard/pics/a.jpg" or "C:\pics\a.jpg" both
     * give "a.jpg". Every error is caught and printed, and in that case the file is not deleted.
     */
    public static void fileupload1(String urlLink,String filePath, boolean del){
        String end = "\r\n";
        try {
            int p = filePath.lastIndexOf("/");
            String filename = filePath;
            if (p > -1) {
                filename = filePath.substring(p + 1);
            }

            p = filename.lastIndexOf("\\");
            if (p > -1) {
                filename = filename.substring(p + 1);
            }
            Log.d("UploadFile2Server",filename);

            File file = new File(filePath);
            URL url = new URL(urlLink);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setDoInput(true);

            con.setDoOutput(true);

            con.setUseCaches(false);

            con.setRequestMethod("POST");

            con.setRequestProperty("Connection", "keep-Alive");

            con.setRequestProperty("Charset", "utf-8");// 设置编码

            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + "***********");// 设置boundary

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            ds.writeBytes("--" + "***********" + "\r\n");

            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"MyHeadPicture\";filename=\"" + filename + "\""
                    + "\r\n");

            ds.writeBytes("\r\n");// 头部结束的空行

            FileInputStream fs = new FileInputStream(file);// 存储图片的路径名称
            int size = 0;

            byte[] buffer = new byte[1024];

            try {
                while ((size = fs.read(buffer)) != -1) {

                    ds.write(buffer, 0, size);

                }
            } finally {
                fs.close();
            }

            ds.writeBytes(end);

            ds.writeBytes("--" + "***********" + "--" + "\r\n");// 最后的写法,以此标识数据流结束

            ds.flush();

            // getInputStream throws an IOException for error statuses such as 404 or 500, so an
            // error reply skips the deletion.
            InputStream is = con.getInputStream();

            int ch;

            StringBuffer b = new StringBuffer();

            // Each byte is appended as one char, so multibyte text in the reply appears byte by
            // byte.
            while ((ch = is.read()) != -1) {

                b.append((char) ch);

            }



            ds.close();
            is.close();
            con.disconnect();
            Log.d("UploadFile2Server",b.toString());


            if(del){
                file.delete();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void upload(String filePath,Map<String, String> params,String Url,final boolean Isdel){
        try {
            //准备一个数组 包装文件
            Map<String,File> filearr = new HashMap<String, File>();
            File f1 = new File(filePath);
            // The full path is used as the form field name. For example, "/sdcard/a.mp3" gives
            // name="/sdcard/a.mp3";filename="a.mp3".
            filearr.put(filePath,f1);
            Log.d("UploadFile2Server","2fileupload");
            fileupload(Url, params, filearr,Isdel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void upload(Map<String, String> params,String Url,final boolean Isdel){
        try {
            // With no files, the deletion callback returns at once even when Isdel is true.
            fileupload(Url, params, null,Isdel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void upload(final Map<String, File> filearr,Map<String, String> params,String Url,final boolean Isdel){
        try {
            fileupload(Url, params, filearr,Isdel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
