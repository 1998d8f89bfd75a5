package com.melsatro.huacao.app.event;

//用于更新头像的事件
public class UpdateIconEvent {
}
