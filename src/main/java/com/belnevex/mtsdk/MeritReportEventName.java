/*
 * Holds event-name strings for reporting registration, login, role creation, server entry and
 * level completion; the fields are static but not final, so any code can reassign them.
 */
package com.belnevex.mtsdk;

public class MeritReportEventName {
    public static String EYU_AF_LEVEL_ACHIEVED = "af_level_achieved";//游戏各个闯关节点等级达成时
    public static String EYU_LEVEL_ACHIEVED = "level_achieved";//用户完成关卡/任务/副本（按关卡层级），用户完成每个关卡/任务/副本时调
    public static String EYU_ENTER_SERVER = "enter_server";//用户选服进入，当用户点击进入游戏操作调用
    public static String EYU_COMPLETE_REGISTRATION = "af_complete_registration";//用户完成注册时调用
    public static String EYU_CUSTOM_CREATE_ROLE = "custom_create_role";//用于当用户创建角色成功时统计
    public static String EYU_LOGIN = "af_login";//当用户成功登录操作调用
}
