package com.veldania.priritor.filemanager;

/**
 * 日志文件的保存类型, 决定写入的目录.
 */
public enum SaveType {
    /** 调试日志 */
    SAVE_DEBUG_FILE_TYPE,
    /** 崩溃日志 */
    SAVE_CRASH_FILE_TYPE
}
