package com.melsatro.huacao.app.event;

//用于更新角色的事件
public class UpdateRoleEvent {
}
