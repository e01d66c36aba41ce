/*
 * Exposes three calls to script code that write, read or check a file under the app's internal
 * files directory. Each call takes a JSON string of parameters and reports through a callback.
 * Every call first passes its filePath through resolvePrivateFilePath, which throws on paths that
 * leave that directory. Any failure, a rejected path included, lands in the catch and is reported
 * as code -1 with the exception text.
 */
package com.lanvelor.fnhf.app.jsInterface;

import com.lanvelor.common.bgp2.utils.LogUtil;
import com.lanvelor.common.fn.web.base.fnjs.FNJSLib;
import com.lanvelor.fnsdk.core.util.common.file.FNFileUtils;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileFuncWrapper extends FNJSLib.CustomFuncWrapper {

    // 写私有目录文件
    public void writePrivateFile(String paramJson,FNJSLib.FuncBack callBack){
        try{
            LogUtil.i("FileJsInterface writeFile paramJson: " + paramJson);
            FNParam param = new FNParam(paramJson);
            String filePath = param.get("filePath");
            String content = param.get("content");

            String privateFilePath = resolvePrivateFilePath(filePath);
            FNFileUtils.writeStrToFile(getContext(),privateFilePath,content);

            // Code 1 marks success, and the payload is empty because a write returns no data.
            if(null != callBack){
                callBack.onBack(1,"文件写入成功","");
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(null != callBack){
                callBack.onBack(-1,"文件写入失败，exception: " + e,"");
            }
        }
    }

    // 读私有目录文件
    public void readPrivateFile(String paramJson,FNJSLib.FuncBack callBack){
        try{
            String filePath = new FNParam(paramJson).get("filePath");
            String privateFilePath = resolvePrivateFilePath(filePath);
            // The file is decoded as UTF-8, and its text goes back under the key content in the
            // JSON passed as the callback's third argument.
            String content = FNFileUtils.readTxtContentByFile(privateFilePath, "UTF-8");

            FNParam param = new FNParam();
            param.put("content",content);

            if(null != callBack){
                callBack.onBack(1,"文件读取成功",param.toJson());
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(null != callBack){
                callBack.onBack(-1,"文件读取失败，exception: " + e,"");
            }
        }
    }

    // 判断私有目录文件是否存在
    public void isPrivateFileExist(String paramJson,FNJSLib.FuncBack callBack){
        try{
            String filePath = new FNParam(paramJson).get("filePath");
            String privateFilePath = resolvePrivateFilePath(filePath);
            FNParam param = new FNParam();
            // The result is sent as the string "true" or "false", not as a JSON boolean.
            param.put("isExist",""+isFileExist(privateFilePath));
            if(null != callBack){
                callBack.onBack(1,"succ",param.toJson());
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(null != callBack){
                callBack.onBack(-1,"exception: " + e,"");
            }
        }
    }

    // 拼接私有目录文件路径，且路径须位于私有目录内
    private String resolvePrivateFilePath(String filePath) throws IOException {
        File baseDir = getContext().getFilesDir();
        String privateFilePath = baseDir.getPath() + File.separator + filePath;
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(privateFilePath).getCanonicalPath();
        // Only the canonical forms are compared, so ".." segments and symlinks are resolved first.
        // For example, a filePath of "../x" resolves to the parent of the files directory and is
        // rejected. A path equal to the directory itself passes. The method returns the joined,
        // non-canonical path, not the canonical one.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("invalid filePath: " + filePath);
        }
        return privateFilePath;
    }

    //判断文件是否存在
    private boolean isFileExist(String filePath) {
        try {
            File file = new File(filePath);
            // exists reports true for directories as well as files.
            if (file.exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
