package com.icbc.sms.service;

/**
 * 文件来源枚举类.
 */
public enum FileSource {
    Assets, DataFile
}
