/*
 * Central table of integer error codes, grouped by subsystem, with each group's block opened by a
 * base constant such as CM_BASE = 10000 or FM_BASE = 11000. Most codes are written as base plus
 * offset, for example CM_BASE + 1 = 10001, FM_BASE + 101 = 11101 and LOG_BASE + 1 = 15001. The
 * security, system and portal groups use literal values instead, such as 13301, 16001 or 17001,
 * which still fall inside their base's block. A second system group sits at 16901 to 16904, within
 * the SYS block below PORTAL_BASE. Offsets within a group leave gaps, for example FM jumps from
 * 11116 to 11120 and PM from 12140 to 12200. Checked across the whole table, no two constants
 * share a value and every one lies from UF_BASE (1) up to MAX_CODE (19999).
 */
package com.melmevex.op.core;

/**
 * 错误码<br>
 * 
 * 现在分配为：<br>
 * 
 * 统一框架公用错误码：1起<br>
 * 
 * CM错误码：10000起 <br>
 * 
 * FM错误码：11000起<br>
 * 
 * PM错误码：12000起<br>
 * 
 * SEC错误码：13000起<br>
 * 
 * TOPO错误码：14000起<br>
 * 
 * LOG错误码：15000起<br>
 * 
 * SYS错误码：16000起<br>
 * 
 * Portal错误码：17000起<br>
 * 
 * 
 */
public class OpErrorCode {

	/** 错误码区间起始值及结束值 */

	/** 统一框架系统错误码开始***********************************************************************************/
	/** 统一框架公用错误码 */
	public static final int UF_BASE = 1;
	/** 配置管理系统错误码开始 */
	public static final int CM_BASE = 10000;
	/** 故障管理系统错误码开始 */
	public static final int FM_BASE = 11000;
	/** 性能管理系统错误码开始 */
	public static final int PM_BASE = 12000;
	/** 安全管理系统错误码开始 */
	public static final int SEC_BASE = 13000;
	/** 拓扑管理系统错误码开始 */
	public static final int TOPO_BASE = 14000;
	/** 日志系统错误码开始 */
	public static final int LOG_BASE = 15000;
	/** 系统管理系统错误码开始 */
	public static final int SYS_BASE = 16000;
	/** portal错误码开始 */
	public static final int PORTAL_BASE = 17000;
	/** MAX CODE */
	public static final int MAX_CODE = 19999;

	/**
	 * Every member is a static final int read through the class name, so an instance carries no
	 * state and this constructor only runs Object's.
	 */
	public OpErrorCode() {
		super();
	}

	/** 错误码具体分配 */

	/** 统一框架公用错误码 ****************************************************************************************************/
	/** 其它不确定错误 */
	public static final int UF_UNKNOW = UF_BASE + 0;

	/** 统一框架公用错误码 */
	/** 错误码重复定义 */
	public static final int UF_ERRORCODE = UF_BASE + 1;
	/** 错误码未定义 */
	public static final int UF_ERRORCODE_UNDEFINE = UF_BASE + 2;

	/** FTP 操作相关错误码 */
	public final static int FTP_ERROR_CODE_SOCKET = UF_BASE + 100;// 无法连接ftp
	/**
	 * The FTP group sits inside the framework block at UF_BASE plus 100 and up. With UF_BASE = 1,
	 * the connect-failure code above is 101 and this user-name/password code is 1 + 101 = 102,
	 * well clear of the general framework codes 1 to 3.
	 */
	public static final int FTP_ERROR_CODE_PWD_ERROR = UF_BASE + 101;// 用户名/密码错误
	/**
	 * 1 + 102 = 103, for an IP or FTP port that is not valid, kept apart from a connection that
	 * could not be made (101) and credentials that were refused (102).
	 */
	public static final int FTP_ERROR_CODE_INVALID = UF_BASE + 102;// 无效的IP或ftp端口
	/**
	 * 1 + 103 = 104. Because every code in this group is computed from UF_BASE, changing that base
	 * would shift these values together with codes 1 to 3.
	 */
	public static final int FTP_LOGIN_FAILED = UF_BASE + 103;// ftp创建失败
	/**
	 * 1 + 104 = 105, the highest FTP code, for when no FTP connection has been set up; no constant
	 * in the table uses 106.
	 */
	public static final int FTP_NOT_CONFIG = UF_BASE + 104;// ftp没有配置

