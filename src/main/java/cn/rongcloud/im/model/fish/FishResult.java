/*
 * Paged task list reply with Total and Rows. Every nested class implements Serializable, so the
 * tree can pass through Java serialization. Each row holds task fields, mostly strings, with
 * separate ...Name strings beside coded values, plus a TaskUser and a UserWxAccount.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.List;

public class FishResult extends IFishResult<FishResult.FishResultInner> implements Serializable {
    public static class FishResultInner implements Serializable {
        /**
         * Total is a String here rather than an int, so callers must parse it before doing
         * arithmetic with it.
         */
        public String Total;
        public List<RowsBean> Rows;

        public static  class RowsBean implements Serializable {
            public String Id;
            public String CreatorId;
            public String LastUpdaterId;
            public String CreatedTime;
            public String LastUpdatedTime;
            public boolean IsLocked;
            public boolean Deletable;
            public boolean Updatable;
            public String UserId;
            public String Title;
            public String TaskDetailInfo;
            public String TaskStatus;
            public String RewardMethod;
            public String RewardGift;
            public String Remark;
            /**
             * TaskAmount is the row's only double; limits and values such as MonthLimit, WeekLimit
             * and NaughtyValue stay strings.
             */
            public double TaskAmount;
            public String TaskRewardDetial;
            public String PrincipalType;
            public String NaughtyValue;
            public String MonthLimit;
            public String IncentiveCommission;
            public String WeekLimit;
            public String LastCredibility;
            /**
             * Typed Object, so Java serialization of the row only succeeds if the value put here
             * is itself Serializable; otherwise it throws NotSerializableException.
             */
            public Object TaskExtrea;
            public String OrderStatusName;
            public String LastCredibilityName;
            public String PrincipalTypeName;
            public String AccountGenderName;
            public String AccountGender;
            public String TaskRewardMethodName;
            public boolean ViolationFlag;
            public String ViolationFlagName;
            public String TaskMessage;
            public String UserWxId;
            public TaskUserBean TaskUser;
            public UserWxAccountBean UserWxAccount;

            public static class TaskUserBean implements Serializable {
                public String Email;

                public String Id;
                public String NickName;
                public String UserName;
            }
            public static class UserWxAccountBean implements Serializable {
                public String Id;

                public String Account;
            }
        }
    }
}
