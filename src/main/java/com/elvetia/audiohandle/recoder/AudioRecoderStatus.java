package com.elvetia.audiohandle.recoder;

public enum AudioRecoderStatus {
    RECODERING,//录音中
    FREE,//自由状态
    STOPING;//正在停止
}