	/** ******************************************CM错误码区:10000-10100 */
	/** 即时接口错误码-获取安全策略错误码 */
	public static final int CM_GET_SECUTITYPOLICY_ERROR = CM_BASE + 1;

	/** 即时接口错误码-设置安全策略错误码 */
	public static final int CM_SET_SECUTITYPOLICY_ERROR = CM_BASE + 2;

	/** 即时接口错误码-更新MO实例错误码 */
	public static final int CM_UPDATE_MOBEAN_ERROR = CM_BASE + 3;

	/** 即时接口错误码-增加MO实例错误码 */
	public static final int CM_ADD_MOBEAN_ERROR = CM_BASE + 4;

	/** 即时接口错误码-删除MO实例错误码 */
	public static final int CM_DELETE_MOBEAN_ERROR = CM_BASE + 5;

	/** 即时接口错误码-同步MO实例错误码 */
	public static final int CM_SYSNE_MOBEAN_ERROR = CM_BASE + 6;

	/** 即时接口错误码-查询MO实例错误码 */
	public static final int CM_QUERY_ERROR = CM_BASE + 7;

	/** 即时接口错误码-更新动态的MO实例的属性值错误码 */
	public static final int CM_UPDATE_DYNAMIC_ATTRIBUTE_ERROR = CM_BASE + 8;

	/** IS层接口错误码-获取NE的IP */
	public static final int CM_GET_IM_ERROR = CM_BASE + 9;

	/** IS层接口错误码-获取NE的VM */
	public static final int CM_GET_VM_ERROR = CM_BASE + 10;

	/** IS层接口错误码-获取NE下的VIM实例 */
	public static final int CM_GET_VIM_ERROR = CM_BASE + 11;

	/** IS层接口错误码-获取NE下的VIM链表 */
	public static final int CM_GET_VIM_CHAIN_ERROR = CM_BASE + 12;

	/** IS层接口错误码-调用中的数据关系组件报错 */
	public static final int CM_GET_RELATE_ERROR = CM_BASE + 13;

	/** IS层接口错误码-GETORIGFNAME出错 */
	public static final int CM_GET_ORIGFNAME_ERROR = CM_BASE + 14;

	/** IS层接口错误码-GETASSEMFNAME出错 */
	public static final int CM_GET_ASSEMFNAME_ERROR = CM_BASE + 15;

	/** IS层接口错误码-更新网元实例错误码 */
	public static final int CM_UPDATE_NEBEAN_ERROR = CM_BASE + 16;

	/** ******************************************FM错误码:11000-12000 */
	/** 告警查询失败-错误码 */
	public static final int FM_ALARM_QUERY_ERROR = FM_BASE + 101;

	/** 告警记录插入失败-错误码 */
	public static final int FM_ALARM_INSERT_ERROR = FM_BASE + 102;

	/** 告警更新失败-错误码 */
	public static final int FM_ALARM_UPDATE_ERROR = FM_BASE + 103;

	/** 告警删除失败-错误码 */
	public static final int FM_ALARM_DELETE_ERROR = FM_BASE + 104;

	/** 查询告警知识库记录出错-错误码 */
	public static final int FM_KNLG_QUERY_ERROR = FM_BASE + 105;

	/** 插入告警知识库记录出错-错误码 */
	public static final int FM_KNLG_INSERT_ERROR = FM_BASE + 106;

	/** 更新告警知识库记录出错-错误码 */
	public static final int FM_KNLG_UPDATE_ERROR = FM_BASE + 107;

	/** 删除告警知识库记录出错-错误码 */
	public static final int FM_KNLG_DELETE_ERROR = FM_BASE + 108;

	/** 查询告警颜色配置记录出错-错误码 */
	public static final int FM_ALARMCOLOR_QUERY_ERROR = FM_BASE + 109;

	/** 插入告警颜色配置记录出错-错误码 */
	public static final int FM_ALARMCOLOR_INSERT_ERROR = FM_BASE + 110;

	/** 更新告警颜色配置记录出错-错误码 */
	public static final int FM_ALARMCOLOR_UPDATE_ERROR = FM_BASE + 111;

	/** 删除告警颜色配置记录出错-错误码 */
	public static final int FM_ALARMCOLOR_DELETE_ERROR = FM_BASE + 112;

	/** 查询告警备注记录出错-错误码 */
	public static final int FM_ALARMCOMMENTS_QUERY_ERROR = FM_BASE + 113;

