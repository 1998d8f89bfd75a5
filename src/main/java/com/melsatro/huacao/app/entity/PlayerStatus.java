package com.melsatro.huacao.app.entity;

/**
 * Declaration order fixes ordinal(), so new states go at the end.
 */
public enum PlayerStatus {
    IDLE,//空闲/未就绪
    LOADING,//准备中
    SUCCESS,//播放成功
    STOPPING,//已暂停
    FAILED,//播放失败
    EXCEPTION,//播放异常
    FINISH,
}
