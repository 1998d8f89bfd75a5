/*
 * Holds process-wide static settings: server addresses passed through ServerHost.url, the
 * signed-in user's identity fields, and a fixed list of hourly times as JSON text. Most fields are
 * non-final statics, so any class can read and overwrite them, and they act as shared state
 * between screens. Derived values such as USE_URL are computed once, when the class is first
 * initialized.
 */
package com.brilario.clasmanage;

public class Config {

    //0.线上环境 1.线下环境
    public static int RUN_MODE = 1;
    public final static String LOGIN_IP=com.brilario.clasmanage.network.ServerHost.url("http://api.campus.example");
    /**
     * Evaluated once, when Config is initialized, so assigning RUN_MODE later does not change it;
     * with RUN_MODE at 1 it takes the ctest host.
     */
    public static String USE_URL = com.brilario.clasmanage.network.ServerHost.url(RUN_MODE == 0?"http://api.campus.example":"http://ctest.campus.example");
    public static String URL_OFFICIAL_WEBSITE=com.brilario.clasmanage.network.ServerHost.url("http://api.campus.example/");
    //用户所属身份0:教师 ， 1：学生 ， 2：家长
    public static int IDENTITY = 0;
    /**
     * Starts as an empty string rather than null, like the user fields below it.
     */
    public static String Type="";
    public static String Token="";//用户验证token
    public static String UserId="";//用户id
    public static String UserName="";//用户名称
    public static String Photo="";//用户头像链接
    public static String StudentPhoto="";
    /**
     * ClassId has no initializer, so it stays null until assigned, while Student_id and id default
     * to 0.
     */
    public static String ClassId;//班级id
    public static String Student_name="";//学生名称
    public static String UserZh="";//用户账号
    public static int Student_id;//学生id
    public static int id;//机构id

    public final static String YNSDFX_IP=com.brilario.clasmanage.network.ServerHost.url("http://api.campus.example");

    public static final String BASE_IP = com.brilario.clasmanage.network.ServerHost.url("http://ctest.campus.example");
    //新闻API
    public final static String API_NEWS=com.brilario.clasmanage.network.ServerHost.url("https://www.campus.example/index.php?s=http&appkey=YOUR_APP_KEY&catid=15");


    /**
     * A JSON object whose TimeDate array holds 24 entries, one per hour, from "00:00" through
     * "23:00".
     */
    public static String TimeJson="{\n" +
            "\t\"TimeDate\": [{\n" +
            "\t\t\"time\": \"00:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"01:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"02:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"03:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"04:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"05:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"06:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"07:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"08:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"09:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"10:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"11:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"12:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"13:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"14:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"15:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"16:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"17:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"18:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"19:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"20:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"21:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"22:00\"\n" +
            "\t}, {\n" +
            "\t\t\"time\": \"23:00\"\n" +
            "\t}]\n" +
            "}";
}