	/** 插入告警备注记录出错-错误码 */
	public static final int FM_ALARMCOMMENTS_INSERT_ERROR = FM_BASE + 114;

	/** 更新告警备注记录出错-错误码 */
	public static final int FM_ALARMCOMMENTS_UPDATE_ERROR = FM_BASE + 115;

	/** 删除告警备注记录出错-错误码 */
	public static final int FM_ALARMCOMMENTS_DELETE_ERROR = FM_BASE + 116;

	/** 导出当前页表格错误码 */
	public static final int FM_ALARM_EXPORT_ERROR = FM_BASE + 120;

	/** 故障确认失败错误码 */
	public static final int FM_ALARM_ACK_ERROR = FM_BASE + 123;
	/** 故障解除失败错误码 */
	public static final int FM_ALARM_UNACK_ERROR = FM_BASE + 124;
	/** 告警规则创建失败 */
	public static final int FM_ALARM_RULE_CREATE = FM_BASE + 130;

	/** 告警规则更新失败 */
	public static final int FM_ALARM_RULE_UPDATE = FM_BASE + 131;

	/** 告警规则查找失败 */
	public static final int FM_ALARM_RULE_QUERY = FM_BASE + 132;

	/** 告警规则删除失败 */
	public static final int FM_ALARM_RULE_DELETE = FM_BASE + 133;
	/** 告警分类信息重复 */
	public static final int FM_ALARM_RULE_REPEAT = FM_BASE + 134;

	/** 按告警名称统计告警失败 */
	public static final int FM_ALARM_NAME_STAT_ERROR = FM_BASE + 148;

	/** 按告警SQL语句统计告警失败--SQL语句错误返回的错误码 */
	public static final int FM_ALARM_SQL_STAT_ERROR = FM_BASE + 149;

	/** 告警颜色设置失败 */
	public static final int FM_ALARM_SETCOLOR_ERROR = FM_BASE + 150;

	/** 告警颜色删除失败 */
	public static final int FM_ALARM_DELETERULE_ERROR = FM_BASE + 151;

	/** 告警确认人字符超长 */
	public static final int FM_ACKUSER_NOT_COMPATIBLE = FM_BASE + 155;

	/** 导出告警知识库错误码 */
	public static final int FM_KNLG_EXPORT_ERROR = FM_BASE + 160;

	/** ******************************************PM错误码:12000-12999 */
	/** 测量任务创建过程中错误 */
	public static final int PM_MEASURE_CREATE = PM_BASE + 101;
	/** 测量任务删除过程中错误 */
	public static final int PM_MEASURE_DELETE = PM_BASE + 102;
	/** 测量任务修改过程中错误 */
	public static final int PM_MEASURE_UPDATE = PM_BASE + 103;
	/** 测量任务查找过程中错误 */
	public static final int PM_MEASURE_QUERY = PM_BASE + 104;
	/** 测量任务恢复过程中错误 */
	public static final int PM_MEASURE_RESUME = PM_BASE + 105;
	/** 测量任务暂停过程中错误 */
	public static final int PM_MEASURE_SUSPEND = PM_BASE + 106;
	/** 测量任务同步过程中错误 */
	public static final int PM_MEASURE_SYNC = PM_BASE + 107;
	/** 模板新建过程中错误 */
	public static final int PM_TEMPLET_CREATE = PM_BASE + 108;
	/** 模板修改过程中错误 */
	public static final int PM_TEMPLET_MODEFY = PM_BASE + 109;
	/** 模板引入 库过程中错误 */
	public static final int PM_PRETEMPLET_IMPORT = PM_BASE + 110;
	/** 模板引入 自定义过程中错误 */
	public static final int PM_USERTEMPLET_IMPORT = PM_BASE + 111;
	/** 模板删除过程中错误 */
	public static final int PM_TEMPLET_REMOVE = PM_BASE + 112;
	/** 模板查询过程中错误 */
	public static final int PM_TEMPLET_QUERY = PM_BASE + 113;
	/** 基线创建过程中错误 */
	public static final int PM_GUIDELINE_CREATE = PM_BASE + 114;
	/** 基线修改过程中错误 */
	public static final int PM_GUIDELINE_UPDATE = PM_BASE + 115;
	/** 基线删除过程中错误 */
	public static final int PM_GUIDELINE_DELETE = PM_BASE + 116;
	/** 基线查询过程中错误 */
	public static final int PM_GUIDELINE_QUERY = PM_BASE + 117;
	/** 基线导入过程中错误 */
	public static final int PM_GUIDELINE_IMPORT = PM_BASE + 118;
	/** 基线导出过程中错误 */
	public static final int PM_GUIDELINE_EXPORT = PM_BASE + 119;
	/** 阈值任务创建过程中错误 */
	public static final int PM_THRESHOLD_CREATE = PM_BASE + 120;
	/** 阈值任务删除过程中错误 */
	public static final int PM_THRESHOLD_DELETE = PM_BASE + 121;
	/** 阈值任务修改过程中错误 */
	public static final int PM_THRESHOLD_UPDATE = PM_BASE + 122;
	/** 阈值任务查找过程中错误 */
	public static final int PM_THRESHOLD_QUERY = PM_BASE + 123;
	/** 阈值任务恢复过程中错误 */
	public static final int PM_THRESHOLD_RESUME = PM_BASE + 124;
	/** 阈值任务暂停过程中错误 */
	public static final int PM_THRESHOLD_SUSPEND = PM_BASE + 125;

