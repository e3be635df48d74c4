/*
 * Holds the check feature's localized strings as constants, each looked up once by its dotted key
 * through SystemParam when the class is first loaded. The item classes shown pass CHECKITEM_
 * labels to their CheckItem constructors and CHECK_MSG_ texts to setMessage. Because the fields
 * are static final, a later change to the resource strings does not show up in them.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;

public class LocaleResource{
    /**
     * Each constant name is its key with dots turned into underscores and letters upper-cased,
     * which is what the generator writes.
     */
    public static final String CHECK_CHECK = getResource("check.check");
    public static final String CHECK_NAME = getResource("check.name");
    public static final String CHECK_START = getResource("check.start");
    public static final String CHECK_RESET = getResource("check.reset");
    public static final String CHECK_CLOSE = getResource("check.close");
    public static final String CHECKITEM_ITEMNAME = getResource("checkitem.itemname");
    public static final String CHECKITEM_RESULT = getResource("checkitem.result");
    public static final String CHECKITEM_STATUS = getResource("checkitem.status");
    /**
     * These serve as check item names: each item class passes its own to super(), e.g. CheckUser
     * uses CHECKITEM_CHECKUSER and CheckServerRunning uses CHECKITEM_CHECKSERVERRUNNING.
     */
    public static final String CHECKITEM_CHECKCLIENTAUTH = getResource("checkitem.checkclientauth");
    public static final String CHECKITEM_CHECKCLIENTHOSTNAME = getResource("checkitem.checkclienthostname");
    public static final String CHECKITEM_CHECKCLIENTJAVAVERSION = getResource("checkitem.checkclientjavaversion");
    public static final String CHECKITEM_CHECKCLIENTOSVERSION = getResource("checkitem.checkclientosversion");
    public static final String CHECKITEM_CHECKCONNECTION = getResource("checkitem.checkconnection");
    public static final String CHECKITEM_CHECKLICENCE = getResource("checkitem.checklicence");
    public static final String CHECKITEM_CHECKLOADJOBS = getResource("checkitem.checkloadjobs");
    public static final String CHECKITEM_CHECKLOADJTPINFO = getResource("checkitem.checkloadjtpinfo");
    public static final String CHECKITEM_CHECKLOADJTPLIST = getResource("checkitem.checkloadjtplist");
    public static final String CHECKITEM_CHECKLOADUSERCONFIGDATA = getResource("checkitem.checkloaduserconfigdata");
    public static final String CHECKITEM_CHECKLOADUSERS = getResource("checkitem.checkloadusers");
    public static final String CHECKITEM_CHECKSERVERHOSTNAME = getResource("checkitem.checkserverhostname");
    public static final String CHECKITEM_CHECKSERVEROSVERSION = getResource("checkitem.checkserverosversion");
    public static final String CHECKITEM_CHECKSERVERRUNNING = getResource("checkitem.checkserverrunning");
    public static final String CHECKITEM_CHECKUSER = getResource("checkitem.checkuser");
    public static final String CHECKITEM_CHECKUSERPOLICY = getResource("checkitem.checkuserpolicy");
    public static final String CHECKITEM_CHECKDOMAINORWORKGROUP = getResource("checkitem.checkdomainorworkgroup");
    /**
     * The "check.msg." keys hold result texts. CheckUser, CheckLoadUsers and CheckUserPolicy pass
     * some of them to setMessage, and CheckUserPolicy also prints some to the console.
     */
    public static final String CHECK_MSG_FAIL = getResource("check.msg.fail");
    public static final String CHECK_MSG_SUCCESS = getResource("check.msg.success");
    public static final String CHECK_MSG_FINISH = getResource("check.msg.finish");
    /**
     * The lookup uses the key with its mixed case, while the constant name is all upper case.
     */
    public static final String CHECK_MSG_CLIENTNUMBEREXCEED = getResource("check.msg.ClientNumberExceed");
    public static final String CHECK_MSG_CANNOTCONNECT = getResource("check.msg.cannotconnect");
    public static final String CHECK_MSG_INCORRECTUP = getResource("check.msg.incorrectup");
    public static final String CHECK_MSG_NOAUTHORITY = getResource("check.msg.noauthority");
    public static final String CHECK_MSG_POLICY_LIST_FAILED = getResource("check.msg.policy_list_failed");
    public static final String CHECK_MSG_PROCESSOR_INFO_FAILED = getResource("check.msg.processor_info_failed");
    public static final String CHECK_MSG_PROCESSOR_LIST_FAILED = getResource("check.msg.processor_list_failed");
    public static final String CHECK_MSG_ROLE_LIST_FAILED = getResource("check.msg.role_list_failed");
    public static final String CHECK_MSG_SERVERERROR = getResource("check.msg.servererror");
    /**
     * Shared by two checks: CheckLoadUsers shows it as the item message when no users load, and
     * CheckUserPolicy prints it when the system user list is empty.
     */
    public static final String CHECK_MSG_USER_LIST_FAILED = getResource("check.msg.user_list_failed");
    public static final String CHECK_MSG_USER_ROLE_POLICY_FAILED = getResource("check.msg.user_role_policy_failed");
    public static final String CHECK_MSG_USERLOGGED = getResource("check.msg.userlogged");
    public static final String CHECK_MSG_JOB_LIST_FAILED = getResource("check.msg.job_list_failed");
    public static final String CHECK_MSG_JOB_CREATOR_LIST_FAILED = getResource("check.msg.job_creator_list_failed");
    public static final String CHECK_MSG_NOTINSAMEDOMAIN = getResource("check.msg.notinsamedomain");

    /**
     * Delegates to the SystemParam singleton. It runs during static initialization for each
     * constant above, so SystemParam's resources are read as soon as this class is first used.
     */
    public static final String getResource(String key) {
        return SystemParam.getInstance().getResourceString(key);
    }
}
