/*
 * Account payload wrapped in the shared status, message and data envelope: name, balance, points,
 * real-name status and an embedded real-name authentication record. The payload and its nested
 * record implement Serializable, so they can be put in an Intent or Bundle, but the outer envelope
 * class does not.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;

public class FishUserInfo extends IFishResult<FishUserInfo.FishUserInfoInner> {
    public static class FishUserInfoInner implements Serializable {
        public String AccountName;
        public float AccountBalance;
        public String AccountPoint;
        public int RealNameStatus;
        public String RealName;
        /**
         * Declared as Object, so callers must check the runtime type before using the value.
         */
        public Object LastCheckAccountTime;
        public Object PhoneNumber;
        public String RealNameStatusName;
        public int UserId;
        public UserRealNameAuthInfoBean UserRealNameAuthInfo;
        public static class UserRealNameAuthInfoBean implements Serializable{
            public int Id;
            public String PhoneNumber;
            public int BelongUserId;
            public String RealName;
            public String BankCardNo;
            public String FrontOfCard;
            public int CreatorId;
            public int Status;
            public String CreatedTime;
            public boolean Updatable;
            public boolean Deletable;
            public int CertificatType;
            public String IdentityCard;

        }

    }

}
