/*
 * Static helpers for view visibility and file copying. hideView and showView switch only between
 * VISIBLE and GONE and ignore null views, so an INVISIBLE view is left as it is by both. copyFile
 * works on file-system paths and reports success as a boolean, logging errors instead of throwing.
 * copyFileFromAsset streams a packaged asset to a path and lets IOException reach the caller.
 */
package leqi.app.twod.edu.erge.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Helper {
    public static void hideView(View mView){
        if(mView != null) {
            if (mView.getVisibility() == View.VISIBLE)
                mView.setVisibility(View.GONE);
        }
    }

    public static void showView(View mView){
        if(mView != null){
            if(mView.getVisibility() == View.GONE)
                mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @param overlay boolean 如果目标文件已存在,是否删除
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath, boolean overlay) {
        // result stays false on every early return and exception; it becomes true only after the
        // whole source has been written.
        boolean result=false;
        InputStream inStream = null;
        OutputStream fs = null;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source, or a path that is a directory, is logged and false is returned
            // without touching the target.
            if (!oldfile.exists()){
                Log.e("copyFile","源文件不存在 ");
            }else if (!oldfile.isFile()){
                Log.e("copyFile","源文件不是文件 ");
            }else{
                File targetFile = new File(newPath);
                //如果文件存在，是否删除覆盖
                if (targetFile.exists()){
                    // Without overlay an existing target is kept, and false is returned.
                    if (overlay){
                        targetFile.delete();
                    }else{
                        return result;
                    }
                }else if (!targetFile.getParentFile().exists()&&
                        !targetFile.getParentFile().mkdirs()){
                    Log.e("copyFile","创建目标文件所在目录失败   ");
                    return result;
                }
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                // Copies in 1024-byte chunks and writes only the byteread bytes actually filled,
                // so a 2500-byte file goes out as 1024 + 1024 + 452 before read returns -1.
                byte[] buffer = new byte[1024];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                result=true;
            }
        }
        catch (FileNotFoundException e) {
            Log.e("copyFile",e.getMessage());
        }
        catch (IOException e) {
            Log.e("copyFile",e.getMessage());
        }
        finally{
            // Both streams are closed whatever path was taken; a null stream was never opened.
            try{
                if(fs!=null)
                    fs.close();
                if(inStream!=null)
                    inStream.close();
            }
            catch(IOException e){
                Log.e("copyFile",e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * The asset named by assetName is read and written to the file at targetPath.
     */
    public static void copyFileFromAsset(Context ctx,String assetName,String targetPath) throws IOException {
        // The output file is created or truncated before the asset is opened, so if opening the
        // asset throws, an empty file is left at targetPath.
        OutputStream myOutput = new FileOutputStream(targetPath);
        InputStream myInput = null;
        try {
            AssetManager asset = ctx.getAssets();
            myInput=asset.open(assetName);

            byte[] buffer = new byte[1024];
            int length;
            length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
        } finally {
            if (myInput != null)
                myInput.close();
            myOutput.close();
        }
    }
}
