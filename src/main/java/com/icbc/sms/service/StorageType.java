/*
 * Chooses the download target: SDCard means mounted external storage, anything else app-private
 * files.
 */
package com.icbc.sms.service;

/**
 * 存储类别枚举类.
 */
public enum StorageType {
    SDCard, DataFile
}
