/*
 * Saves an HTML string as a .html file in a ybt folder on external storage and rebuilds the same
 * path later, so both methods must agree on the folder and extension.
 */
package com.evrovik.ybtteck.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**  
 * 文件操作相关类；
 */
public class FileUtil {
	/**
	 * TODO:保存 网页 到 SD 卡中
	 * @param content  网页标题
	 * @param html_string 网页内容
	 * @return void
	 */
	public static void saveHtml(String content , String html_string){
		//创建目录	/mnt/sdcard/ybt/...
		File dir = Environment.getExternalStorageDirectory();
		File home = new File(dir , "ybt");
		//如果不存在，创建这个目录
		if(!home.exists())
			home.mkdirs();
		// The title is used as the file name as is, so saving twice under one title replaces the
		// earlier page.
		File index = new File(home, content + ".html");
		//如果存在，则先删除，再重新创建一个新的
		if(index.exists()){
			index.delete();
		}
		//生成输出流
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(index);
			// getBytes uses the platform default charset; failures are only printed, so callers
			// get no signal.
			out.write(html_string.getBytes()); 
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * TODO:从 SD 卡中获取 目录下的文件 的路径
	 * @param content	在该目录下，要跳转的网页的 标题
	 * @return String	返回网页路径 	path
	 */
	public static String getHtml(String content){
		//文件路径格式 "/mnt/sdcard/ybt/index.html"
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/ybt/" + content + ".html";
		return path;
	}
}