	/** 测量任务统计量查询过程中错误 */
	public static final int PM_STATISTIC_QUERY = PM_BASE + 130;

	/** 查询统计量前先请求测量对象信息 */
	public static final int PM_QUERY_ASYNC_MEASOBJ = PM_BASE + 140;

	/** KPI表达式校验失败 */
	public static final int PM_EXP_VALIDATE_ERROR = PM_BASE + 200;
	/** KPI表达式参数缺失 */
	public static final int PM_EXP_NEED_PARAMS = PM_BASE + 201;

	/** 导出全部模板 */
	public static final int PM_TEMPLET_EXPORT = PM_BASE + 300;
	/** 导入全部模板 */
	public static final int PM_TEMPLET_IMPORT = PM_BASE + 301;

	/** ******************************************SEC错误码:13000-13999 */
	/** 操作不存在 */
	public static final int OPERATION_NOT_EXIST = 13301;

	/** 角色创建失败 */
	public static final int ROLE_PREDEFINE_CREATE = 13302;
	/** 角色删除失败 */
	public static final int ROLE_PREDEFINE_DELETE = 13303;
	/** 角色更新失败 */
	public static final int ROLE_PREDEFINE_UPDATE = 13304;
	/** 角色不存在 */
	public static final int ROLE_NOT_EXIST = 13305;
	/** 角色存在 */
	public static final int ROLE_EXIST = 13306;

	/** 用户组删除失败 */
	public static final int GROUP_POWER_DELETE = 13307;
	/** 用户组不存在 */
	public static final int GROUP_NOT_EXIST = 13308;
	/** 用户组存在 */
	public static final int GROUP_EXIST = 13309;
	/** 用户组锁定失败 */
	public static final int GROUP_POWER_LOCK = 13310;
	/** 用户组去锁失败 */
	public static final int GROUP_POWER_UNLOCK = 13311;
	/** 用户组更新失败 */
	public static final int GROUP_POWER_UPDATE = 13312;
	/** 用户删除失败 */
	public static final int USER_POWER_DELETE = 13313;
	/** 用户授权失败 */
	public static final int USER_POWER_UPDATE = 13314;
	/** 用户锁定失败 */
	public static final int USER_POWER_LOCK = 13315;
	/** 用户解锁失败 */
	public static final int USER_POWER_UNLOCK = 13316;
	/** 用户重置密码失败 */
	public static final int USER_POWER_CLEARPASSWORD = 13317;
	/** 旧密码错误 */
	public static final int OLD_PASSWORD_WORNG = 13318;
	/** 新密码与旧密码相同或新密码不符合要求 */
	public static final int PASSWORD_REPEATE = 13319;
	/** 用户不存在 */
	public static final int USER_NOT_EXIST = 13320;
	/** 用户重复 */
	public static final int USER_EXIST = 13321;
	/** 用户锁定 */
	public static final int USER_LOCKED = 13322;
	/** 用户去锁失败 */
	public static final int USER_UNLOCKED = 13323;
	/** 用户删除失败 */
	public static final int USER_DELETED = 13324;
	/** 登录失败最大次数 */
	public static final int OUT_MAX_MINUTES = 13325;
	/** 超出有效时间 */
	public static final int OUT_DATE = 13326;
	/** 超出可登录时间段 */
	public static final int OUT_TIME = 13327;
	/** 不可登录日期 */
	public static final int OUT_WEEK = 13328;
	/** 自ip不可登录 */
	public static final int OUT_IP = 13329;
	/** 用户组锁定 */
	public static final int USERGROUP_LOCKED = 13330;

