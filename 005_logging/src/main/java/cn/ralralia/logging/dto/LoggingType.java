/*
 * Enumerates four log record types as plain constants without fields.
 */
package cn.ralralia.logging.dto;

/**
 * 类型枚举
 */
public enum LoggingType {
    HTTPTRACE,
    RUNERROR,
    ERVICEACTION,
    SMSRECORD
}
