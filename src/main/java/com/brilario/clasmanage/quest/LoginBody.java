package com.brilario.clasmanage.quest;

public class LoginBody {
    public String username;
    public String password;
    public int type;
}