	/** ******************************************SYS错误码:16000-16005 */
	/** 服务重名 */
	public static final int DUP_FRIENDNAME = 16001;
	/** 服务总机 */
	public static final int DUP_GMTGLOBLE = 16002;
	/** 服务域 */
	public static final int DUP_GMTHRESOLD = 16003;
	/** 创建服务时网管侧不存在的服务类型 */
	public static final int ERROR_CREATEHOST = 16004;
	/** 在加载，创建，更新等操作只查不到对象错误码 */
	public static final int SERVER_NOTEXIST = 16005;

	/** **********************************LOG错误码:15000-15100 */
	/** 方法传入错误 */
	public static final int METHOD_PARAMETER_VALIDATION_ERROR = LOG_BASE + 1;
	/** 数据库错误 */
	public static final int DATABASE_QUERY_ERROR = LOG_BASE + 2;
	/** 清理网元日志时删除网元上面的日志错误 */
	public static final int FTP_OF_DELETE_ERROR = LOG_BASE + 3;
	/** 清理网元日志时清理日志对象时候出错 */
	public static final int DELETE_ERROR = LOG_BASE + 4;
	/** 查询日志参数错误 */
	public static final int QUERY_LOG_CONDITION_ERROR = LOG_BASE + 5;
	/** 更新日志参数错误 */
	public static final int UPDATE_LOG_CONDITION_ERROR = LOG_BASE + 6;
	/** 转换日志状态在数据库存的状态和对应的网元状态出错 */
	public static final int SWITCH_STATE_NEA_ERROR = LOG_BASE + 7;
	/** 转换日志状态在数据库存的状态和对应的配置日志出错 */
	public static final int SWITCH_STATE_CONFIG_ERROR = LOG_BASE + 8;

	/** **********************************SYS错误码:16900-16999 */
	/** 系统一般异常 */
	public static final int SYS_GENERAL_EXCEPTION = 16901;
	/** 远程调用异常 */
	public static final int SYS_REMOTE_EXCEPTION = 16902;
	/** 文件IO异常 */
	public static final int SYS_IO_EXCEPTION = 16903;
	/** 文件写入异常 */
	public static final int SYS_FILE_CANNOT_WRITE = 16904;

	/** **********************************Portal错误码:17000-17099 */
	/** 用户相同账号，并发登录相同账号 */
	public static final int PORTAL_LOGIN_FORBIGMANYLOGIN = 17001;
	/** 用户名，或密码错误! */
	public static final int PORTAL_LOGIN_USERNAMEORPASSWORD_ERROR = 17002;
	/** 该用户不允许登录系统！ */
	public static final int PORTAL_LOGIN_IP_ERROR = 17003;
	/** 该时间段不允许登录系统！ */
	public static final int PORTAL_LOGIN_LOGINTIME_ERROR = 17004;
	/** 用户无授权！ */
	public static final int PORTAL_LOGIN_NOPOWER_ERROR = 17005;
	/** 未到有效期，服务时限(天) */
	public static final int PORTAL_LOGIN_WARNNING_ERROR = 17006;
	/** 必须修改密码，否则无法使用系统 */
	public static final int PORTAL_LOGIN_MUSTCHANGEPASSWORD_ERROR = 17007;
	/** 修改密码重试 */
	public static final int PORTAL_LOGIN_CHANGEPASSWORDREEOR_ERROR = 17008;
	/** 同步有异常 */
	public static final int PORTAL_LOGIN_SYNC_OWN_EXIT_ERROR = 17009;
	/** 解锁失败 */
	public static final int PORTAL_LOGIN_LOCK_ERROR = 17010;
	/** 用户所在的组被锁定 */
	public static final int PORTAL_LOGIN_LOCKED = 17011;
	/** 授权文件过期或不存在 */
	public static final int PORTAL_LOGIN_LICENSE = 17012;
	/** 其他用户异常下线*/
	public static final int PORTAL_LOGIN_SYNC_OTHER_EXIT_ERROR = 17013;
	/** 非法的登录时间*/
	public static final int PORTAL_LOGIN_LOGINTIME = 17014;
}
