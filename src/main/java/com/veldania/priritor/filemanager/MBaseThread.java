/*
 * Holds one app-wide HandlerThread, created unstarted when the class loads.
 */
package com.veldania.priritor.filemanager;

import android.os.HandlerThread;

/**
 * 文件写入共用的后台线程，由使用方在首次使用时启动
 */
public class MBaseThread {

	public static final HandlerThread handlerThread = new HandlerThread("MBaseThread");

	private MBaseThread() {
	}
}
