/*
 * Stores a string in an app-private file and reads it back through the Context file API. writeFile
 * replaces the file's contents, and readFile returns its bytes decoded as UTF-8. Errors are
 * printed and not rethrown.
 */
package com.veldania.priritor.ydypt.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class DataFileRWUtil {

	/**
	 * Context.MODE_PRIVATE 把文件的访问权限设置为不能被其它应用程序访问
	 * @param fileName
	 * @param message
	 * @throws IOException
	 */
	public void writeFile(Context context,String fileName,String message) throws IOException{
		FileOutputStream fout = null;
		try{
			fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte [] bytes = message.getBytes();
			fout.write(bytes);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fout != null){
				try{ fout.close(); }catch(IOException ignored){}
			}
		}
	}
	
	public String readFile(Context context,String fileName) throws IOException{
		// Stays empty when the file is missing or reading fails, so callers cannot tell a missing
		// file from an empty one.
		String res="";
		FileInputStream fin = null;
		try{
			fin = context.openFileInput(fileName);
			// The buffer is sized from available() and filled in a single read.
			int length = fin.available();
			byte [] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fin != null){
				try{ fin.close(); }catch(IOException ignored){}
			}
		}
		return res;
	}
}
